/*
 * Shows a paged tip dialog with 17 pages, one TipView at a time, inside a container that is
 * cleared before each page is added. mSelectPosition is the only page state: setPosition picks the
 * start page before showing, onAttachedToWindow renders it, and the before and next buttons step
 * it by one. On detach, the position resets to 0 and both buttons become visible again, so
 * setPosition must be called again before each show. getView builds a new page view for every
 * move. The header shows the page number as two digits and the total after a slash, for example
 * "05" and "/17".
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.TipFragment.EnvGuideTipView;
import co.melsato.skincare.View.Fragment.TipFragment.GraphGuideTipView;
import co.melsato.skincare.View.Fragment.TipFragment.HumidityUseTipView;
import co.melsato.skincare.View.Fragment.TipFragment.OutdoorUseTipView;
import co.melsato.skincare.View.Fragment.TipFragment.PeriodGoldenDayView;
import co.melsato.skincare.View.Fragment.TipFragment.RecentlySkinResultTipView;
import co.melsato.skincare.View.Fragment.TipFragment.RecommendDetailTipView;
import co.melsato.skincare.View.Fragment.TipFragment.SimpleSkinCheckTipView;
import co.melsato.skincare.View.Fragment.TipFragment.SkinCheckNotWorkingView;
import co.melsato.skincare.View.Fragment.TipFragment.SkinCheckTimeTipView;
import co.melsato.skincare.View.Fragment.TipFragment.SkinCheckTipView;
import co.melsato.skincare.View.Fragment.TipFragment.SkinCheckUseView;
import co.melsato.skincare.View.Fragment.TipFragment.SkinEnvTipView;
import co.melsato.skincare.View.Fragment.TipFragment.TipView;
import co.melsato.skincare.View.Fragment.TipFragment.UvUseTipView;
import co.melsato.skincare.View.Fragment.TipFragment.WaterDeleteTipView;
import co.melsato.skincare.View.Fragment.TipFragment.WayDeviceTipView;
import co.melsato.skincare.View.Fragment.TipFragment.WeatherPushTipView;

import java.util.Locale;

public class TipDialog extends Dialog implements View.OnClickListener {


    /**
     * Steps back one page; it is hidden on page 0 and shown again as soon as the position moves
     * off 0.
     */
    private LinearLayout     mBeforBtn;
    private LinearLayout     mNextBtn;
    /**
     * Holds only the current page's view; every page change calls removeAllViews before adding the
     * new one.
     */
    private RelativeLayout   mReplaceView;
    /**
     * Zero-based current page, kept between 0 and 16 by the buttons; it is reset to 0 on detach.
     */
    private int              mSelectPosition = 0;
    private RelativeLayout   mCloseBtn;
    private TextView mTipPageCountText;
    private TextView mTipPageTotalText;

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must be called before show, because onAttachedToWindow reads it and onDetachedFromWindow
     * resets it to 0.
     */
    public TipDialog setPosition(int position) {
        mSelectPosition = position;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        mReplaceView = (RelativeLayout) findViewById(R.id.tip_dialog_replace_view);
        mBeforBtn = (LinearLayout) findViewById(R.id.tip_dialog_before_btn);
        mNextBtn = (LinearLayout) findViewById(R.id.tip_dialog_next_btn);
        mCloseBtn = (RelativeLayout) findViewById(R.id.tip_dialog_close_btn);
        mTipPageCountText = (TextView) findViewById(R.id.tip_dialog_page_count_text);
        mTipPageTotalText = (TextView) findViewById(R.id.tip_dialog_page_total_text);

        mBeforBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hides the button that would leave the page range at the start page, for example the next
        // button when the dialog opens on page 16.
        if (mSelectPosition == 0) {
            mBeforBtn.setVisibility(View.INVISIBLE);
        } else if (mSelectPosition == getViewSize()-1) {
            mNextBtn.setVisibility(View.INVISIBLE);
        }
        mReplaceView.removeAllViews();
        // The page view comes from getView, and whatever showNext returns is what goes into the
        // container.
        mReplaceView.addView(getView(mSelectPosition).showNext());
        // Page numbers are one-based for display: position 4 shows "05" with a total of "/17".
        mTipPageCountText.setText(String.format(Locale.getDefault(), "%02d", mSelectPosition + 1));
        mTipPageTotalText.setText(String.format(Locale.getDefault(),"/%d", getViewSize()));


    }

    /**
     * Restores the opening state so a later show of the same instance starts from page 0 with both
     * buttons visible, unless setPosition is called again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSelectPosition = 0;
        mBeforBtn.setVisibility(View.VISIBLE);
        mNextBtn.setVisibility(View.VISIBLE);
        mReplaceView.removeAllViews();
    }

    /**
     * Fixed page count that must match the cases 0 to 16 in getView; adding a page means changing
     * both places.
     */
    private int getViewSize(){
        int size = 17;
        return size;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tip_dialog_before_btn:
                // The guard keeps the position at 0 or above even if the click arrives while the
                // button is still clickable.
                if (mSelectPosition > 0) {
                    mReplaceView.removeAllViews();
                    mSelectPosition--;
                    // After stepping back from the last page, for example 16 to 15, the next
                    // button hidden at 16 becomes visible again.
                    if (mSelectPosition != getViewSize()-1 && mNextBtn.getVisibility() == View.INVISIBLE) {
                        mNextBtn.setVisibility(View.VISIBLE);
                    }
                    // A fresh view is built for the new position, and the result of showPrevious
                    // is placed in the emptied container.
                    mReplaceView.addView(getView(mSelectPosition).showPrevious());
                    mTipPageCountText.setText(String.format(Locale.getDefault(), "%02d", mSelectPosition + 1));
                    mTipPageTotalText.setText(String.format(Locale.getDefault(),"/%d", getViewSize()));
                }
                // This check sits outside the guard, so the button is hidden whenever the position
                // is 0 after the click, including when it was already 0.
                if (mSelectPosition == 0) {
                    mBeforBtn.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tip_dialog_next_btn:
                // The guard keeps the position at 16 or below, the last index for a count of 17.
                if (mSelectPosition < getViewSize()-1) {
                    mReplaceView.removeAllViews();
                    mSelectPosition++;
                    // After leaving page 0, for example 0 to 1, the before button hidden at 0
                    // becomes visible again.
                    if (mSelectPosition != 0 && mBeforBtn.getVisibility() == View.INVISIBLE) {
                        mBeforBtn.setVisibility(View.VISIBLE);
                    }
                    mReplaceView.addView(getView(mSelectPosition).showNext());
                    mTipPageCountText.setText(String.format(Locale.getDefault(), "%02d", mSelectPosition + 1));
                    mTipPageTotalText.setText(String.format(Locale.getDefault(),"/%d", getViewSize()));
                }
                // Hides the next button on reaching 16, whether or not the position moved on this
                // click.
                if (mSelectPosition == getViewSize()-1) {
                    mNextBtn.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.tip_dialog_close_btn:
                dismiss();
                break;
        }
    }

    /**
     * Creates a new TipView for a position and sets the same pair of animations on each one:
     * slide_tip_out_to_right as the previous animation and slide_tip_out_to_left as the next. The
     * chained setters yield the TipView that is returned. No view is cached, so every page change
     * loads the animations and builds the page again. Positions outside 0 to 16 fall to the
     * default case and get the page-0 view.
     */
    private TipView getView(int position) {
        TipView result = null;
        switch (position) {
            case 0:
                result = new SimpleSkinCheckTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 1:
                result = new SkinCheckTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 2:
                result = new WayDeviceTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 3:
                result = new SkinCheckTimeTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 4:
                result = new SkinCheckNotWorkingView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 5:
                result = new SkinCheckUseView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 6:
                result = new PeriodGoldenDayView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 7:
                result = new UvUseTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 8:
                result = new HumidityUseTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 9:
                result = new EnvGuideTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 10:
                result = new SkinEnvTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 11:
                result = new WeatherPushTipView(getContext())
                        .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                        .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 12:
                result = new OutdoorUseTipView(getContext())
                        .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                        .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 13:
                result = new WaterDeleteTipView(getContext())
                        .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                        .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 14:
                result = new RecentlySkinResultTipView(getContext())
                        .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                        .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 15:
                result = new GraphGuideTipView(getContext())
                        .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                        .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            case 16:
                result = new RecommendDetailTipView(getContext())
                        .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                        .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
            // Reached only for positions outside 0 to 16, which setPosition can pass in; those
            // show the same view as page 0.
            default:
                result = new SimpleSkinCheckTipView(getContext())
                            .setPreviousAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_right))
                            .setNextAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tip_out_to_left));
                break;
        }
        return result;
    }

}
