/*
 * Shows a full-window tutorial overlay that stays invisible until show adds it to the activity's
 * decor view. Callers set it up through chained setters (setShowCaseType, singleUse, setListener,
 * applyLayoutParams, setTarget), then call show. show checks and records the single-use flag in
 * preferences, and UpdateShowCaseType picks texts and visibilities for the user type. For every
 * type except CONTENT_TYPE, it also lifts the bottom-anchored views above a navigation bar. The
 * overlay swallows every touch, so the close area is the only way to dismiss it; that area
 * notifies the listener and then detaches the view.
 */
package co.melsato.skincare.Widget.Showcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.TutorialCloseListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Showcase.target.Target;

public class TutorialRevisionView extends RelativeLayout implements View.OnTouchListener {
    private RelativeLayout mLayout;
    private RelativeLayout mLayout1;
    private ImageView mArrowImage;
    private ImageView mArrowImage1;

    private ImageView mMenuImageView;
    private TextView mMenuTextView;
    private ImageView mRightImageView;
    private ImageView mDeviceArrowImage;
    private ImageView mContentArrowImage;
    private TextView mRightTextView;
    private Button mButton;
    private TextView mTextView;
    private TextView mTextView1;
    private TextView mTextView2;
    /**
     * Starts as a general PrefsManager; singleUse replaces it with one built for the showcase ID.
     */
    private PrefsManager mPrefsManager;
    /**
     * When true, show consults and records mShowCaseID before displaying, so the overlay appears
     * at most once per ID.
     */
    private boolean mSingleUse=false;
    private String mShowCaseID;
    private TutorialCloseListener mListener;
    private RelativeLayout mCloseLayout;
    private int mWidth;

    private int mXPosition;
    private int mYPosition;
    /**
     * Must be set before show, because UpdateShowCaseType switches on it and a switch on a null
     * enum throws NullPointerException.
     */
    private UserType.USER_TYPE mShowCaseType;
    private Target mTarget;
    private RelativeLayout mTooBarLayout;

    /**
     * Both shorter constructors delegate here, so init runs exactly once whichever constructor is
     * used.
     */
    public TutorialRevisionView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public TutorialRevisionView(Context context) {
        this(context,null);
    }

