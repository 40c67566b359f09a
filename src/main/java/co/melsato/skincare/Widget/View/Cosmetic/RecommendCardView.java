/*
 * Shows one recommended cosmetic as a card: Glide loads the image, and the item's texts fill the
 * inflated layout's views. Callers chain setItem, setType and setListener. Those values are read
 * only in onAttachedToWindow, so they must be set before the card is attached, and later changes
 * show only on the next attach. In the skin-type case the comment text gets an outline colored by
 * the star count; otherwise the comment is hidden and the name text is enlarged and moved down. A
 * click on the card passes the item's id to the listener.
 */
package co.melsato.skincare.Widget.View.Cosmetic;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RecommendCardView extends RelativeLayout {

    private MySkinItemResult mItem;
    private RecommendDetailListener mListener;

    /**
     * Defaults to the environment case, so a card built without setType hides its star comment.
     */
    private RecommendCaseType mType = RecommendCaseType.RECOMMEND_ENV_TYPE;

    private RelativeLayout mRecommendCardLayout;
    private TextView mRankingTextView;
    private ImageView mBrandImageView;
    private TextView mProductTextView, mBrandTextView, mStartTextView;
    /**
     * A single rectangle drawable is reused as the comment background, and its paint is restyled
     * on each attach.
     */
    private ShapeDrawable mRecommendStartShape;

    public RecommendCardView(Context context) {
        this(context, null);
    }

    public RecommendCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stored here and applied at the next onAttachedToWindow; returning this lets calls be
     * chained.
     */
    public RecommendCardView setType(RecommendCaseType type) {
        this.mType = type;
        return this;
    }

    public RecommendCardView setItem(MySkinItemResult item){
        this.mItem = item;
        return this;
    }

    public RecommendCardView setListener(RecommendDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    private void init(Context context) {
        // Inflates with this view as parent, so the lookups below search the inflated children.
        inflate(context, R.layout.view_recommend_card_layout, this);

        mRecommendCardLayout = (RelativeLayout) findViewById(R.id.recommendCardLayout);
        mRankingTextView = (TextView) findViewById(R.id.recommendRankingText);
        mBrandImageView = (ImageView) findViewById(R.id.recommendBrandImageView);
        mProductTextView = (TextView) findViewById(R.id.recommendProductText);
        mBrandTextView = (TextView) findViewById(R.id.recommendBrandText);
        mStartTextView = (TextView) findViewById(R.id.recommendStartCommentText);
        mRecommendStartShape = new ShapeDrawable(new RectShape());

        // mItem and mListener are read when the click happens, so the latest values set are the
        // ones used.
        mRecommendCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onRecommendDetail(mItem.getId());
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no item set, the views keep the layout's defaults.
        if (mItem != null) {
            // The ranking label shows the item's type, the product view shows the brand and the
            // brand view shows the name.
            mRankingTextView.setText(mItem.getType());
            // DiskCacheStrategy.SOURCE keeps the downloaded source data in Glide's disk cache.
            Glide.with(getContext()).load(mItem.getImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mBrandImageView);
            mProductTextView.setText(mItem.getBrand());
            mBrandTextView.setText(mItem.getName());

            // Only the skin-type case draws the star comment; every other type takes the else
            // branch.
            if (mType == RecommendCaseType.RECOMMEND_SKIN_TYPE) {
                mRecommendStartShape.getPaint().setStyle(Paint.Style.STROKE);
                // Stroke style with a dimension width turns the rectangle into an outline rather
                // than a filled box.
                mRecommendStartShape.getPaint().setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.medium_stroke_width));

                // Star values 1 to 5 each set matching outline and text colors. Any other value
                // leaves both colors as they were; for example, a star of 0 keeps the paint's
                // current color.
                switch (mItem.getStar()) {
                    case 1:
                        mRecommendStartShape.getPaint().setColor(getResources().getColor(R.color.recommendStartStep1));
                        mStartTextView.setTextColor(getResources().getColor(R.color.recommendStartStep1));
                        break;
                    case 2:
                        mRecommendStartShape.getPaint().setColor(getResources().getColor(R.color.recommendStartStep2));
                        mStartTextView.setTextColor(getResources().getColor(R.color.recommendStartStep2));
                        break;
                    case 3:
                        mRecommendStartShape.getPaint().setColor(getResources().getColor(R.color.recommendStartStep3));
                        mStartTextView.setTextColor(getResources().getColor(R.color.recommendStartStep3));
                        break;
                    case 4:
                        mRecommendStartShape.getPaint().setColor(getResources().getColor(R.color.recommendStartStep4));
                        mStartTextView.setTextColor(getResources().getColor(R.color.recommendStartStep4));
                        break;
                    case 5:
                        mRecommendStartShape.getPaint().setColor(getResources().getColor(R.color.recommendStartStep5));
                        mStartTextView.setTextColor(getResources().getColor(R.color.recommendStartStep5));
                        break;
                }
                // The drawable becomes the comment's background only after its paint has been
                // configured above.
                mStartTextView.setBackgroundDrawable(mRecommendStartShape);
                mStartTextView.setText(mItem.getStar_comment());
            } else {
                // GONE removes the comment from layout so it takes no space.
                mStartTextView.setVisibility(GONE);
                mBrandTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                // The brand text gets new LinearLayout params with only a top margin, replacing
                // whatever params the layout gave it. Nothing restores them if the card is later
                // attached with the skin type.
                LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mParam.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.large_margin_20dp), 0, 0);
                mBrandTextView.setLayoutParams(mParam);
            }
        }
    }
}
