/*
 * Shows a care guide screen for one chosen care option, with a warning line headed by an icon, and
 * passes the user's choices to the host activity through WayHomeInteractionListener. The option
 * arrives in the arguments bundle from newInstance and is read back in onCreate. onAttach requires
 * the host to implement the listener and onDetach clears it, so every click handler checks it for
 * null. The next button disables itself on tap and stays disabled until the host calls
 * onButtonEnable, which re-enables it on the main thread.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.CareSelection;
import co.melsato.skincare.Widget.View.VerticalImageSpan;
import co.melsato.skincare.Widget.WaySkinHome.WayHomeAlertDialog;

public class WayHomeCareGuideFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private CareSelection mParam1;
    private String mParam2;

    private RelativeLayout mPageBack;
    private RelativeLayout mCloseBtn;
    private TextView mWarningText;
    private Button mNextBtn;

    private WayHomeInteractionListener mListener;

    public WayHomeCareGuideFragment() {

    }

    /**
     * Stores both values in the arguments Bundle so onCreate can restore them after the fragment
     * is re-created; the care option goes in through putSerializable.
     */
    public static WayHomeCareGuideFragment newInstance(CareSelection param1, String param2) {
        WayHomeCareGuideFragment fragment = new WayHomeCareGuideFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the next button then passes null to
        // onWayHomeCareStart.
        if (getArguments() != null) {
            mParam1 = (CareSelection) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.way_home_care_guide_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPageBack = (RelativeLayout) view.findViewById(R.id.prev_layout);
        mCloseBtn = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        mWarningText = (TextView) view.findViewById(R.id.warning_text);
        mNextBtn = (Button) view.findViewById(R.id.next_btn);

        // image size 정의
        Drawable d = getResources().getDrawable(R.drawable.warning_icn_x2);
        // A drawable's bounds start empty, so without this the image span would size the icon as
        // zero; here it takes its intrinsic size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        String str = getResources().getString(R.string.way_skin_care_label83);

        VerticalImageSpan span = new VerticalImageSpan(d);
        // The leading "image" is only a placeholder: the span over its five characters draws the
        // icon in its place, and the space keeps a gap before the label text.
        String source = "image " + str;
        SpannableString spanText = new SpannableString(source);
        spanText.setSpan(span, 0, "image".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mWarningText.setText(spanText);

        // Disabling on tap keeps repeated taps from starting the care more than once;
        // onButtonEnable is the only place in this class that turns the button back on.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 버튼을 재 활성 시키기전 까지 비 활성 시킨다.
                 */
                mNextBtn.setEnabled(false);

                if (mListener != null) {
                    mListener.onWayHomeCareStart(mParam1);
                }
            }
        });

        mPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPopStack();
                }
            }
        });

        // Closing asks for confirmation first: OK pops every fragment through onAllPopStack, while
        // cancel does nothing and leaves this screen in place.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new WayHomeAlertDialog(getContext())
                        .setWarningState(WayHomeAlertDialog.AlertState.ALERT_CARE_CLOSE)
                        .setListener(new WayHomeAlertDialog.AlertDlgListener() {
                            @Override
                            public void onOk() {
                                if (mListener != null) {
                                    mListener.onAllPopStack();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener throws here, so the fragment is never
        // attached without one.
        if (context instanceof WayHomeInteractionListener) {
            mListener = (WayHomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Can be called from any thread; posting to a Handler on the main looper moves setEnabled onto
     * the UI thread, where view changes must happen. The change runs later, not before this method
     * returns.
     */
    public void onButtonEnable() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mNextBtn.setEnabled(true);
            }
        });
    }
}
