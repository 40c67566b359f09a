/*
 * Shows one cosmetic item as a tappable card. The constructors inflate a layout and look up its
 * header, image, brand and name views. setItem and setListener only store the data and the
 * callback and return this for chaining. The views are filled when the card is attached to a
 * window, so the item must be set before the view is added, and a tap on the root layout passes
 * the item's id to the listener.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticDetailItems;
import co.melsato.skincare.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RecommendDetailItemsView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mLayout;
    private TextView mHeaderText;
    private ImageView imageView;
    private TextView mBrandText;
    private TextView mNameText;

    private onItemDetailListener mListener;

    private CosmeticDetailItems mItem;
    /**
     * Callback for a tap on the card; it receives the id read from the stored item at the moment
     * of the tap.
     */
    public interface onItemDetailListener {
        public void onDetailId(String id);
    }

    public RecommendDetailItemsView(Context context) {
        this(context, null);
    }

    public RecommendDetailItemsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so init runs exactly once whichever constructor is
     * used.
     */
    public RecommendDetailItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores the item without drawing it; a call made after the view is attached shows nothing new
     * until the next attach.
     */
    public RecommendDetailItemsView setItem(CosmeticDetailItems item) {
        this.mItem = item;
        return this;
    }

    public RecommendDetailItemsView setListener(onItemDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    private void init(Context context) {
        // Inflating with this view as root adds the layout's views as children, which the
        // findViewById lookups below depend on.
        inflate(context, R.layout.view_recommend_detail_items_type, this);

        mLayout = (RelativeLayout) findViewById(R.id.view_recommend_detail_items_root);
        mHeaderText = (TextView) findViewById(R.id.view_recommend_detail_items_header_text);
        imageView = (ImageView) findViewById(R.id.view_recommend_detail_items_image);
        mBrandText = (TextView) findViewById(R.id.view_recommend_detail_items_brand_text);
        mNameText = (TextView) findViewById(R.id.view_recommend_detail_items_name_text);

        mLayout.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With no item set, the inflated layout keeps its default content.
        if (mItem != null) {
            mHeaderText.setText(mItem.getType());
            // Glide loads the item's image into the image view; DiskCacheStrategy.SOURCE keeps the
            // fetched source data in the disk cache.
            Glide.with(getContext())
                    .load(mItem.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);

            mBrandText.setText(mItem.getBrand());
            mNameText.setText(mItem.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_recommend_detail_items_root: {
                // A tap is ignored when either the listener or the item is missing.
                if (mListener != null && mItem != null) {
                    mListener.onDetailId(mItem.getId());
                }
                break;
            }
        }
    }
}
