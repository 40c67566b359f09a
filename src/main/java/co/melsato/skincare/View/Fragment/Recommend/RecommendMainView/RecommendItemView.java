/*
 * Shows one recommendation card with a header, an image, a brand and a name, all taken from the
 * first product of either a RecommendationItem or a WeatherItems. Data is set through the
 * chainable setters and applied only in onAttachedToWindow, so it must be set before the view is
 * attached. When both sources are set, the RecommendationItem wins for display and for clicks. A
 * tap on the inner layout hands the first product's id to the registered listener.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticDetailItems;
import co.melsato.skincare.Model.Cosmetic.RecommendationItem;
import co.melsato.skincare.Model.Cosmetic.RecommendationResultItem;
import co.melsato.skincare.Model.Cosmetic.WeathContent.WeatherItems;
import co.melsato.skincare.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RecommendItemView extends RelativeLayout implements View.OnClickListener {
    private TextView mHeaderText;
    private ImageView imageView;
    private TextView mBrandText;
    private TextView mNameText;
    private RelativeLayout mLayout;

    /**
     * The two data sources are exclusive in use: mItem is checked first both when binding and in
     * onClick, so mWeatherItems is used only while mItem is null.
     */
    private RecommendationItem mItem;
    private WeatherItems mWeatherItems;

    private onItemDetailListener mListener;

    public RecommendItemView(Context context) {
        this(context, null);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the item; the views are not touched until the next onAttachedToWindow, so
     * calling this on an already attached view shows nothing new.
     */
    public RecommendItemView setItem(RecommendationItem item) {
        mItem = item;
        return this;
    }

    public RecommendItemView setListener(onItemDetailListener listener) {
        mListener = listener;
        return this;
    }

    public RecommendItemView setItem(WeatherItems item) {
        mWeatherItems = item;
        return this;
    }

    /**
     * Inflating with this as the root attaches the layout's children directly, which lets
     * findViewById resolve them; the click listener goes on the inner clayout, which is the id
     * onClick expects.
     */
    private void init(Context context) {
        inflate(context, R.layout.cosmetic_recommend_item_view, this);

        mLayout = (RelativeLayout) findViewById(R.id.clayout);
        mHeaderText = (TextView) findViewById(R.id.header);
        imageView = (ImageView) findViewById(R.id.recommend_item_image);
        mBrandText = (TextView) findViewById(R.id.recommend_item_brand);
        mNameText = (TextView) findViewById(R.id.recommend_item_name);
        mLayout.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding reads index 0 of getItems(), so an empty product list throws
        // IndexOutOfBoundsException here and a list with several products shows only the first.
        if (mItem != null) {
            mHeaderText.setText(mItem.getHeader());
            Glide.with(getContext())
                    .load(mItem.getItems().get(0).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)   /** Cache를 안하므로 DiskCacheStrategy.NONE */
                    .into(imageView);
            mBrandText.setText(mItem.getItems().get(0).getBrandName());
            mNameText.setText(mItem.getItems().get(0).getName());
        } else if (mWeatherItems != null) {
            mHeaderText.setText(mWeatherItems.getHeader());
            Glide.with(getContext())
                    .load(mWeatherItems.getItems().get(0).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)   /** Cache를 안하므로 DiskCacheStrategy.NONE */
                    .into(imageView);
            mBrandText.setText(mWeatherItems.getItems().get(0).getBrand());
            mNameText.setText(mWeatherItems.getItems().get(0).getName());
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is registered on clayout alone, so the switch only ever sees that id.
        switch (v.getId()) {
            case R.id.clayout:
                // With no listener set, the click does nothing; the id sent is the first
                // product's, read with a different getter for each source.
                if (mListener != null && mItem != null) {
                    mListener.onDetailId(mItem.getItems().get(0).get_id());
                } else if (mListener != null && mWeatherItems != null) {
                    mListener.onDetailId(mWeatherItems.getItems().get(0).getId());
                }
                break;
        }
    }

    /**
     * Receives the id of the first product of whichever item the card shows.
     */
    public interface onItemDetailListener {
        void onDetailId(String pid);
    }
}
