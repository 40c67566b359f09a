/*
 * Shows a connection-guide screen that reacts to connection-state changes published by the
 * application-wide WayHomeConnectionStateObserver. The fragment registers itself as a
 * java.util.Observer in onAttach and removes itself in onDetach. The host context must implement
 * WayHomeInteractionListener, or onAttach throws. Tapping scan disables the button, shows the
 * scanning overlay and asks the host to scan. A later DISCONNECTED, FAIL, CONNECTED or NOT_FOUND
 * update undoes that, and also reveals the bottom view once the fail count reaches 2. The solution
 * button opens a log dialog and, when it completes, broadcasts a node with app-log state set
 * through a second application-wide observer.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayHome.WayHomeConnectionStateObserver;
import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.Model.Device.MyWayDeviceNode;
import co.melsato.skincare.R;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.AppLogFullDialog;
import co.melsato.skincare.Widget.View.VerticalImageSpan;

import java.util.Observable;
import java.util.Observer;

/**
 * 기기 연결 상태를 감시함.
 * 실패 횟수가 2회 이상이라면 바텀 뷰가 show됨.
 */
public class WaySkinHomeConnectGuideFragment extends Fragment implements Observer {

    private RelativeLayout mPageBack;
    private TextView       mWarningText;
    private Button         mScanBtn;
    private Button         mSolvedBtn;
    /**
     * Made visible from update() once the fail count is at least 2; no code in this class hides it
     * again.
     */
    private LinearLayout   mBottomView;
    /**
     * Scanning overlay: shown when a scan starts (scan tap or DEVICE_SCAN update) and hidden by
     * any of the four end-of-attempt states in update().
     */
    private RelativeLayout mScaningView;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set from the host context in onAttach and cleared in onDetach, so the click handlers
     * null-check it before calling.
     */
    private WayHomeInteractionListener mListener;

    public WaySkinHomeConnectGuideFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle, so they survive fragment recreation and are read
     * back in onCreate.
     */
    public static WaySkinHomeConnectGuideFragment newInstance(String param1, String param2) {
        WaySkinHomeConnectGuideFragment fragment = new WaySkinHomeConnectGuideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_way_skin_home_connect_guide, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //레이아웃 
        mPageBack = view.findViewById(R.id.page_back);
        mWarningText = view.findViewById(R.id.tv_not_found);
        mScanBtn = view.findViewById(R.id.btn_scan);
        mSolvedBtn = view.findViewById(R.id.btn_solved);
        mBottomView = view.findViewById(R.id.layout_bottom);
        mScaningView = view.findViewById(R.id.layout_scan);
        //에러 스트링 이미지 처리
        Drawable img = this.getResources().getDrawable( R.drawable.ic_bullet_notice);
        // An image span draws its drawable using the drawable's bounds, so the intrinsic size is
        // set here; without bounds the bullet would have no size.
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());

        int icon_index = 0;
        String tempText = getResources().getString(R.string.connect_guide_not_found);
        VerticalImageSpan verticalImageSpan = new VerticalImageSpan(img);
        // The leading word is only a slot for the icon: the span covers characters 0 to 5
        // ("image"), which draw as the bullet drawable, and the space keeps it apart from the
        // message text.
        SpannableString sb = new SpannableString("image " + tempText);
        sb.setSpan(verticalImageSpan, icon_index, icon_index + "image".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mWarningText.setText(sb);
        //스캔 버튼 선택 
        mScanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button blocks repeated scan requests until update() re-enables it
                // on an end-of-attempt state.
                mScanBtn.setEnabled(false);
                mScaningView.setVisibility(View.VISIBLE);
                if(mListener != null)
                    mListener.onDeviceScan(); 
            }
        });
        
        //해결법 보기 
        mSolvedBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLogFullDialog appLogFullDialog = new AppLogFullDialog(getContext());
                appLogFullDialog.setListener(new AppLogFullDialog.onCompletedListener() {
                    
                    @Override
                    public void onCompleted(AppLogFullDialog dlg) {
                        // The log dialog is dismissed first, then a non-cancelable alert is shown
                        // whose only button closes it.
                        dlg.dismiss();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        // set dialog message
                        alertDialogBuilder.setMessage(R.string.guide_app_log_success_message);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                        // A new node carrying only app-log state true is passed to the
                        // application's MyWayFragmentObserver, so observers registered there
                        // receive it.
                        MyWayDeviceNode node = new MyWayDeviceNode();
                        node.setAppLogState(true);
                        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().triggerObservers(node);
                    }
                }).show();
            }
        });
        
        // The back area asks the host to pop the back stack; the null check covers taps that
        // arrive after onDetach.
        mPageBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.onPopStack();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with deleteObserver in onDetach, so the fragment stops
        // receiving updates once detached.
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().addObserver(this); 
        // Any host that does not implement the listener makes attachment fail with a
        // RuntimeException.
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
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().deleteObserver(this); 
    }

    @Override
    public void update(Observable observable, Object o) {
        // java.util.Observable calls update on the notifying thread, so every UI change below is
        // posted to the main looper.
        if(observable instanceof WayHomeConnectionStateObserver){
            final WayHomeConnectionStateObserver  observer = (WayHomeConnectionStateObserver) observable;
            // The four states in the first group all end a scan attempt and share one branch;
            // states not named here leave the screen unchanged.
            switch (observer.getConnectionState().getState()){
                case DISCONNECTED:
                case FAIL:
                case CONNECTED:
                case NOT_FOUND:
                    // Skips posting UI work when the fragment is no longer added to its activity.
                    if(isAdded()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mScaningView.setVisibility(View.GONE);
                                mScanBtn.setEnabled(true);
                                // The fail count is read when the runnable runs, not when update
                                // was called; a count of 2 or more shows the bottom view, while 0
                                // or 1 leaves it as it was.
                                if(observer.getConnectionState().getFailCount() >= 2){
                                    mBottomView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                    break;
                // A scan started elsewhere puts the screen into the same state as tapping the scan
                // button.
                case DEVICE_SCAN:
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mScanBtn.setEnabled(false);
                            mScaningView.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
            }
        }
    }
}
