/*
 * Binds the header row of one section in the expandable recommendation detail list and turns its
 * arrow when the section opens or closes. bind sets a localized title from the section's category
 * key. For view types 0, 1 and 2 it takes the item analysis, the other-users analysis or the user
 * recommendations from the section's first child. It then shows that object's star comment, tinted
 * by star count, with a rating bar, or it shows a no-vote text. setExpanded sets the arrow's
 * resting angle directly, and onExpansionToggled plays a short rotation animation on the same
 * arrow.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortItem;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RatingBar.StarRatingBar;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class RecommendDetailParentHolder extends ParentViewHolder {
    private TextView mDetailTitleText;
    private TextView mDetailStarText;
    private StarRatingBar mStarRaringBar;
    private ImageView mDetailArrowImage;
    /**
     * The star text's color from the layout, read before any bind can change it. bind restores it
     * first because a recycled holder may still carry a tint from getStartCommentColor.
     */
    private int mDefaultStarTextColor;


    public RecommendDetailParentHolder(View itemView) {
        super(itemView);
        mDetailTitleText = (TextView) itemView.findViewById(R.id.view_recommend_detail_title_text);
        mDetailStarText = (TextView) itemView.findViewById(R.id.view_recommend_detail_star_text);
        mDefaultStarTextColor = mDetailStarText.getCurrentTextColor();
        mStarRaringBar = (StarRatingBar) itemView.findViewById(R.id.view_recommend_detail_star_rating_bar);
        mDetailArrowImage = (ImageView) itemView.findViewById(R.id.view_recommend_detail_arrow);
    }

    /**
     * viewType chooses what feeds the header: 0 the item analysis, 1 the other users' analysis, 2
     * the user recommendations. Any other value sets only the title, the default color and a
     * visible bar, and leaves the star text as it was.
     */
    public void bind(Context context, CosmeticRevisionSortItem item, int viewType) {
        mDetailTitleText.setText(getCategoryName(context, item.getCategoryName()));
        // Resetting color and visibility before the switch keeps paths that set only text from
        // inheriting a tint or a hidden bar from an earlier bind.
        mDetailStarText.setTextColor(mDefaultStarTextColor);
        mStarRaringBar.setVisibility(View.VISIBLE);
        switch (viewType) {
            case 0:
                // 제품과 나와의 분석
                if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItemAnalysis() == null) {
                    mDetailStarText.setText(context.getResources().getString(R.string.recommend_detail_vote_no_txt));
                    mStarRaringBar.setVisibility(View.GONE);
                } else {
                    if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItemAnalysis().getStar() > 0) {
                        if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItemAnalysis().getStar() > 0) {
                            mDetailStarText.setText(((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItemAnalysis().getStar_comment());
                            mDetailStarText.setTextColor(getStartCommentColor(context, ((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItemAnalysis().getStar()));
                            mStarRaringBar.setRating(((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItemAnalysis().getStar());
                        } else {
                            mDetailStarText.setText(context.getResources().getString(R.string.recommend_detail_vote_no_txt));
                            mStarRaringBar.setVisibility(View.GONE);
                        }
                    } else {
                        mDetailStarText.setText(context.getResources().getString(R.string.recommend_detail_vote_no_txt));
                        mStarRaringBar.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                // 다른사람들과의 분석
                if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItem_user_analysis() == null) {
                    mDetailStarText.setText(context.getResources().getString(R.string.recommend_detail_vote_no_txt));
                    mStarRaringBar.setVisibility(View.GONE);
                } else {
                    if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItem_user_analysis().getStar() > 0) {
                        if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItem_user_analysis().getStar() > 0) {
                            mDetailStarText.setText(((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItem_user_analysis().getStar_comment());
                            mDetailStarText.setTextColor(getStartCommentColor(context, ((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItem_user_analysis().getStar()));
                            mStarRaringBar.setRating(((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getItem_user_analysis().getStar());
                        } else {
                            mDetailStarText.setText(context.getResources().getString(R.string.recommend_detail_vote_no_txt));
                            mStarRaringBar.setVisibility(View.GONE);
                        }
                    } else {
                        mDetailStarText.setText(context.getResources().getString(R.string.recommend_detail_vote_no_txt));
                        mStarRaringBar.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                // 함께 추천하는 제품들
                if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getUser_recommendations() == null) {
                    mDetailStarText.setText(context.getResources().getString(R.string.recommend_detail_vote_no_txt));
                    mStarRaringBar.setVisibility(View.GONE);
                } else {
                    if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getUser_recommendations().getStar() > 0) {
                        if (((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getUser_recommendations().getStar() > 0) {
                            mDetailStarText.setText(((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getUser_recommendations().getStar_comment());
                            mDetailStarText.setTextColor(getStartCommentColor(context, ((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getUser_recommendations().getStar()));
                            mStarRaringBar.setRating(((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getUser_recommendations().getStar());
                        } else {
                            mDetailStarText.setText(context.getResources().getString(R.string.recommend_detail_vote_no_txt));
                            mStarRaringBar.setVisibility(View.GONE);
                        }
                    } else {
                        // A star of zero or less here still shows the recommendations' star
                        // comment, in the default color, with the bar hidden.
                        mDetailStarText.setText(((CosmeticRevisionSortChildItem) item.getChildList().get(0)).getUser_recommendations().getStar_comment());
                        mStarRaringBar.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a star count to a comment color: 1 and 2 give pinkish grey, 3 gives warm grey, and 4
     * and 5 give dark gray. Any other count, such as 6, returns 0, which as an ARGB color int is
     * fully transparent.
     */
    public int getStartCommentColor(Context context, int starCount) {
        int commentColor = 0;
        switch (starCount) {
            case 1:
            case 2:
                commentColor = context.getResources().getColor(R.color.pinkish_grey);
                break;
            case 3:
                commentColor = context.getResources().getColor(R.color.warm_grey);
                break;
            case 4:
            case 5:
                commentColor = context.getResources().getColor(R.color.dark_gray);
                break;
            default:
                break;
        }
        return commentColor;
    }

    /**
     * Maps the three category keys to their localized titles; any other key falls back to the
     * recommend_detail_vote_all_txt string. categoryName must not be null, because equals is
     * called on it.
     */
    public String getCategoryName(Context context, String categoryName) {
        String name;
        if (categoryName.equals("itemAnalysis")) {
            name = context.getResources().getString(R.string.recommend_detail_vote_item_txt);
        } else if (categoryName.equals("itemUserAnalysis")) {
            name = context.getResources().getString(R.string.recommend_detail_vote_others_txt);
        } else if (categoryName.equals("userRecommendation")) {
            name = context.getResources().getString(R.string.recommend_detail_vote_recommend_txt);
        } else {
            name = context.getResources().getString(R.string.recommend_detail_vote_all_txt);
        }
        return name;
    }

    /**
     * Sets the arrow's resting angle without animation: 180 degrees when expanded and 0 when
     * collapsed. View.setRotation needs API 11 (Honeycomb), which is why the version check and the
     * NewApi suppression are there.
     */
    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expanded) {
                mDetailArrowImage.setRotation(180f);
            } else {
                mDetailArrowImage.setRotation(0f);
            }
        }

    }

    /**
     * Animates the arrow when the expansion is toggled, on API 11 and above only. The animation
     * rotates the arrow about its center to a 0-degree offset, starting from 180 degrees when
     * expanded is true and from -180 otherwise.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            if (expanded) {
                rotateAnimation = new RotateAnimation(180f, 0f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-180f, 0f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }
            // The animation lasts 200 ms, and setFillAfter keeps its last frame applied after it
            // ends.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            mDetailArrowImage.startAnimation(rotateAnimation);
        }
    }

}
