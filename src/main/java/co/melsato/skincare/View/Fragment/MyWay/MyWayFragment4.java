/*
 * Shows the settings screen for a connected device: battery level, find, disconnect, app-log
 * sending and a hold-to-power-off button. Button taps go to the hosting activity through
 * MyWaySettingListener, which is set in onAttach and cleared in onDetach, so every call checks it
 * for null. While the view exists, the fragment is registered with the application's
 * MyWayFragmentObserver, whose update calls refresh the battery readout and the app-log button. UI
 * changes on those paths are posted to the main looper, so they can be started from any thread.
 * Holding power-off for five seconds opens a confirmation dialog; confirming it shows the progress
 * overlay and asks the host to power the device off.
 */
package co.melsato.skincare.View.Fragment.MyWay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.MyWayFragmentObserver;
import co.melsato.skincare.Interface.MyWaySettingListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.WayDevicePowerOffDialog;

import java.util.Observable;
import java.util.Observer;

/**
 * Use the {@link MyWayFragment4#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyWayFragment4 extends Fragment implements View.OnClickListener, Observer {
    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private LinearLayout mAppLogSendBtn;
    private TextView mAppLogTextView;
    private RelativeLayout mBackBtn;
    private TextView mTitleText;
    private Button mWayFindBtn;
    private Button mWayDisconnectBtn;
    private ImageView mDeviceBatteryImageView;
    private TextView mDeviceBatteryTextView;
    /**
     * Text colors of the battery label as inflated from the layout, kept so the label can return
     * to them after being tinted orange for a low reading.
     */
    private ColorStateList mBatteryTextColors;
    private RelativeLayout mProgressLayout;
    private ImageButton mPowerOffBtn;

    // Message 107 is posted after the power-off button has been held down for 5 seconds
    private Handler mPowerOffHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 107 is handled. Returning false makes Handler.dispatchMessage also call
            // the Handler's own handleMessage after this callback.
            switch (msg.what){
                case 107:
                    LogUtil.e("bacchus","WAY_DEVICE_POWER_OFF");
                    new WayDevicePowerOffDialog(getContext()).setListener(new WayDevicePowerOffDialog.onPowerOffListener() {
                        @Override
                        public void onOk() {
                            onProgressState(true);
                            if (mListener != null){
                                mListener.onPowerOff();
                            }
                        }
                    }).show();
                    break;
            }
            return false;
        }
    });

    /**
     * Host callbacks, set in onAttach and nulled in onDetach, so each use checks for null.
     */
    private MyWaySettingListener mListener;

    public MyWayFragment4() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyWayFragment4.
     */
    public static MyWayFragment4 newInstance(String param1, String param2) {
        MyWayFragment4 fragment = new MyWayFragment4();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_way_fragment4, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so observer updates only reach this
        // fragment while its views exist.
        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().addObserver(this);

        mWayFindBtn = view.findViewById(R.id.myway_mfrgament4_find_btn);
        mWayDisconnectBtn = view.findViewById(R.id.myway_mfrgament4_disconnect_btn);
        mDeviceBatteryImageView = view.findViewById(R.id.myway_fragment4_battery_iv);
        mDeviceBatteryTextView = view.findViewById(R.id.myway_fragment4_battery_tv);
        mAppLogSendBtn = view.findViewById(R.id.myway_fragment4_applog_send_btn);
        mAppLogTextView = view.findViewById(R.id.myway_fragment4_applog_tv);
        mBackBtn = view.findViewById(R.id.myway_fragment4_back_btn);
        mTitleText = view.findViewById(R.id.myway_fragment4_title_tv);
        mPowerOffBtn = view.findViewById(R.id.myway_fragment4_device_poweroff_iv);
        mProgressLayout = view.findViewById(R.id.myway_fragment4_progress_layout);
        // Captured before any battery update can tint the label, so it holds the layout's own
        // colors.
        mBatteryTextColors = mDeviceBatteryTextView.getTextColors();

        mTitleText.setText(getResources().getString(R.string.WAY_SCORE95));
        mBackBtn.setOnClickListener(this);
        mWayFindBtn.setOnClickListener(this);
        mWayDisconnectBtn.setOnClickListener(this);
        mAppLogSendBtn.setOnClickListener(this);

        mPowerOffBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer-index bits, so multi-touch variants match the plain
                // action codes.
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        // Arms the power-off message; if the finger stays down for 5000 ms, the
                        // handler opens the confirmation dialog.
                        mPowerOffHandler.sendEmptyMessageDelayed(107, 5000);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing or cancelling before the delay removes the pending message, so
                        // a short press does nothing; the second call also clears any other queued
                        // messages or callbacks on this handler.
                        mPowerOffHandler.removeMessages(107);
                        mPowerOffHandler.removeCallbacksAndMessages(null);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Toggles the progress overlay on the main thread. True only shows the overlay. False hides it
     * and opens a dialog titled with WAY_SCORE71, whose OK asks the host to delete the device
     * through onWayDelete.
     */
    public void onProgressState(boolean is){
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (is) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                } else {
                    mProgressLayout.setVisibility(View.GONE);
                    new WayDevicePowerOffDialog(getContext())
                            .setTitle(getResources().getString(R.string.WAY_SCORE71))
                            .setListener(new WayDevicePowerOffDialog.onPowerOffListener() {
                                @Override
                                public void onOk() {
                                    if (mListener != null) {
                                        mListener.onWayDelete();
                                    }
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.setAnalysis("PAGE", "WAYSKIN DEVICE", "DB_WAYSKIN_CONNECT", "디바이스연결됨");
        Utils.setScreenGoogleAnalysis("디바이스연결됨");
        // Asks the host for the device battery value only while attached, since the listener is
        // null otherwise.
        if (getContext() != null) {
            if (mListener != null) {
                mListener.onWayBatteryValue();
            }
        }
        // The string resource holds HTML markup, which is converted to styled text before display.
        Spanned text = Html.fromHtml(getResources().getString(R.string.WAY_SCORE92));
        mAppLogTextView.setText(text);
        // The send button appears only when at least one app log entry is stored.
        if (AppLogHistory.getInstance().getAppLogHistorySize() > 0) {
            onAppLogLayoutState(true);
        } else {
            onAppLogLayoutState(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyWaySettingListener; any other host fails at attach time with a
        // RuntimeException.
        if (context instanceof MyWaySettingListener) {
            mListener = (MyWaySettingListener) context;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addObserver call in onViewCreated, so notifications stop once the views
        // are gone.
        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().deleteObserver(this);
    }

    /**
     * Posts to the main looper so background callers, such as observer notifications, can change
     * visibility. INVISIBLE keeps the button's space in the layout, so nearby views do not shift.
     */
    public void onAppLogLayoutState(boolean is) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (is) {
                    mAppLogSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mAppLogSendBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Re-reads the app log history size and shows the send button only when it is greater than
     * zero.
     */
    public void onAppLogLayoutState() {
        if (AppLogHistory.getInstance().getAppLogHistorySize() > 0) {
            onAppLogLayoutState(true);
        } else {
            onAppLogLayoutState(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button forwards to one host callback and does nothing locally; taps are ignored
        // while detached.
        switch (v.getId()) {
            case R.id.myway_fragment4_back_btn:
                if (mListener != null) {
                    mListener.onFinish();
                }
                break;
            case R.id.myway_fragment4_applog_send_btn:
                if (mListener != null) {
                    mListener.onSendAppLog();
                }
                break;
            case R.id.myway_mfrgament4_find_btn:
                if (mListener != null) {
                    mListener.onWayFind();
                }
                break;
            case R.id.myway_mfrgament4_disconnect_btn:
                if (mListener != null) {
                    mListener.onWayDelete();
                }
                break;
        }
    }

    /**
     * Shows the value with a percent suffix and picks the battery icon by range. For example, 55
     * restores the default text color and shows battery_2, while 8 turns the text orange and shows
     * battery_0. Values outside 0 to 100 update only the text and leave the color and icon as they
     * were.
     */
    public void onBatteryUiUpdate(final int value){
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mDeviceBatteryTextView.setText(String.valueOf(value) + getResources().getString(R.string.percent));
                // Restores the inflated label colors once the reading is above the low band of 0
                // to 10.
                if (value > 10 && value <= 100){
                    mDeviceBatteryTextView.setTextColor(mBatteryTextColors);
                }
                if (value >= 0 && value <= 10){
                    mDeviceBatteryTextView.setTextColor(getResources().getColor(R.color.t_orange1));
                    mDeviceBatteryImageView.setBackgroundResource(R.drawable.ic_startup_battery_0);
                } else
                if (value >= 11 && value <= 40){
                    mDeviceBatteryImageView.setBackgroundResource(R.drawable.ic_startup_battery_1);
                } else
                if (value >= 41 && value <= 70){
                    mDeviceBatteryImageView.setBackgroundResource(R.drawable.ic_startup_battery_2);
                } else
                if (value >= 71 && value <= 90){
                    mDeviceBatteryImageView.setBackgroundResource(R.drawable.ic_startup_battery_3);
                } else
                if (value >= 91 && value <= 100) {
                    mDeviceBatteryImageView.setBackgroundResource(R.drawable.ic_startup_battery_4);
                }
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // On a notification from the app-wide observer, an app-log flag triggers a recount of the
        // history. A battery of -1 is skipped, so only real readings reach the label.
        if (o instanceof MyWayFragmentObserver){
            MyWayFragmentObserver t = (MyWayFragmentObserver) o;
            if (t.getNode().isAppLogState()){
                onAppLogLayoutState();
            }
            if (t.getNode().getBattery() != -1){
                onBatteryUiUpdate(t.getNode().getBattery());
            }
        }
    }
}
