/*
 * Binds a SkinResult into a swipeable child row of the diary list, showing its creation time and a
 * body row chosen by whether a measurement exists. Below that come chips for the face, makeup,
 * time and place keys, keyword tags and a comment. Holders are reused, so bind first empties the
 * containers and hides the bottom section before refilling them. The detail and delete buttons
 * pass the entry id and its DiaryDetailType to a listener given through setListener.
 */
package co.melsato.skincare.Widget.Home.DiaryList;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.SkinResult;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisTag;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Cosmetic.LeftDragCoordinatorLayout;
import co.melsato.skincare.Widget.Home.SkinResult.ConditionKeyWordView;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;
import co.melsato.skincare.Widget.View.PredicateLayout;
import co.melsato.skincare.Widget.View.RowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DiarySkinTestResultHolder1 extends ChildViewHolder
{
    private RelativeLayout mAddChildView;
    private TextView mDateTextView;
    private TextView mCommentTextView;
    private LinearLayout mDetailBtn;
    private LinearLayout mBottomLayout;
    private LinearLayout mCommentLayout;
    private PredicateLayout mPredicateLayout;
    private RowLayout mRowLayout;
    private ImageButton mDeleteBtn;

    /**
     * Stays null until setListener is called. The click handlers test it at click time, so an
     * early click does nothing.
     */
    private onDetailClickListener mListener;

    /**
     * Assigned first in the constructor by casting itemView, so the row's root must be a
     * LeftDragCoordinatorLayout.
     */
    public LeftDragCoordinatorLayout coordinatorLayout;
    private View mStrockView;

    /**
     * Reset by every bind and read inside the click handlers, so a callback carries the type of
     * the item currently bound.
     */
    private DiaryDetailType mResultType = DiaryDetailType.SKIN_TEST_RESULT_TYPE;

    /**
     * Holds the current item's non-empty extra keys. It is cleared at the start of bind so that
     * keys from the previous item are not shown again.
     */
    private ArrayList<String> mExtraConditionArray;

    public DiarySkinTestResultHolder1(View itemView, Context mContext)
    {
        super(itemView);

        coordinatorLayout = (LeftDragCoordinatorLayout) itemView;

        mStrockView = (View)itemView.findViewById(R.id.stroke_view);
        mAddChildView = (RelativeLayout) itemView.findViewById(R.id.addchild_view);
        mDateTextView = (TextView) itemView.findViewById(R.id.createdat_time_textview);
        mDetailBtn = (LinearLayout) itemView.findViewById(R.id.view_detail_button);
        mBottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
        mPredicateLayout = (PredicateLayout) itemView.findViewById(R.id.predicate_linearLayout);
        mRowLayout = (RowLayout) itemView.findViewById(R.id.row_linearlayout);
        mCommentLayout = (LinearLayout) itemView.findViewById(R.id.comment_bottom_layout);
        mCommentTextView = (TextView) itemView.findViewById(R.id.comment_textview);
        mDeleteBtn = (ImageButton) itemView.findViewById(R.id.delete_image_button);

        mExtraConditionArray = new ArrayList<>();
    }

    public DiarySkinTestResultHolder1 setListener(onDetailClickListener listener)
    {
        this.mListener = listener;
        return this;
    }

    public void bind(SkinResult mItem, Context mContext)
    {
        // A null item leaves the previous content and click handlers in place.
        if (mItem != null)
        {
            // The reset comes before any new content: body rows and chips from the last item are
            // removed and the bottom section is hidden.
            coordinatorLayout.init();
            mAddChildView.removeAllViews();

            mPredicateLayout.removeAllViews();
            mBottomLayout.setVisibility(View.GONE);

            if (mExtraConditionArray != null && mExtraConditionArray.size() > 0)
                mExtraConditionArray.clear();

            Calendar cal = Calendar.getInstance();
            cal.setTime(mItem.getCreatedAt());

            // "aa hh:mm" writes the AM/PM marker followed by 12-hour time, so 09:30 becomes "AM
            // 09:30" in an English default locale.
            SimpleDateFormat FORMATTER = new SimpleDateFormat("aa hh:mm", Locale.getDefault());
            mDateTextView.setText(FORMATTER.format(cal.getTime()));

            // MAX_VALUE marks a missing measurement: the entry is a diary only, not a skin test
            if (mItem.getCondition_index() == Integer.MAX_VALUE || mItem.getCondition_stage() == Integer.MAX_VALUE || mItem.getCondition_index100() == Float.MAX_VALUE || mItem.getCondition() == Float.MAX_VALUE)
            {
                // A bluish grey stroke with the moisture-only row marks a diary entry. The red
                // stroke below marks a measured skin test.
                mStrockView.setBackgroundResource(R.drawable.bluish_gray_skintest_rectangle_shape);
                mAddChildView.addView(new DiaryOnlyConditionRowView(mContext).setData(mItem));
                mResultType = DiaryDetailType.DIARY_TYPE;
            }
            else
            {
                mStrockView.setBackgroundResource(R.drawable.red_skintest_rectangle_shape);
                mAddChildView.addView(new DiarySkinTestResultRowView(mContext).setData(mItem));
                mResultType = DiaryDetailType.SKIN_TEST_RESULT_TYPE;
            }

            // The keys are collected in the order face, makeup, time, place, and the chips appear
            // in the same order. An item with only place "home" gets a single chip.
            if (mItem.getExtra() != null)
            {
                if (!TextUtils.isEmpty(mItem.getExtra().getFace()))
                    mExtraConditionArray.add(mItem.getExtra().getFace());

                if (!TextUtils.isEmpty(mItem.getExtra().getMakeup()))
                    mExtraConditionArray.add(mItem.getExtra().getMakeup());

                if (!TextUtils.isEmpty(mItem.getExtra().getTime()))
                    mExtraConditionArray.add(mItem.getExtra().getTime());

                if (!TextUtils.isEmpty(mItem.getExtra().getPlace()))
                    mExtraConditionArray.add(mItem.getExtra().getPlace());

                if (mExtraConditionArray != null && mExtraConditionArray.size() > 0)
                {
                    mPredicateLayout.setVisibility(View.VISIBLE);

                    for (int i = 0; i < mExtraConditionArray.size(); i++)
                    {
                        mPredicateLayout.addView(new DiaryConditionPredicateView(mContext).setData(mExtraConditionArray.get(i)));
                    }
                }
                else
                {
                    mPredicateLayout.setVisibility(View.GONE);
                }

                if (mItem.getExtra().getFeeling() != null)
                {
                    mRowLayout.removeAllViews();

                    // Each element is cast to AnalysisTag. Having any tag shows both the tag row
                    // and the bottom section.
                    if (mItem.getExtra().getFeeling().getTags() != null && mItem.getExtra().getFeeling().getTags().size() > 0)
                    {
                        mRowLayout.setVisibility(View.VISIBLE);
                        mBottomLayout.setVisibility(View.VISIBLE);

                        for (int i = 0; i < mItem.getExtra().getFeeling().getTags().size(); i++)
                        {
                            mRowLayout.addView(new ConditionKeyWordView(mContext).setTag((AnalysisTag) mItem.getExtra().getFeeling().getTags().get(i)));
                        }
                    }
                    else
                    {
                        mRowLayout.setVisibility(View.GONE);
                    }

                    // The comment can make the bottom section visible even when there are no tags.
                    // With neither, the section stays hidden from the reset.
                    if (TextUtils.isEmpty(mItem.getExtra().getFeeling().getComment()))
                    {
                        mCommentLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        mBottomLayout.setVisibility(View.VISIBLE);
                        mCommentLayout.setVisibility(View.VISIBLE);
                        mCommentTextView.setText(mItem.getExtra().getFeeling().getComment());
                    }
                }
                else
                {
                    mCommentLayout.setVisibility(View.GONE);
                }
            }
            else
                mBottomLayout.setVisibility(View.GONE);

            // The handlers are replaced on every bind and capture the item just bound, so the id
            // reported always matches the content on screen.
            mDetailBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener != null)
                        mListener.onDetailClick(mItem.get_id(), mResultType, mItem);
                }
            });

            mDeleteBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener != null)
                        mListener.onDelete(mItem.get_id(), mResultType);
                }
            });

        }
    }

    /**
     * Each callback receives the entry id and its type, so delete and detail handling can differ
     * between skin tests and diary-only entries.
     */
    public interface onDetailClickListener
    {
        void onDetailClick(String result_id, DiaryDetailType resultType, SkinResult mSkinResult);

        void onDelete(String result_id, DiaryDetailType resultType);
    }
}
