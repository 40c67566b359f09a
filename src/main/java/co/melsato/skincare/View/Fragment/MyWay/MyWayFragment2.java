/*
 * Shows the settings screen for a connected device: its shortened address, account name, battery
 * level, firmware state and an app-log send button. Each click is forwarded to the host activity,
 * which must implement MyWaySettingListener. Two REST calls started in onActivityCreated fill in
 * the firmware, account and UV data, and their callbacks hand the results to private methods that
 * post UI changes to the main looper. Battery readings and app-log changes arrive through the
 * app-wide MyWayFragmentObserver, which this fragment joins in onViewCreated and leaves in
 * onDestroyView. Holding the power button for five seconds opens a power-off dialog, after which
 * onProgressState drives the progress overlay and the follow-up reset dialog.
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
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.WayDevicePowerOffDialog;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Response;

public class MyWayFragment2 extends Fragment implements View.OnClickListener, Observer {

    /**
     * Keys under which newInstance stores the arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 holds the device address text that onActivityCreated shortens and shows; onCreate
     * fills it from the arguments before that.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and cleared in onDetach. Every call site checks it for
     * null because network callbacks, delayed messages and posted runnables can run after the
     * fragment is detached.
     */
    private MyWaySettingListener mListener;
    private RelativeLayout mBackBtn , mProgressLayout;
    private TextView mTitleText;
    private Button mWayFindBtn , mWayDeleteBtn , mWayFirmWareBtn;
    private TextView mWayAddressText , mWayAccountText , mFirmwareText , mBatteryValueText , mFirmWareTextView , mAppLogTextView;
    private ImageView mBatteryValueImage;
    /**
     * The layout's own battery text colours, saved before any red override so onBatteryUiUpdate
     * can restore them for levels above 10.
     */
    private ColorStateList mBatteryTextColors;
    private LinearLayout mFirmWareLayout , mAppLogSendBtn;
    /**
     * The update URL from the last NEW_VERSION response. It stays empty until onNewFirmWareVersion
     * runs, and that empty value is what onFirmWareUpdate receives if the button is pressed first.
     */
    private String firmwareUrl = "";
    private ImageButton mPoweroffBtn;

    public MyWayFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyWayFragment2.
     */
    public static MyWayFragment2 newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the framework can recreate the fragment with the same
        // values through the empty constructor.
        MyWayFragment2 fragment = new MyWayFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is constructed directly rather than through
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_myway_fragment2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with deleteObserver in onDestroyView, so update() only reaches this fragment
        // while its views exist.
        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().addObserver(this);
        mWayAddressText = (TextView) view.findViewById(R.id.textView_address);
        mWayAccountText = (TextView) view.findViewById(R.id.textView_account);
        mWayFirmWareBtn = (Button) view.findViewById(R.id.button_firmware_update);
        mWayFindBtn = (Button) view.findViewById(R.id.button_find);
        mWayDeleteBtn = (Button) view.findViewById(R.id.button_delete);
        mFirmwareText = (TextView) view.findViewById(R.id.textView_firmware);
        mBatteryValueImage = (ImageView)view.findViewById(R.id.myway_battery_image);
        mBatteryValueText = (TextView)view.findViewById(R.id.myway_battery_text);
        // Taken right after lookup, before any battery update has changed the colour.
        mBatteryTextColors = mBatteryValueText.getTextColors();
        mFirmWareLayout = (LinearLayout)view.findViewById(R.id.myway_Firmware_update_layout);
        mFirmWareTextView = (TextView)view.findViewById(R.id.myway_Firmware_text);
        mAppLogSendBtn = (LinearLayout)view.findViewById(R.id.myway_app_log_send_btn);
        mAppLogTextView = (TextView)view.findViewById(R.id.myway_app_log_send_title);
        mBackBtn = (RelativeLayout)view.findViewById(R.id.toolbar_back_layout);
        mTitleText = (TextView)view.findViewById(R.id.toolbar_title);
        mPoweroffBtn = (ImageButton)view.findViewById(R.id.myway_setting_power_off);
        mProgressLayout = (RelativeLayout)view.findViewById(R.id.myway2_progress_layout);

        mTitleText.setText(getResources().getString(R.string.action_settings));
        mBackBtn.setOnClickListener(this);
        mWayFirmWareBtn.setOnClickListener(this);
        mWayFindBtn.setOnClickListener(this);
        mWayDeleteBtn.setOnClickListener(this);
        mAppLogSendBtn.setOnClickListener(this);
        // A raw touch listener is used so that the five-second hold time is set here rather than
        // by the system long-press timeout.
        mPoweroffBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        //longClick
                        mPowerOffHandler.sendEmptyMessageDelayed(107,5000);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling before the delay ends drops the pending message,
                        // so a short tap does nothing. removeCallbacksAndMessages(null) also
                        // clears anything else queued on this handler.
                        mPowerOffHandler.removeMessages(107);
                        mPowerOffHandler.removeCallbacksAndMessages(null);
                        break;
                }
                // Returning false leaves the event to the button's own touch handling instead of
                // consuming it here.
                return false;
            }
        });
    }

    /**
     * With true, shows the progress overlay; this happens when the power-off dialog is confirmed.
     * With false, hides the overlay and opens a reset dialog whose confirmation calls onWayDelete
     * on the host. The work is posted to the main looper so that callers on any thread can use it.
     */
    public void onProgressState(boolean is){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(is){
                    mProgressLayout.setVisibility(View.VISIBLE);
                }else{
                    mProgressLayout.setVisibility(View.GONE);
                    new WayDevicePowerOffDialog(getContext())
                            .setTitle(getResources().getString(R.string.myway_power_off_popup_reset_text))
                            .setListener(new WayDevicePowerOffDialog.onPowerOffListener() {
                                @Override
                                public void onOk() {
                                    if(mListener != null){
                                        mListener.onWayDelete();
                                    }
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Posted to the main looper. INVISIBLE is used instead of GONE so the button keeps its space
     * and the layout does not shift.
     */
    public void onAppLogLayoutState(boolean is){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(is){
                    mAppLogSendBtn.setVisibility(View.VISIBLE);
                }else{
                    mAppLogSendBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Works out visibility from the log history size: any stored entry shows the send button, and
     * zero entries hide it.
     */
    public void onAppLogLayoutState(){
        if(AppLogHistory.getInstance().getAppLogHistorySize() > 0){
            onAppLogLayoutState(true);
        }else{
            onAppLogLayoutState(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Analytics page and screen events for this screen.
        Utils.setAnalysis("PAGE","WAYSKIN DEVICE","DB_WAYSKIN_CONNECT","디바이스연결됨");
        Utils.setScreenGoogleAnalysis("디바이스연결됨");
        // With colons, only the last three segments are joined; for example, "AA:BB:CC:DD:EE:FF"
        // becomes "DDEEFF". Without colons the value is shown as given. An empty value leaves the
        // address text unchanged.
        if(!mParam1.isEmpty()){
            if(mParam1.contains(":")){
                String[] address = mParam1.split(":");
                String dpAddress = address[3] + address[4] + address[5];
                mWayAddressText.setText(dpAddress);
            }else{
                mWayAddressText.setText(mParam1);
            }
        }
        // Starts enabled. The getSettingData callback later either re-enables it with a URL or
        // hides it.
        mWayFirmWareBtn.setEnabled(true);

        // The string resource contains HTML markup, which is rendered as styled text.
        Spanned spanned = Html.fromHtml(getResources().getString(R.string.myway_send_your_app_log));
        mAppLogTextView.setText(spanned);

        if(AppLogHistory.getInstance().getAppLogHistorySize() > 0){
            onAppLogLayoutState(true);
        }else{
            onAppLogLayoutState(false);
        }

        // Both requests run asynchronously and independently. Their callbacks update separate
        // views, so they can finish in either order.
        getSettingData();
        getSetting();

        // One second after setup, asks the host for a battery reading. This fragment draws battery
        // values when they reach update() through the observer.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mListener != null){
                    mListener.onWayBatteryValue();
                }
            }
        },1000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyWaySettingListener; any other host fails immediately with a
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
        // Cleared so that later callbacks skip the host instead of calling a detached activity.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().deleteObserver(this);
    }

    @Override
    public void onClick(View v) {
        // Each button maps to exactly one listener call, and all of them are skipped once the
        // fragment is detached.
        switch (v.getId()){
            case R.id.button_delete:
                if(mListener != null){
                    mListener.onWayDelete();
                }
                break;
            case R.id.button_find:
                if(mListener != null){
                    mListener.onWayFind();
                }
                break;
            case R.id.button_firmware_update:
                if(mListener != null){
                    // Disabling blocks further taps while the update runs. Because it is posted,
                    // it takes effect after this click handler has already called
                    // onFirmWareUpdate.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWayFirmWareBtn.setEnabled(false);
                        }
                    });
                    mListener.onFirmWareUpdate(firmwareUrl);
                }
                break;
            case R.id.myway_app_log_send_btn:
                if(mListener != null){
                    mListener.onSendAppLog();
                }
                break;
            case R.id.toolbar_back_layout:
                if(mListener != null){
                    mListener.onFinish();
                }
                break;
        }
    }

    /**
     * Publishes the level to the app-wide fragment observer, then updates the label and icon.
     * Bands: 0–10, 11–40, 41–70, 71–90, 91–100. A value outside 0–100 changes only the text. The
     * 0–10 band sets the text colour and the other bands restore the layout's.
     */
    public void onBatteryUiUpdate(int value){
        // Copied into a final local so the posted runnable can capture it.
        final int mBatteryValue = value;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                WayDeviceNode mNode = new WayDeviceNode();
                mNode.setBatteryLevel(mBatteryValue);
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(mNode);
                mBatteryValueText.setText(String.valueOf(mBatteryValue) + getResources().getString(R.string.myway_battery_text));
                // Worked cases: 10 gives red text and the 10a icon; 11 restores the layout colours
                // and shows the 40a icon; 100 restores the colours and shows the 100a icon.
                if(mBatteryValue > 10 && mBatteryValue <= 100){
                    mBatteryValueText.setTextColor(mBatteryTextColors);
                }
                if(mBatteryValue >= 0 && mBatteryValue <= 10){
                    mBatteryValueText.setTextColor(getResources().getColor(R.color.colorRed));
                    mBatteryValueImage.setBackgroundResource(R.drawable.icon_voltage_10a);
                }else if(mBatteryValue >= 11 && mBatteryValue <= 40){
                    mBatteryValueImage.setBackgroundResource(R.drawable.icon_voltage_40a);
                }else if(mBatteryValue >= 41 && mBatteryValue <= 70){
                    mBatteryValueImage.setBackgroundResource(R.drawable.icon_voltage_70a);
                }else if(mBatteryValue >= 71 && mBatteryValue <= 90){
                    mBatteryValueImage.setBackgroundResource(R.drawable.icon_voltage_90a);
                }else if(mBatteryValue >= 91 && mBatteryValue <= 100){
                    mBatteryValueImage.setBackgroundResource(R.drawable.icon_voltage_100a);
                }
            }
        });
    }

    private void onNewFirmWareVersion(final String url){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread together with the button change, so the stored URL and
                // the visible button always come from the same response.
                firmwareUrl = url;
                mWayFirmWareBtn.setVisibility(View.VISIBLE);
                mWayFirmWareBtn.setEnabled(true);
                mFirmWareLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the main looper. Fills the account label and forwards the UV agreement flag from the
     * settings response.
     */
    private void onUiUpdate(final receiveSetting setting){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String email;
                // Usernames containing "@facebook.sns" show the account email, or an empty string
                // when none is given. Any other username is shown as is.
                if(setting.getResult().getUsername().contains("@facebook.sns")){
                    if(setting.getResult().getEmail() != null){
                        email = setting.getResult().getEmail();
                        mWayAccountText.setText(email);
                    }else{
                        email = "";
                        mWayAccountText.setText(email);
                    }
                }else{
                    email = setting.getResult().getUsername();
                    mWayAccountText.setText(email);
                }

                // UV alarm.
                if(setting.getResult().isUv_agree()){
                    // uv true;
                    if(PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")){
                        // The UV flag reaches the host only when the stored "waystatus" preference
                        // equals "connected". In any other state, neither branch makes a call.
                        if(mListener != null){
                            mListener.onWayUVAlert(true);
                        }
                    }
                }else{
                    // uv false;
                    if(PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")){
                        if(mListener != null){
                            mListener.onWayUVAlert(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Version mode: hides and disables the update button, and shows the installed firmware version
     * reported in the response.
     */
    private void onNotNewFirmWareVersion(final ReceiveUserSetting data){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWayFirmWareBtn.setEnabled(false);
                mWayFirmWareBtn.setVisibility(View.GONE);
                mFirmWareLayout.setVisibility(View.VISIBLE);
                mFirmwareText.setText(mFirmwareText.getContext().getResources().getString(R.string.myway_text_version));
                mFirmWareTextView.setText(data.getmUserFirmWareData().getFirmware_version());
            }
        });
    }

    /**
     * Fetches account settings for the username stored in SecurePrefManager, using an empty string
     * if none is stored. Only a successful response updates the UI. Every error callback is empty,
     * so a failure leaves the account label and UV state as they were.
     */
    private void getSetting(){
        RestClient.getInstance().get().getSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go())
                .enqueue(new MyCallback<receiveSetting>() {
                    @Override
                    public void success(Response<receiveSetting> response) {
                        if(response.isSuccessful()){
                            onUiUpdate(response.body());
                        }
                    }
                    @Override
                    public void clientError(Response<?> response) {
                    }

                    @Override
                    public void serverError(Response<?> response) {
                    }

                    @Override
                    public void networkError(IOException e) {
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                    }
                });
    }

    private void getSettingData(){
        HashMap<String, Object> params = new HashMap<>();
        // Request parameters sent with the user-settings call: a fixed app version string and the
        // platform name.
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");
        RestClient.getInstance().get().onReceiveUserSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<ReceiveUserSetting>() {
            @Override
            public void success(Response<ReceiveUserSetting> response) {
                if(response.isSuccessful()){
                    /* 펌웨어 정보가 있을 경우에만 진행. */
                    if(response.body().getmUserFirmWareData() != null){
                        if(!response.body().getmUserFirmWareData().getFirmware_result().isEmpty()) {
                            /* 최신 버전일 경우. */
                            if (response.body().getmUserFirmWareData().getFirmware_result().equals("NEW_VERSION")) {
                                onNewFirmWareVersion(response.body().getmUserFirmWareData().getFirmware_update_url());
                            } else {
                                onNotNewFirmWareVersion(response.body());
                            }
                        }else{
                            onNotNewFirmWareVersion(response.body());
                        }
                    }
                }
            }
            @Override
            public void clientError(Response<?> response) {
            }

            @Override
            public void serverError(Response<?> response) {
            }

            @Override
            public void networkError(IOException e) {
            }

            @Override
            public void unexpectedError(Throwable t) {
            }
        });
    }

    /**
     * Handles notifications from MyWayFragmentObserver. An app-log flag triggers a recheck of the
     * history, and any battery value other than -1 redraws the battery. Both called methods post
     * to the main looper, so this works from whatever thread sends the notification.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MyWayFragmentObserver) {
            MyWayFragmentObserver t = (MyWayFragmentObserver) o;
            if(t.getNode().isAppLogState()){
                onAppLogLayoutState();
            }
            if(t.getNode().getBattery() != -1){
                onBatteryUiUpdate(t.getNode().getBattery());
            }
        }
    }

    /**
     * Created when the field is initialised, so it is bound to the looper of the thread that
     * constructs the fragment. It handles the delayed message scheduled by the power button's
     * touch listener.
     */
    private Handler mPowerOffHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 107:
                {
                    LogUtil.e("bacchus", "WAY_DEVICE_POWER_OFF");
                    // Confirming shows the progress overlay, then asks the host to power the
                    // device off. A later onProgressState(false) hides the overlay and offers the
                    // reset dialog.
                    new WayDevicePowerOffDialog(getContext())
                            .setListener(new WayDevicePowerOffDialog.onPowerOffListener() {
                                @Override
                                public void onOk() {
                                    onProgressState(true);
                                    if(mListener != null){
                                        mListener.onPowerOff();
                                    }
                                }
                            }).show();
                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run as well; it is not
            // overridden here, so it does nothing.
            return false;
        }
    });

}
