/*
 * Bottom bar with two tappable rows, one leading to the user's list and one to the skin-type
 * questions, each routed through the listener from setListener. Taps before a listener is set are
 * ignored.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;

public class RecommendBottomView extends RelativeLayout implements View.OnClickListener{

    private LinearLayout mMyListLayout, mChangeSkinTypeLayout;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onMyList();
        void onSkinTypeQuestion();
    }

    public RecommendBottomView(Context context) {
        this(context, null);
    }

    public RecommendBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendBottomView setListener(onItemClickListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_recommend_bottom, this);
        mMyListLayout = (LinearLayout) findViewById(R.id.recommend_bottom_my_list_layout);
        mChangeSkinTypeLayout = (LinearLayout) findViewById(R.id.recommend_bottom_change_skin_type_layout);
        mMyListLayout.setOnClickListener(this);
        mChangeSkinTypeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both rows register this view as their click handler in init, so the clicked view's id
        // decides which callback fires.
        switch (view.getId()) {
            case R.id.recommend_bottom_my_list_layout:
                if (mListener != null) {
                    mListener.onMyList();
                }
                break;

            case R.id.recommend_bottom_change_skin_type_layout:
                if (mListener != null) {
                    mListener.onSkinTypeQuestion();
                }
                break;

            default:
                break;
        }
    }
}
