/*
 * Shows a non-cancellable dialog that offers a daily forecast push and lets the user choose its
 * hour. Tapping the time row opens a picker, whose callback stores a 24-hour hour and refreshes
 * the label. The yes button sends that hour and the zone offset to the server under the
 * "daily_forecast" key for the stored username. The no button asks the server to remove that key.
 * Both buttons dismiss the dialog at once, and the request results are only logged.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Picker.TimePickerDialog;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Response;

public class PromotionWeatherPushDlg extends Dialog implements View.OnClickListener {

    private final static String TAG = PromotionWeatherPushDlg.class.getSimpleName();

    private RelativeLayout mPushTimeLayout;
    private TextView mTimeTextView;
    private TextView mTimeTextView1;
    private Button mNoBtn;
    private Button mYesBtn;

    /**
     * Hour of day in 24-hour form. It is sent as "hour" and seeds the picker. It starts at 7 until
     * the user picks a time.
     */
    private int mHour;
    /**
     * Used only as the picker's default minute. No callback here changes it.
     */
    private int mMinute;
    /**
     * Last picked half-day flag from the picker. True keeps the picked hour unchanged.
     */
    private boolean mAmPm;

    public PromotionWeatherPushDlg(Context context) {
        super(context, 2131755197);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427669);

        mPushTimeLayout = (RelativeLayout) findViewById(R.id.push_time_layout);
        mTimeTextView = (TextView) findViewById(R.id.time_textview);
        mTimeTextView1 = (TextView) findViewById(R.id.time_textview1);
        mNoBtn = (Button) findViewById(R.id.no);
        mYesBtn = (Button) findViewById(R.id.yes);

        mPushTimeLayout.setOnClickListener(this);
        mNoBtn.setOnClickListener(this);
        mYesBtn.setOnClickListener(this);

        // Sets the default time to 7:30, and the label shows only the hour, 7. Yes without a pick
        // therefore sends 7.
        mMinute = 30;
        mHour = 7;
        mTimeTextView.setText(String.format(getContext().getResources().getString(2131690207), mHour));

        // With both calls set, back presses and outside touches cannot close the dialog. Only the
        // no and yes buttons close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params;

        switch (v.getId()) {
            case R.id.push_time_layout:
                // The picker opens at the current mHour and mMinute, so it reflects any earlier
                // pick made in this dialog.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext())
                        .setDefaultTime(mHour, mMinute)
                        .setListener(new TimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(int hour, int minute, boolean amPm, Date date) {

                            }

                            @Override
                            public void onDateSelected(int hour, boolean amPm) {
                                LogUtil.e(TAG, "hour : " + hour);
                                LogUtil.e(TAG, "isAmPm : " + amPm);

                                // Converts the picked hour to 24-hour form. For example, 7 with
                                // amPm false gives 19, and 7 with true stays 7.
                                if (!amPm) {
                                    mHour = hour + 12;
                                } else {
                                    mHour = hour;
                                }

                                mAmPm = amPm;
                                // The extra note is shown only for the default 7 in the true half.
                                // Any other choice hides it.
                                if (mHour == 7 && mAmPm) {
                                    mTimeTextView1.setVisibility(View.VISIBLE);
                                } else {
                                    mTimeTextView1.setVisibility(View.GONE);
                                }

                                // The label shows the picked hour, not mHour, using one of two
                                // format strings chosen by the half-day flag. A pick of 7 with
                                // false therefore displays 7, not 19.
                                if (mAmPm) {
                                    mTimeTextView.setText(String.format(getContext().getResources().getString(2131690207), hour));
                                }
                                else {
                                    mTimeTextView.setText(String.format(getContext().getResources().getString(2131690206), hour));
                                }
                            }
                        });

                timePickerDialog.show();

                break;
            case R.id.no:
                // Dismisses without waiting for the removal call, so a failure is not shown to the
                // user.
                removeSetting("daily_forecast");
                dismiss();
                break;
            case R.id.yes:
                params = new HashMap<>();
                // The zone's offset now, daylight saving included, in whole hours cut toward zero.
                // For example, +9:00 gives 9, and +5:30 gives 5.
                params.put("offset", Utils.getOffset());
                // Sends the 24-hour value, for example 19 for an evening pick of 7.
                params.put("hour", mHour);

                setSetting("daily_forecast", params);
                dismiss();
                break;
        }
    }

    /**
     * Reads the saved username from secure preferences and enqueues the save call asynchronously,
     * so the caller returns at once. Every outcome, success or failure, is only logged, with no
     * retry and no change to the UI.
     */
    private void setSetting(String sco_uid, HashMap<String, Object> params) {
        RestClient.getInstance().get().setSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), sco_uid, params).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "isSuccessful");
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    /**
     * Mirrors setSetting, but sends only the username and key, with no parameters. Its outcomes
     * are likewise only logged.
     */
    private void removeSetting(String sco_uid) {
        RestClient.getInstance().get().removeSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), sco_uid).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "isSuccessful");
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }
}
