/*
 * Shows 19 tips, pages 0 to 18, one at a time as a child fragment in a full-screen DialogFragment.
 * newInstance stores the start page and a string in the fragment arguments, and onCreate copies
 * them into fields. onViewCreated binds the views and renders the start page. The previous and
 * next texts change mParam1 by one and call onChangePage. onChangePage swaps the child fragment,
 * updates the title, and then calls onBtnStatus so the visible buttons keep the page inside its
 * range. Close calls the optional listener first and then dismisses.
 */
package co.melsato.skincare.Widget.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.TipFragment.TipEditWaterInTakeFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipEnvironmentFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipHumidityFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipNotWorkSkinCheckFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipPeriodDayFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipRecentSkinResultFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipRecommendFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipSimpleTestFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipSkinAgeFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipSkinCheckFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipSkinCheckTimeFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipSkinColorFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipSkinWeatherNotificationFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipTodaySkinEnvironmentFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipUseOutDoorFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipUseSkinCheckFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipUvFragment;
import co.melsato.skincare.View.Fragment.TipFragment.TipWayDeviceFragment;

import java.util.Locale;

public class TipFullDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys for the start page and the string argument; the arguments are restored when the
     * fragment is recreated.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Current page, 0 to 18. It starts from the newInstance argument, or 0 without arguments.
     * Paging does not write it back to the arguments, so after recreation the start page is shown
     * again.
     */
    private int    mParam1;
    private String mParam2;
    private RelativeLayout mClosebtn;
    private TextView mPreviousTextView;
    private TextView mNextTextView;
    private TextView mTitleTextView;
    private onCloseListener mListener;

    /**
     * Creating the fragment here instead of through the constructor makes sure the start page is
     * in the arguments that onCreate reads.
     */
    public static TipFullDialog newInstance(int param1, String param2) {
        TipFullDialog fragment = new TipFullDialog();
        Bundle        args     = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework uses the empty public constructor to recreate the fragment, so the state has
     * to come from the arguments.
     */
    public TipFullDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it has to be in place before the framework creates
        // the dialog window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tip_full, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView = (TextView) view.findViewById(R.id.tip_full_dialog_page_title);
        mClosebtn = (RelativeLayout) view.findViewById(R.id.dialog_tip_full_close_btn);
        mPreviousTextView = (TextView) view.findViewById(R.id.dialog_tip_full_previous_text);
        mNextTextView = (TextView) view.findViewById(R.id.dialog_tip_full_next_text);

        mPreviousTextView.setOnClickListener(this);
        mNextTextView.setOnClickListener(this);
        mClosebtn.setOnClickListener(this);
        // Runs after the views are found, because onChangePage writes to the title and the button
        // texts.
        onChangePage(mParam1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tip_full_close_btn:
                // The listener is notified before dismiss, only for the close button and not for
                // other ways the dialog is closed.
                if (mListener != null) {
                    mListener.onClose();
                }
                dismiss();
                break;
            case R.id.dialog_tip_full_next_text:
                // No bounds check here; the range is held by onBtnStatus hiding next on page 18
                // and previous on page 0.
                mParam1++;
                onChangePage(mParam1);
                break;
            case R.id.dialog_tip_full_previous_text:
                mParam1--;
                onChangePage(mParam1);
                break;
        }
    }

    public interface onCloseListener{
        void onClose();
    }

    public void setListener(onCloseListener listener) {
        this.mListener = listener;
    }

    /**
     * Maps a page index to a new child fragment. Pages 14 and 15 share
     * TipRecentSkinResultFragment, which receives the position as its first argument. An index
     * without a case leaves fragment null, so the container, title and buttons stay as they were.
     */
    private void onChangePage(int position) {
        Fragment     fragment     = null;
        switch (position) {
            case 0://Simple Skin Test
                fragment = TipSimpleTestFragment.newInstance("", "");
                break;
            case 1://Skin Check Page
                fragment = TipSkinCheckFragment.newInstance("", "");
                break;
            case 2://Way To Find Device
                fragment = TipWayDeviceFragment.newInstance("", "");
                break;
            case 3://Skin Check Time
                fragment = TipSkinCheckTimeFragment.newInstance("", "");
                break;
            case 4://피부 측정이 잘 안될때
                fragment = TipNotWorkSkinCheckFragment.newInstance("", "");
                break;
            case 5://Skin Check Device Use
                fragment = TipUseSkinCheckFragment.newInstance("", "");
                break;
            case 6://Golden Period
                fragment = TipPeriodDayFragment.newInstance("", "");
                break;
            case 7://UV Graph
                fragment = TipUvFragment.newInstance("", "");
                break;
            case 8://Humidity Graph
                fragment = TipHumidityFragment.newInstance("", "");
                break;
            case 9://Environment 평균 기온 관련 툴팁
                fragment = TipEnvironmentFragment.newInstance("", "");
                break;
            case 10://대기질 관련 툴팁
                fragment = TipTodaySkinEnvironmentFragment.newInstance("", "");
                break;
            case 11://날씨 푸시 설정 팝업
                fragment = TipSkinWeatherNotificationFragment.newInstance("", "");
                break;
            case 12://야외활동 툴팁
                fragment = TipUseOutDoorFragment.newInstance("", "");
                break;
            case 13://수분섭취 +/- 버튼 기능 안내 툴팁
                fragment = TipEditWaterInTakeFragment.newInstance("", "");
                break;
            case 14:
            case 15://피부 컨디션 측정값 툴팁
                fragment = TipRecentSkinResultFragment.newInstance(position, "");
                break;
            case 16://제품추천
                fragment = TipRecommendFragment.newInstance("", "");
                break;
            case 17:
                fragment = TipSkinAgeFragment.newInstance("","");
                break;
            case 18:
                fragment = TipSkinColorFragment.newInstance("","");
                break;
        }
        if(fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Replacing the fragment, rather than adding it, leaves only one tip in the container;
            // the tag is the fragment's simple class name. commitAllowingStateLoss avoids an
            // exception when the state is already saved, but the change can then be lost on
            // restore.
            transaction.replace(R.id.dialog_tip_full_container, fragment, fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
            // The title is one-based with a leading space: position 4 gives " 05".
            mTitleTextView.setText(String.format(Locale.getDefault(), " %02d", (position + 1)));
            onBtnStatus();
        }
    }

    /**
     * Reads mParam1 rather than a parameter, which matches the shown page because every caller
     * passes mParam1 to onChangePage. On page 0 it hides previous; on page 18 it shows previous
     * and hides next; elsewhere it shows both. Page 0 does not touch next, which is correct while
     * pages move one step at a time.
     */
    private void onBtnStatus() {
        // 18 must stay equal to the highest case in onChangePage, or next would lead to a page
        // with no fragment.
        if (mParam1 == 0 || mParam1 == 18) { // first or last page
            if (mParam1 == 0) {
                mPreviousTextView.setVisibility(View.GONE);
            } else {
                mPreviousTextView.setVisibility(View.VISIBLE);
                mNextTextView.setVisibility(View.GONE);
            }
        } else {
            mPreviousTextView.setVisibility(View.VISIBLE);
            // Restores next after stepping back from page 18, for example 18 to 17.
            if (mNextTextView.getVisibility() == View.GONE) {
                mNextTextView.setVisibility(View.VISIBLE);
            }

        }
    }
}
