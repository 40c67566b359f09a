/*
 * Shows one recommendation card, filled in when the view is attached. With no item, it shows a
 * placeholder image, an access label and an enabled skin-type test button that calls
 * onSkinTypeTest. With an item, it hides that button and styles the label by the item's type. It
 * then loads the product image with Glide, shows brand and name, and sends the item id to
 * onRecommendDetail when the card is tapped. Call setItem and setListener before attachment.
 */
package co.melsato.skincare.Widget.Cosmetic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendCosmeticListener;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RecommendationDetailItemView extends RelativeLayout {

    private RecommendCosmeticListener mListener;
    private RelativeLayout mView;

    private ImageView mLabelImageView;
    private TextView mLabelTextView;
    private ImageView mProductImageView;
    private TextView mBrandTextView;
    private TextView mNameTextView;
    private Button mSkinTypeBtn;

    /**
     * Null selects the access-prompt layout in onAttachedToWindow instead of a product card.
     */
    private MySkinItemResult mItem = null;

    public RecommendationDetailItemView(Context context) {
        this(context, null);
    }

    public RecommendationDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendationDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the item; the card is rebuilt on the next attach, so set it before the view is
     * attached.
     */
    public RecommendationDetailItemView setItem(MySkinItemResult item) {
        mItem = item;
        return this;
    }

    public RecommendationDetailItemView setListener(RecommendCosmeticListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_recommendation_detail_item_view, this);

        mView = (RelativeLayout) findViewById(R.id.productLayout);
        mLabelImageView = (ImageView) findViewById(R.id.labelLayout);
        mLabelTextView = (TextView) findViewById(R.id.labelTextView);
        mProductImageView = (ImageView) findViewById(R.id.productImageView);
        mBrandTextView = (TextView) findViewById(R.id.brandTextView);
        mNameTextView = (TextView) findViewById(R.id.nameTextView);
        mSkinTypeBtn = (Button) findViewById(R.id.skinTestBtn);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mItem == null) {
            // In this state the image comes from a background resource, not from Glide.
            mProductImageView.setBackgroundResource(R.drawable.bbt_naviga_face_mini);
            mLabelTextView.setText(getResources().getString(R.string.recommendation_access_cosmetic_label));
            mLabelTextView.setTextColor(getResources().getColor(R.color.colorAccess));
            mBrandTextView.setVisibility(GONE);
            mNameTextView.setVisibility(GONE);

            mSkinTypeBtn.setVisibility(VISIBLE);
            mSkinTypeBtn.setEnabled(true);
            // The listener is read at click time, so a tap with no listener set does nothing.
            mSkinTypeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSkinTypeTest();
                    }
                }
            });
        } else {
            // With an item present, the test button is hidden and the card click below is used
            // instead.
            mSkinTypeBtn.setVisibility(GONE);

            // getType() must not be null. Any type other than "myskin" or "popularity" gets the
            // age label, its colour and the pink box.
            if (mItem.getType().equals("myskin")) {
                mLabelImageView.setBackgroundResource(R.drawable.textwhitebox);
                mLabelTextView.setText(getResources().getString(R.string.recommendation_myskin_cosmetic_label));
                mLabelTextView.setTextColor(getResources().getColor(R.color.colorMain));
            } else if (mItem.getType().equals("popularity")) {
                mLabelImageView.setBackgroundResource(R.drawable.textblueline);
                mLabelTextView.setText(getResources().getString(R.string.recommendation_people_cosmetic_label));
                mLabelTextView.setTextColor(getResources().getColor(R.color.colorPopularity));
            } else {
                mLabelImageView.setBackgroundResource(R.drawable.textpinklin);
                mLabelTextView.setText(getResources().getString(R.string.recommendation_age_cosmetic_label));
                mLabelTextView.setTextColor(getResources().getColor(R.color.colorAge));
            }

            // Glide loads the image asynchronously, caches the source data on disk and
            // centre-crops it to fill the image view.
            Glide.with(getContext())
                    .load(mItem.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(mProductImageView);
            mProductImageView.invalidate();

            // Brand and name are made visible again because the no-item branch hides them.
            mBrandTextView.setText(mItem.getBrand());
            mNameTextView.setText(mItem.getName());
            mBrandTextView.setVisibility(VISIBLE);
            mNameTextView.setVisibility(VISIBLE);

            // The click sends the item's id. mItem is checked again at click time because it can
            // be replaced through setItem after the listener was attached.
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mItem != null) {
                        mListener.onRecommendDetail(mItem.getId());
                    }
                }
            });
        }
    }


}