    public TutorialRevisionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    private void init(Context context)
    {

        LayoutInflater factory = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns this view itself, so the findViewById calls
        // below search the inflated children.
        final View contentView = factory.inflate(R.layout.view_tutorial_revision, this, true);
        // Kept hidden until show has attached it and sets it VISIBLE.
        setVisibility(View.INVISIBLE);
        mPrefsManager = new PrefsManager(getContext());

        mTooBarLayout = (RelativeLayout)contentView.findViewById(R.id.toolbarLayout);

        mMenuImageView = (ImageView)contentView.findViewById(R.id.menuImageView);
        mMenuTextView = (TextView)contentView.findViewById(R.id.menuText);
        mRightImageView = (ImageView)contentView.findViewById(R.id.rightImageView);
        mRightTextView = (TextView)contentView.findViewById(R.id.rightText);
        mDeviceArrowImage = (ImageView)contentView.findViewById(R.id.arroImageView);
        mContentArrowImage = (ImageView)contentView.findViewById(R.id.arroImageView1);
        mCloseLayout = (RelativeLayout)contentView.findViewById(R.id.closeLayout);


        mButton = (Button)contentView.findViewById(R.id.button);
        mTextView = (TextView)contentView.findViewById(R.id.textview);

        mLayout=(RelativeLayout)contentView.findViewById(R.id.layoutView);
        mLayout1=(RelativeLayout) contentView.findViewById(R.id.layoutView1);
        mArrowImage = (ImageView)contentView.findViewById(R.id.arrowImage);
        mTextView1 = (TextView)contentView.findViewById(R.id.textview1);
        mTextView2 = (TextView)contentView.findViewById(R.id.textview2);
        mArrowImage1 = (ImageView)contentView.findViewById(R.id.arrowImage1);


        setOnTouchListener(this);

        // Notifies the listener before detaching, so the listener still sees the overlay attached
        // when onClose runs.
        mCloseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
                hide();
            }
        });



    }

    public PrefsManager getPrefsManager(){
        return mPrefsManager;
    }

    /**
     * Setters return this so configuration calls can be chained before show.
     */
    public TutorialRevisionView setListener(TutorialCloseListener listener) {
        mListener = listener;
        return this;
    }

    private void hide() {
        removeFromWindow();
    }

    private void removeFromWindow() {
        // Does nothing when the view is not attached, so a second close click after removal has no
        // effect.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }


    public TutorialRevisionView setShowCaseType(UserType.USER_TYPE showCaseType) {
        mShowCaseType = showCaseType;
        return this;
    }

    /**
     * Builds a PrefsManager tied to the ID; a second show with the same ID then returns false.
     */
    public TutorialRevisionView singleUse(String showcaseID) {
        mSingleUse = true;
        mShowCaseID = showcaseID;
        mPrefsManager = new PrefsManager(getContext(), showcaseID);
        return this;
    }

    /**
     * The top of the visible display frame is the status bar height; for example, 72 px puts the
     * toolbar overlay at y = 72.
     */
    public TutorialRevisionView applyLayoutParams(final Activity activity) {
        final Rect rectangle = new Rect();
        final Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int titleBarHeight = contentViewTop - statusBarHeight;

        // The WRAP_CONTENT height is replaced by a fixed dimension on the next line.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_view_height);
        // Push the toolbar overlay below the status bar
        layoutParams.setMargins(0, statusBarHeight, 0, 0);

        mTooBarLayout.setLayoutParams(layoutParams);

        // The close area's bottom margin grows by the navigation bar height; for example, a 40 px
        // dimension plus a 144 px bar gives 184 px.
        if (Utils.hasSoftKeys(activity)) {
            final int height = getSoftButtonsBarHeight(activity);
            final LayoutParams CloseParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            CloseParam.addRule(ALIGN_PARENT_BOTTOM);
            CloseParam.addRule(ALIGN_PARENT_RIGHT);
            CloseParam.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_close_right_margin), getResources().getDimensionPixelOffset(R.dimen.dimen_close_bottom_margin) + height);
            mCloseLayout.setLayoutParams(CloseParam);
        }

        return this;
    }


    /**
     * A null target leaves the previously stored position and width unchanged.
     */
    public TutorialRevisionView setTarget(Target target) {
        mTarget = target;
        if (mTarget!=null){
            Point point=mTarget.getPoint();
            Rect rect=mTarget.getBounds();
            setPosition(point);
            setBound(rect);
        }
        return this;
    }

    void setPosition(Point point){
        setPosition(point.x,point.y);
    }

    void setBound(Rect rectBound){
        // Only the width of the bounds is kept; the height is dropped.
        mWidth = rectBound.width();
    }

    void setPosition(int x,int y){
        mXPosition = x;
        mYPosition = y;
    }

    // Shifts the bottom-anchored views up by the navigation bar height
    private void onHasSoftKey(Activity activity){
        if (Utils.hasSoftKeys(activity)) {
            final int height = getSoftButtonsBarHeight(activity);
            final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(ALIGN_PARENT_RIGHT);
            // The button's bottom margin is the dimension plus the bar height, which lifts it
            // clear of the navigation bar.
            params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_tutorial_right), getResources().getDimensionPixelOffset(R.dimen.dimen_description_bottom) + height);
            mButton.setLayoutParams(params);

            final LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTextView.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_description_width));
            textParam.addRule(ALIGN_PARENT_RIGHT);
            // Anchored above the button, so the description text moves up along with it.
            textParam.addRule(ABOVE, mButton.getId());
            textParam.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_description_right), getResources().getDimensionPixelOffset(R.dimen.dimen_description_marginbtm));
            mTextView.setLayoutParams(textParam);

            final LayoutParams ArrowParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The arrow sits left of the button and top-aligned to it, following the button's new
            // position.
            ArrowParam.addRule(LEFT_OF, mButton.getId());
            ArrowParam.addRule(ALIGN_TOP, mButton.getId());
            ArrowParam.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_arrow_right), 0);
            mArrowImage.setLayoutParams(ArrowParam);


            final LayoutParams textParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParam1.addRule(ALIGN_PARENT_BOTTOM);
            textParam1.addRule(ALIGN_PARENT_RIGHT);
            textParam1.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_rect_description_right), getResources().getDimensionPixelOffset(R.dimen.dimen_content_text_bottom) + height);
            mTextView1.setLayoutParams(textParam1);

            final LayoutParams textParam2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParam2.addRule(ALIGN_PARENT_BOTTOM);
            // The second text is placed left of the first, and both share the same lifted bottom
            // margin.
            textParam2.addRule(LEFT_OF, mTextView1.getId());
            textParam2.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_rect_description_marginRight), getResources().getDimensionPixelOffset(R.dimen.dimen_content_text_bottom) + height);
            mTextView2.setLayoutParams(textParam2);
            mTextView2.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_rect_description_maxwidth));

            final LayoutParams ArrowParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ArrowParam1.addRule(ALIGN_PARENT_BOTTOM);
            ArrowParam1.addRule(LEFT_OF, mTextView1.getId());
            ArrowParam1.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_content_arrow_bottom) + height);
            mArrowImage1.setLayoutParams(ArrowParam1);
        }
    }

    /**
     * USER_TYPE_A gets the not-bought title, while B, C and D share the bought-user title.
     * CONTENT_TYPE hides the menu items and the second layout and shows the device arrow.
     */
    private TutorialRevisionView UpdateShowCaseType(Activity activity) {
        switch (mShowCaseType) {
            case USER_TYPE_A:
                mRightTextView.setText(getContext().getResources().getString(R.string.tab_me_tutorial_homeTitleNotBoughtUser));
                break;
            case USER_TYPE_B:
                mRightTextView.setText(getContext().getResources().getString(R.string.tab_me_tutorial_homeTitleBoughtUser));
                break;
            case USER_TYPE_C:
                mRightTextView.setText(getContext().getResources().getString(R.string.tab_me_tutorial_homeTitleBoughtUser));
                break;
            case USER_TYPE_D:
                mRightTextView.setText(getContext().getResources().getString(R.string.tab_me_tutorial_homeTitleBoughtUser));
                break;
            case CONTENT_TYPE:
                mMenuImageView.setVisibility(INVISIBLE);
                mMenuTextView.setVisibility(INVISIBLE);
                mDeviceArrowImage.setVisibility(VISIBLE);
                mRightTextView.setText(getContext().getResources().getString(R.string.tab_me_tutorial_contentTitle));
                mLayout1.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // CONTENT_TYPE skips UpdateCase and the soft-key shift, so its bottom views keep their
        // layout-file positions.
        if (mShowCaseType != UserType.USER_TYPE.CONTENT_TYPE) {
            UpdateCase(mShowCaseType);
            onHasSoftKey(activity);
        }





        return this;

    }

    /**
     * Sets the description text and mLayout visibility: A and B hide the layout, C and D show it,
     * and B and D share the product text.
     */
    private void UpdateCase(UserType.USER_TYPE type){
        final LinearLayout.LayoutParams  CloseParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        switch (type) {
            case  USER_TYPE_A :
                mTextView.setText(R.string.tab_me_tutorial_info_video);
                mLayout.setVisibility(View.GONE);
            break;
            case  USER_TYPE_B :
                mTextView.setText(R.string.tab_me_tutorial_info_product);
                mLayout.setVisibility(View.GONE);
                break;
            case  USER_TYPE_C :
                mTextView.setText(R.string.tab_me_tutorial_info_potpourri);
                mLayout.setVisibility(View.VISIBLE);
                break;
            case  USER_TYPE_D :
                mTextView.setText(R.string.tab_me_tutorial_info_product);
                mLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    // Consume all touches so the views underneath the overlay are not reachable
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Returns false without showing when a single-use ID has already fired. The fired flag is
     * written before the view is added to the window.
     */
    public boolean show(Activity activity) {

        if (mSingleUse) {
            if (mPrefsManager.hasFired(mShowCaseID)) return false;
            mPrefsManager.setFired(mShowCaseID);
        }

        UpdateShowCaseType(activity);
        ((ViewGroup) (activity.getWindow().getDecorView())).addView(this);
        setVisibility(View.VISIBLE);
        return true;
    }

    // Navigation bar height: difference between the real and the usable display height
    @SuppressLint("NewApi")
    private int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        int usableHeight =0 ;
        // getRealMetrics needs API 17. On older versions usableHeight stays 0, so 0 is returned.
        // Example: real 2340 minus usable 2196 gives 144 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return usableHeight;
    }
}
