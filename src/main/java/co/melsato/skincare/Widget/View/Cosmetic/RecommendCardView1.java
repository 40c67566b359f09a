/*
 * A variant card that binds the same item fields to a second layout and shows the rating as a star
 * image plus a colored comment. Like the first card, it is configured through chained setters and
 * binds only in onAttachedToWindow, so the item must be set before attach. A star of -1 hides the
 * rating views; any other value is mapped by the two helper methods to a comment color and a star
 * drawable. A click on the card passes the item's id to the listener.
 */
package co.melsato.skincare.Widget.View.Cosmetic;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RecommendCardView1 extends RelativeLayout {


    private MySkinItemResult mItem;
    private RecommendDetailListener mListener;

    private RecommendCaseType mType = RecommendCaseType.RECOMMEND_ENV_TYPE;

    private RelativeLayout mRecommendCardLayout;
    private TextView mRankingTextView;
    private ImageView mBrandImageView;
    private TextView mProductTextView, mBrandTextView, mStartTextView;
    private ShapeDrawable mRecommendStartShape;

    /**
     * Star graphic for the rating, looked up in the second layout.
     */
    private ImageView mStarImageView;

    public RecommendCardView1(Context context) {
        this(context, null);
    }

    public RecommendCardView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCardView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendCardView1 setType(RecommendCaseType type) {
        this.mType = type;
        return this;
    }

    public RecommendCardView1 setItem(MySkinItemResult item){
        this.mItem = item;
        return this;
    }

    public RecommendCardView1 setListener(RecommendDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    private void init(Context context) {
        // Uses its own layout, which must hold the same ids as the first card plus the star image.
        inflate(context, R.layout.view_recommend_card_layout1, this);

        mRecommendCardLayout = (RelativeLayout) findViewById(R.id.recommendCardLayout);
        mRankingTextView = (TextView) findViewById(R.id.recommendRankingText);
        mBrandImageView = (ImageView) findViewById(R.id.recommendBrandImageView);
        mProductTextView = (TextView) findViewById(R.id.recommendProductText);
        mBrandTextView = (TextView) findViewById(R.id.recommendBrandText);
        mStartTextView = (TextView) findViewById(R.id.recommendStartCommentText);
        // Found by id like the other views, so the layout must contain recommend_one_star_image.
        mStarImageView = (ImageView) findViewById(R.id.recommend_one_star_image);
        mRecommendStartShape = new ShapeDrawable(new RectShape());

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
        if (mItem != null) {
            mRankingTextView.setText(mItem.getType());
            // The placeholder drawable is shown until the image has loaded.
            Glide.with(getContext()).load(mItem.getImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_list_dot).into(mBrandImageView);
            mProductTextView.setText(mItem.getBrand());
            mBrandTextView.setText(mItem.getName());
            // -1 marks an item without a rating.
            if(mItem.getStar() != -1) {
                mStartTextView.setVisibility(View.VISIBLE);
                mStarImageView.setVisibility(View.VISIBLE);
                mStartTextView.setText(mItem.getStar_comment());
                mStartTextView.setTextColor(getStartCommentColor(mItem.getStar()));
                mStarImageView.setBackgroundResource(getRecommendStarResource(mItem.getStar()));
            }else {
                // INVISIBLE keeps the space of the rating views, so cards with and without ratings
                // keep the same layout.
                mStartTextView.setVisibility(View.INVISIBLE);
                mStarImageView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Maps a star count to a color int: 1 to 3 share one color, 4 and 5 share another. Any other
     * value returns 0, which as an ARGB color is fully transparent; for example, 6 gives 0.
     */
    public int getStartCommentColor(int which_star){
        int resource = 0;
        switch (which_star){
            case 1:
            case 2:
            case 3:
                resource = getResources().getColor(R.color.recommend_star_comment_three);
                break;
            case 4:
            case 5:
                resource=getResources().getColor(R.color.recommend_star_comment_four);
                break;
            default:
                break;
        }
        return resource;
    }

    /**
     * Maps a star count to a drawable id. 2, 3, 4 and 5 each get their own image, while 1 and
     * every unlisted value, such as 0 or 7, keep the starting ic_10_star.
     */
    public int getRecommendStarResource(int which_star){
        int resource = R.drawable.ic_10_star;
        switch (which_star){
            case 2:
                resource = R.drawable.ic_30_star;
                break;
            case 3:
                resource = R.drawable.ic_60_star;
                break;
            case 4:
                resource = R.drawable.ic_90_star;
                break;
            case 5:
                resource = R.drawable.ic_star_100;
                break;
            default:
                break;
        }
        return resource;
    }
}
