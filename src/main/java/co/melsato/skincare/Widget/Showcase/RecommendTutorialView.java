/*
 * A tutorial overlay inflated from popup_tutorial that stays invisible until show attaches it to
 * the activity's decor view. Callers set its text, ID and listener through the chained setters
 * before calling show. The ID set by singleUse is checked and stored through PrefsManager, so the
 * overlay appears once per ID, and show reports whether it appeared. Either close button notifies
 * the TutorialCloseListener and then detaches the view.
 */
package co.melsato.skincare.Widget.Showcase;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.TutorialCloseListener;
import co.melsato.skincare.R;

public class RecommendTutorialView extends RelativeLayout implements View.OnTouchListener {
    private PrefsManager mPrefsManager;

    private String mShowCaseID;
    private TutorialCloseListener mListener;
    private String mTitleText = "";
    private String mDescText = "";

    private RelativeLayout mTutorialHeaderView;
    private TextView mTextView;
    private TextView mTextView1;
    private ImageButton mCloseImageBtn;
    private Button mCloseBtn;

    public RecommendTutorialView(Context context) {
        this(context, null);
    }

    public RecommendTutorialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendTutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.popup_tutorial, this, true);
        setVisibility(View.INVISIBLE);

        // Built without an ID, so every read and write passes mShowCaseID explicitly.
        mPrefsManager = new PrefsManager(getContext());

        mTutorialHeaderView = (RelativeLayout) findViewById(R.id.recommend_tutorial_header);
        mTextView = (TextView) findViewById(R.id.my_recyclerview_header_recommendation_tv_title);
        mTextView1 = (TextView) findViewById(R.id.my_recyclerview_header_recommendation_tv_title1);
        mCloseImageBtn = (ImageButton) findViewById(R.id.recommend_tutorial_close);
        mCloseBtn = (Button) findViewById(R.id.my_recyclerview_header_recommendation_btn);
        // The listener is called before the view is removed from its parent.
        mCloseImageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
                hide();
            }
        });
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
                hide();
            }
        });
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Texts are applied only on attach and only when non-empty, so the layout's own text stays
        // otherwise. Setter calls after attach take effect only on a later attach.
        if (!mTitleText.isEmpty()) {
            mTextView.setText(mTitleText);
        }
        if (!mDescText.isEmpty()) {
            mTextView1.setText(mDescText);
        }
    }

    public RecommendTutorialView applyLayoutParams(Activity activity) {
        RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The top margin is the status bar height plus recommend_tutorial_margin, which places the
        // header below the status bar.
        contentLP.setMargins(0, getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.recommend_tutorial_margin), 0, 0);
        mTutorialHeaderView.setLayoutParams(contentLP);

        return this;
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform defines no such dimension, so the height stays 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public RecommendTutorialView setTitleText(String title) {
        mTitleText = title;

        return this;
    }

    public RecommendTutorialView setDescText(String desc) {
        mDescText = desc;

        return this;
    }

    /**
     * Without this call, mShowCaseID stays null, and every such view shares the key "status_null".
     */
    public RecommendTutorialView singleUse(String showcaseID) {
        mShowCaseID = showcaseID;

        return this;
    }

    public RecommendTutorialView setListener(TutorialCloseListener listener) {
        mListener = listener;

        return this;
    }

    private void hide() {
        removeFromWindow();
    }

    private void removeFromWindow() {
        // instanceof is false for null, so a view with no parent is left alone.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean show(Activity activity) {
        boolean shown;

        if (mPrefsManager.hasFired(mShowCaseID)) {
            shown = false;
        } else {
            // The ID is marked fired before the view is added, so a later show with the same ID
            // returns false even if this overlay is closed at once.
            mPrefsManager.setFired(mShowCaseID);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
            setVisibility(View.VISIBLE);

            shown = true;
        }

        return shown;
    }
}
