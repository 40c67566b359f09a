/*
 * Lets the user set up water-intake reminder pushes: start hour, end hour and interval are chosen
 * in picker dialogs, shown in text views, and sent to the server when apply is pressed. On
 * creation the dialog shows the defaults in mStartTime, mEndTime and mIntervalTime, then fetches
 * the user's saved settings, and when they arrive it overwrites those fields and labels on the
 * main thread. The three fields are the shared state: the pickers and the server result write
 * them, and the apply button reads them into setWaterIntakeNoti. The dialog closes itself only
 * after the server accepts an update, or through the close control.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.WaterIntake.WaterIntakeResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Widget.Picker.TimePickerDialog;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Response;

public class PromotionWaterAlarmPushDlg extends Dialog implements View.OnClickListener{

    private static final String TAG = PromotionWaterAlarmPushDlg.class.getSimpleName();

    private CheckedTextView mCheckedTextView;

    private Button mButton;

    private RelativeLayout mCloseBtn;

    private TextView mStartTextView;

    private TextView mEndTextView;

    private TextView mIntervalTextView;

    /**
     * Hours kept in 24-hour form. These defaults stay on screen until the server result or a
     * picker replaces them, and apply sends them if the user changes nothing.
     */
    private int mStartTime = 9;
    private int mEndTime = 22;
    /**
     * Interval value as picked or as returned by the server, sent unchanged under the interval
     * key.
     */
    private int mIntervalTime = 2;

    public PromotionWaterAlarmPushDlg(Context context){
        super(context,R.style.TransparentDialogWithOverlayTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dlg_promotion_water_alarm_push_service);

        mCloseBtn = (RelativeLayout)findViewById(R.id.water_intake_service_close);

        mStartTextView = (TextView)findViewById(R.id.dlg_water_service_alarm_start_time);
        mEndTextView = (TextView)findViewById(R.id.dlg_water_service_alarm_end_time);
        mIntervalTextView = (TextView)findViewById(R.id.dlg_water_service_alarm_interval);
        mButton = (Button)findViewById(R.id.dlg_water_service_alarm_apply_btn);
        mCheckedTextView = (CheckedTextView)findViewById(R.id.dlg_water_service_alarm_agree_chk);

        mStartTextView.setOnClickListener(this);
        mEndTextView.setOnClickListener(this);
        mIntervalTextView.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // Toggled by hand because CheckedTextView does not toggle on click; the preference always
        // stores the new checked state.
        mCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCheckedTextView.isChecked()){
                    mCheckedTextView.setChecked(false);
                    SecurePrefManager.with(getContext()).set("water_alarm_service_show").value(false).go();
                }else{
                    mCheckedTextView.setChecked(true);
                    SecurePrefManager.with(getContext()).set("water_alarm_service_show").value(true).go();
                }
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Labels are filled from the default fields at once, so the dialog shows values before the
        // network reply, which may never come.
        mStartTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_start_time1),mStartTime));
        mEndTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_end_time),mEndTime));
        mIntervalTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_interval),mIntervalTime));

        // Asynchronous; the labels set above stay until onWaterNotiUiUpdate replaces them.
        getWaterIntakeNoti();

    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered with this as their listener; the check and close views
        // have their own listeners and never reach here.
        switch (v.getId()){
            case R.id.dlg_water_service_alarm_start_time:{
                onTimeDlg(true);
                break;
            }
            case R.id.dlg_water_service_alarm_end_time:{
                onTimeDlg(false);
                break;
            }
            case R.id.dlg_water_service_alarm_interval:{
                onInterValPicker();
                break;
            }
            case R.id.dlg_water_service_alarm_apply_btn:{
                // Always sends agree as true with the current field values, so whatever the
                // pickers or the server result last wrote is what gets submitted.
                setWaterIntakeNoti(true,
                        mStartTime,mEndTime,mIntervalTime);
                break;
            }
        }
    }
    /**
     * Opens a time picker whose result goes to the start field when timeStart is true, otherwise
     * to the end field, updating both the stored hour and its label.
     */
    private void onTimeDlg(final boolean timeStart){
        new TimePickerDialog(getContext()).setListener(new TimePickerDialog.Listener() {
            @Override
            public void onDateSelected(int _h, int _m, boolean _isAm,Date date) {
            }

            // Receives the picked hour and whether it is before noon. For example, value 3 with
            // mIsAm false stores and shows 15, while value 3 with mIsAm true stores 3.
            @Override
            public void onDateSelected(int value, boolean mIsAm) {
                // afternoon hours are stored in 24-hour form
                if(mIsAm){
                    if(timeStart){
                        mStartTime = value;
                        mStartTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_start_time1),value));
                    }else{
                        mEndTime = value;
                        mEndTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_start_time1),value));
                    }
                }else{
                    if(timeStart){
                        mStartTime = value+12;
                        mStartTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_end_time),value+12));
                    }else{
                        mEndTime = value+12;
                        mEndTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_end_time),value+12));
                    }
                }

            }
        }).show();
    }


    /**
     * Opens an interval picker. The chosen item is cast to Integer, so the picker must deliver
     * Integer values or the cast throws ClassCastException.
     */
    private void onInterValPicker(){
        new InterValPickerDlg(getContext()).setTitleText(getContext().getResources().getString(R.string.interval_picker_dlg_title)).setListener(new InterValPickerDlg.Listener() {
            @Override
            public void onItemSelected(Object value) {
                Log.e(TAG,"value : " + value);
                mIntervalTime = (Integer)value;
                mIntervalTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_interval),mIntervalTime));
            }
        }).show();
    }

    /**
     * Builds the request body. agree is always put, while start, end and interval are each left
     * out when they equal -1, so a call with end -1 sends only agree, start and interval.
     */
    private void setWaterIntakeNoti(boolean agree,int start,int end,int interval){

        Calendar mCalendar = new GregorianCalendar();
        TimeZone mTimeZone =  mCalendar.getTimeZone();
        mTimeZone.getRawOffset();

        HashMap<String,Object> params  = new HashMap<>();
        params.put("agree",agree);
        if(start!=-1){
            params.put("start",start);
        }
        if(end!=-1){
            params.put("end",end);
        }
        if(interval!=-1){
            params.put("interval",interval);
        }

        // The request is keyed by the stored username. The reply comes back asynchronously, and
        // only a successful response dismisses the dialog.
        RestClient.getInstance().get()
                .setWaterIntakeNoti(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(),params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                       if(response.isSuccessful()){
                           LogUtil.e(TAG,"isSuccessful");
                           dismiss();
                       }
                    }

                    // Failures are only logged, so the dialog stays open with the user's choices
                    // and apply can be pressed again.
                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG,"clientError : " + response.message());
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG,"serverError : " + response.message());
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG,"networkError : " + e.getMessage());
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG,"unexpectedError : " + t.getMessage());
                    }
                });
    }

    /**
     * Posts to the main looper so the views are touched on the UI thread, whatever thread the
     * callback runs on.
     */
    private void onWaterNotiUiUpdate(final WaterIntakeResult result){
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG,"onWaterNotiUiUpdate");

                // When the user has agreed, each of start, end and interval is copied into its
                // field and label unless it is -1; a -1 leaves the current value in place.
                if(result.getResult().getWater_noti().isAgree()){
                    if(result.getResult().getWater_noti().getStart()!=-1){
                        mStartTime = result.getResult().getWater_noti().getStart();
                         // Hours above 12 use the end-time format string and the rest use the
                         // start-time one, so a start of 21 uses the end-time format and 9 uses
                         // the start-time one.
                         if(result.getResult().getWater_noti().getStart()>12){
                            mStartTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_end_time),
                                    result.getResult().getWater_noti().getStart()));
                        }else{
                            mStartTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_start_time1),
                                    result.getResult().getWater_noti().getStart()));
                         }
                    }
                    if(result.getResult().getWater_noti().getEnd()!=-1){
                        mEndTime = result.getResult().getWater_noti().getEnd();
                        if(result.getResult().getWater_noti().getEnd()>12){
                            mEndTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_end_time),
                                    result.getResult().getWater_noti().getEnd()));
                        }else{
                            mEndTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_start_time1),
                                    result.getResult().getWater_noti().getEnd()));
                        }
                    }
                    if(result.getResult().getWater_noti().getInterval()!=-1){
                        mIntervalTime = result.getResult().getWater_noti().getInterval();
                        mIntervalTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_interval),
                                result.getResult().getWater_noti().getInterval()));
                    }

                }else{
                    // When not agreed, the labels are redrawn from the current fields and the
                    // fields stay unchanged.
                    mStartTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_start_time1),mStartTime));
                    mEndTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_end_time),mEndTime));
                    mIntervalTextView.setText(String.format(getContext().getResources().getString(R.string.dlg_water_alarm_push_interval),mIntervalTime));
                }


            }
        });
    }

    /**
     * Fetches the user's saved reminder settings by stored username. Only a successful reply
     * reaches onWaterNotiUiUpdate; other outcomes are logged and leave the defaults on screen.
     */
    private void getWaterIntakeNoti(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("app_version","1.8.0");
        params.put("device_type","android");
        RestClient.getInstance().get()
                .getWaterIntakeNoti(SecurePrefManager.with(getContext()).get("username").defaultValue("").go())
                .enqueue(new MyCallback<WaterIntakeResult>() {
                    @Override
                    public void success(Response<WaterIntakeResult> response) {
                        if(response.isSuccessful()){
                             onWaterNotiUiUpdate(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG,"clientError : " + response.message());
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG,"serverError : " + response.message());
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG,"networkError : " + e.getMessage());
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG,"unexpectedError : " + t.getMessage());
                    }
                });
    }
}
