/*
 * Shows today's water intake on the home screen as a progress bar and an editable number measured
 * against a daily target. The user can change the intake or the target through dialogs or by
 * typing, and each change is sent to the server through RestClient. A successful intake change
 * triggers a fresh fetch, and that fetch redraws the view through onUpdateUi. Intake and target
 * are kept in ml in shared fields and are converted to ounces only for display, based on a stored
 * unit or the device locale. A local Realm store, opened in init, reopened on attach and closed on
 * detach, holds the time of the last water-alarm promotion dialog so that dialog is not shown too
 * often.
 */
package co.melsato.skincare.Widget.Home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.TipClickListener;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Realm.WaterPromotionObject;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Model.WaterIntake.ReceiveWaterIntake;
import co.melsato.skincare.Model.WaterIntake.WaterIntakeResult;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Dialog.PromotionWaterAlarmPushDlg;
import co.melsato.skincare.Widget.Dialog.WaterIntakeDlg;
import co.melsato.skincare.Widget.Dialog.WaterIntakeTargetDlg;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.TextView.EnhancedEditText;
import co.melsato.skincare.Widget.TextView.onBackPress;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Response;

/**
 * The view is its own click and editor listener: one onClick switch serves both tappable views,
 * and onEditorAction handles the keyboard Done action on the typed intake.
 */
public class WaterInTakeView extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = WaterInTakeView.class.getSimpleName();

    /**
     * Daily goal in ml. It is the progress bar's maximum and is sent as water_total with each
     * intake change; it falls back to 2000 whenever the server gives no usable goal.
     */
    private int mTotal = 2000;

    /**
     * Today's intake in ml. It stays -1 until the first fetch answers. It is changed before an
     * insert request is sent, and changed back by the same amount if that request fails.
     */
    private int mCurrentWaterValue = -1;

    /**
     * Realm handles for the promotion timestamp store; query and result are only filled inside
     * onWaterAlarmPromotion.
     */
    private RealmConfiguration         config;
    private Realm                      realm;
    private RealmQuery<WaterPromotionObject>     query;
    private RealmResults<WaterPromotionObject> result;

    private ProgressBar         mWaterGraph;
    private EnhancedEditText    mWaterInTakeValueText;
    private TextView            mWaterTargetText;
    private TextView            mWaterMountText;
    private LocationState       mLocationState;
    private PrefsManager        mPrefsManager;
    private LinearLayout        mAddWater;
    private TipClickListener    mListener;
    private TextView            mTitleTextTip;
    private TextView            mMaxWaterText;
    /**
     * Mirrors mTotal and is handed to the target dialog as its starting value.
     */
    private int                 mTargetWaterMount = 2000;

    private boolean             isOverWater = false;

    private TextView mWaterIntakeAddToolTip;
    private TextView mWaterIntakeGoalToolTip;

    /**
     * Groups thousands for ml text; in a locale that uses commas, 1500 becomes "1,500".
     */
    private DecimalFormat myFormatter;

    /**
     * Set by getWaterIntakeNoti; while true the promotion dialog is not offered. It stays false
     * until that request answers.
     */
    private boolean isWaterServiceAlarm = false;

    /**
     * Both shorter constructors delegate here, so init runs exactly once for each instance.
     */
    public WaterInTakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WaterInTakeView(Context context) {
        this(context, null);
    }

    public WaterInTakeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns this so it can be chained after construction. With no listener set, a tap on the tip
     * title does nothing.
     */
    public WaterInTakeView setListener(TipClickListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Inflates the layout, opens Realm, binds views and wires listeners, then starts the
     * notification-setting request. onAttachedToWindow relies on config and mPrefsManager set
     * here.
     */
    private void init(Context context) {
        inflate(context, R.layout.home_home_fragment, this);

        // The store is named water.realm; on a schema change it is wiped instead of migrated,
        // which drops the saved promotion time.
        config = new RealmConfiguration.Builder()
                .name("water.realm")
                .deleteRealmIfMigrationNeeded()
                .build();

        realm = Realm.getInstance(config);

        mLocationState = LocationState.with(getContext());
        mPrefsManager = new PrefsManager(getContext());

        myFormatter = new DecimalFormat("###,###");

        mTitleTextTip = (TextView) findViewById(R.id.title_text_tip);
        mWaterInTakeValueText = (EnhancedEditText) findViewById(R.id.water_intake_value_text);
        mWaterGraph = (ProgressBar) findViewById(R.id.water_intake_graph);
        mAddWater = (LinearLayout) findViewById(R.id.water_intake_add);
        mWaterTargetText = (TextView) findViewById(R.id.water_intake_use_text);
        mWaterMountText = (TextView) findViewById(R.id.water_intake_bottle_value);
        mMaxWaterText = (TextView) findViewById(R.id.water_intake_bottle_max_value);

        mWaterIntakeAddToolTip = (TextView) findViewById(R.id.water_intake_add_tooltip);
        mWaterIntakeGoalToolTip = (TextView) findViewById(R.id.water_intake_goal_tooltip);

        mAddWater.setOnClickListener(this);
        mWaterTargetText.setOnClickListener(this);
        mWaterInTakeValueText.setOnEditorActionListener(this);
        // Back only clears focus. Since a value is submitted only on the Done action, backing out
        // leaves the intake unchanged on the server.
        mWaterInTakeValueText.setOnBackPressListener(new onBackPress() {
            @Override
            public void onBackPress() {
                mWaterInTakeValueText.clearFocus();
            }
        });

        mTitleTextTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onTipClick();
                }
            }
        });

        // The request runs once, at construction, so a promotion check that happens before it
        // answers still sees isWaterServiceAlarm as false.
        getWaterIntakeNoti();
    }

    /**
     * Runs on every attach: it reopens Realm if an earlier detach closed it, slides in any tooltip
     * not yet dismissed, and fetches the current intake again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");

        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(config);
        }

        // The hasFired keys are set in onClick when the matching view is tapped, so each tooltip
        // animates in on every attach until its first tap.
        if (mPrefsManager.hasFired("water_intake_goal_tooltip")) {
            mWaterIntakeGoalToolTip.setVisibility(GONE);
        }
        else {
            // The tooltip is made visible in onStart so it appears as the slide begins.
            ViewAnimator
                    .animate(mWaterIntakeGoalToolTip)
                    .slideRight()
                    .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                }
                            }
                    )
                    .onStart(new AnimationListener.Start() {
                                 @Override
                                 public void onStart() {
                                     mWaterIntakeGoalToolTip.setVisibility(VISIBLE);
                                 }
                             }
                    )
                    .duration(500) // 500ms
                    .start();
        }

        if (mPrefsManager.hasFired("water_intake_add_tooltip")) {
            mWaterIntakeAddToolTip.setVisibility(GONE);
        }
        else {
            ViewAnimator
                    .animate(mWaterIntakeAddToolTip)
                    .slideBottom()
                    .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                }
                            }
                    )
                    .onStart(new AnimationListener.Start() {
                                 @Override
                                 public void onStart() {
                                     mWaterIntakeAddToolTip.setVisibility(VISIBLE);
                                 }
                             }
                    )
                    .duration(500) // 500ms
                    .start();
        }

        // Yesterday's date is formatted as yyyyMMdd and parsed to an int to serve as the second
        // date argument; today comes from Utils.getNowDate.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, -1);

        SimpleDateFormat beforeFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        getWaterInTake(Utils.getNowDate(), Integer.parseInt(beforeFormat.format(calendar.getTime())));
    }

    /**
     * Closes the Realm opened for this view. Later callbacks check isClosed, so they skip Realm
     * work after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Posts to the main looper so the views are touched on the UI thread, whichever thread
     * delivers the response. It has one branch for the no-record marker and one for a returned
     * record.
     */
    private void onUpdateUi(ReceiveWaterIntake water) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // With no record for today, intake is shown as 0, and the target has to come from
                // the user settings, which getSettingData loads.
                if (water.getResult().equals("__SVR_MSG_NOWATER__")) {
                    mCurrentWaterValue = 0;

                    mWaterGraph.setProgress(mCurrentWaterValue);

                    // Unit rule used throughout: a stored "water_unit" of "oz" means ounces and
                    // any other stored value means ml; if nothing is stored, GB and US locales get
                    // ounces and all others ml.
                    if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()) {
                        if (PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                            mWaterInTakeValueText.setSuffixText(getResources().getString(R.string.main_ounce_abbr));
                        }
                        else {
                            mWaterInTakeValueText.setSuffixText(getResources().getString(R.string.main_ml));
                        }
                    }
                    else {
                        if (Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")) {
                            mWaterInTakeValueText.setSuffixText(getResources().getString(R.string.main_ounce_abbr));
                        }
                        else {
                            mWaterInTakeValueText.setSuffixText(getResources().getString(R.string.main_ml));
                        }
                    }

                    mWaterInTakeValueText.setText(String.valueOf(0));

                    getSettingData();
                }
                else {
                    // Only the first record in the list is read. A goal of -1 means none is set,
                    // and 2000 ml is used instead.
                    mTotal = water.getReceiveWaterIntakeResult().get(0).getTotal_water_aim();
                    mTargetWaterMount = water.getReceiveWaterIntakeResult().get(0).getTotal_water_aim();
                    mCurrentWaterValue = (int)water.getReceiveWaterIntakeResult().get(0).getWater_intake();

                    if (water.getReceiveWaterIntakeResult().get(0).getTotal_water_aim() != -1) {
                        onUpDateMountText(water.getReceiveWaterIntakeResult().get(0).getTotal_water_aim());
                    }
                    else {
                        mTotal = 2000;
                        mTargetWaterMount = 2000;

                        onUpDateMountText(2000);
                    }

                    mWaterGraph.setMax(mTotal);

                    // The bar is capped at its maximum: 2500 of a 2000 goal fills it completely
                    // while the text still shows 2500.
                    if ((int)water.getReceiveWaterIntakeResult().get(0).getWater_intake() > mTotal) {
                        mWaterGraph.setProgress(mTotal);
                    }
                    else {
                        mWaterGraph.setProgress((int)water.getReceiveWaterIntakeResult().get(0).getWater_intake());
                    }

                    // ml are shown as fluid ounces (1 ml = 0.0338135 oz)
                    if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()) {
                        if (PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                            mWaterInTakeValueText.setSuffixText(getResources().getString(R.string.main_ounce_abbr));
                            // 1500 ml × 0.0338135 = 50.72025, shown as "50.72".
                            mWaterInTakeValueText.setText(String.format(Locale.US, "%.2f", mCurrentWaterValue * 0.0338135f));
                        }
                        else {
                            mWaterInTakeValueText.setSuffixText(getResources().getString(R.string.main_ml));
                            // Locale.US with %,d gives "1,500"; onCalculatorWater strips those
                            // commas before parsing the value back.
                            mWaterInTakeValueText.setText(String.format(Locale.US, "%,d", mCurrentWaterValue));
                        }
                    }
                    else {
                        if (Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")) {
                            mWaterInTakeValueText.setSuffixText(getResources().getString(R.string.main_ounce_abbr));
                            mWaterInTakeValueText.setText(String.format(Locale.US, "%.2f", mCurrentWaterValue * 0.0338135f));
                        }
                        else {
                            mWaterInTakeValueText.setSuffixText(getResources().getString(R.string.main_ml));
                            mWaterInTakeValueText.setText(String.format(Locale.US, "%,d", mCurrentWaterValue));
                        }
                    }

                    mWaterGraph.invalidate();
                }
            }
        });
    }

    /**
     * Writes the goal into the two target labels. The ounce format strings receive a float, for
     * example 2000 ml × 0.0338135 = 67.627, and the ml format strings receive the grouped text
     * "2,000".
     */
    private void onUpDateMountText(int mountText) {
        if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()) {
            if (PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                mWaterMountText.setText(String.format(getResources().getString(R.string.main_water_target_use_toz), mountText * 0.0338135f));
                mMaxWaterText.setText(String.format(getResources().getString(R.string.main_water_target_max_toz), mountText * 0.0338135f));
            }
            else {
                mWaterMountText.setText(String.format(getResources().getString(R.string.main_water_target_use_text), myFormatter.format(mountText)));
                mMaxWaterText.setText(String.format(getResources().getString(R.string.main_water_target_max_text), myFormatter.format(mountText)));
            }
        }
        else {
            if (Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")) {
                mWaterMountText.setText(String.format(getResources().getString(R.string.main_water_target_use_toz), mountText * 0.0338135f));
                mMaxWaterText.setText(String.format(getResources().getString(R.string.main_water_target_max_toz), mountText * 0.0338135f));
            }
            else {
                mWaterMountText.setText(String.format(getResources().getString(R.string.main_water_target_use_text), myFormatter.format(mountText)));
                mMaxWaterText.setText(String.format(getResources().getString(R.string.main_water_target_max_text), myFormatter.format(mountText)));
            }
        }
    }

    /**
     * Each branch first marks its tooltip as fired and hides it, even when the connectivity check
     * then blocks the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.water_intake_add:

                mPrefsManager.setFired("water_intake_add_tooltip");
                mWaterIntakeAddToolTip.setVisibility(GONE);

                // The intake dialog opens only when the network and airplane-mode check returns
                // -1; any other result skips it, and the check is given the texts to show in its
                // alert.
                if (Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.custom_alert_notification_disabled_message)), Html.fromHtml(getResources().getString(R.string.custom_alert_notification_disabled_button_label))) == -1) {
                    // The dialog starts from the current intake in ml.
                    new WaterIntakeDlg(getContext()).setCurrentTake(mCurrentWaterValue)
                            .setListener(new WaterIntakeDlg.onWaterIntakeDlgListener() {
                                @Override
                                public void onConfirmBtn(WaterIntakeDlg dlg, int value, boolean isAdd) {
                                    dlg.dismiss();

                                    // previousValue is kept so the amount actually sent can be
                                    // recomputed if the cap applies.
                                    int previousValue = mCurrentWaterValue;
                                    mCurrentWaterValue += isAdd ? value : -value;

                                    // cap the intake at 9999 and send only the part actually added
                                    if (mCurrentWaterValue > 9999) {
                                        mCurrentWaterValue = 9999;
                                        // Example: intake 9500 plus 800 gives 10300, which is
                                        // capped to 9999, so value becomes 499 and 499 is sent.
                                        value = mCurrentWaterValue - previousValue;
                                    }

                                    // Removals go out as a negative delta. For example, removing
                                    // 200 from 1000 sets the intake to 800 and sends -200.
                                    InsertWaterInTake(!isAdd ? -value : value);
                                }
                            }).show();
                }
                break;
            case R.id.water_intake_use_text:

                mPrefsManager.setFired("water_intake_goal_tooltip");
                mWaterIntakeGoalToolTip.setVisibility(GONE);

                if (Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.custom_alert_notification_disabled_message)), Html.fromHtml(getResources().getString(R.string.custom_alert_notification_disabled_button_label))) == -1) {
                    // The dialog opens at the current goal; the float it returns is truncated to
                    // int before it is sent.
                    new WaterIntakeTargetDlg(getContext()).setMount(mTargetWaterMount)
                            .setListener(new WaterIntakeTargetDlg.onWaterIntakeDlgListener() {
                                @Override
                                public void onConfirmBtn(WaterIntakeTargetDlg dlg, float value) {
                                    dlg.dismiss();
                                    InsertWaterInTakeTotal((int)value);
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Sends an intake of 0, so only the goal changes. On success the settings are read again to
     * redraw the goal; failures are only logged, and the intake is not fetched again.
     */
    private void InsertWaterInTakeTotal(int total) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("water_intake", 0);
        params.put("observation_date", Utils.getNowDate());
        params.put("water_total", total);
        params.put("appVersion", "1.8.0");

        // The username comes from secure preferences, with an empty string when none is stored.
        RestClient.getInstance().get().onInsertWaterIntake(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {

                if (response.isSuccessful()) {
                    getSettingData();
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError : " + response.message());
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
     * take is a signed delta in ml that has already been applied to mCurrentWaterValue. On success
     * the intake is fetched again and the promotion is checked. On any failure the delta is
     * subtracted back: after adding 250 to 1000 (giving 1250), a failure returns it to 1000, and
     * after a delta of -300 the value is raised by 300 again.
     */
    private void InsertWaterInTake(final int take) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("water_intake", take);
        params.put("observation_date", Utils.getNowDate());
        params.put("water_total", mTotal);
        params.put("appVersion", "1.8.0");

        RestClient.getInstance().get().onInsertWaterIntake(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {

                if (response.isSuccessful()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DATE, -1);

                    SimpleDateFormat beforeFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                    // Same date pair as on attach; the fetched values replace the locally adjusted
                    // intake.
                    getWaterInTake(Utils.getNowDate(), Integer.parseInt(beforeFormat.format(calendar.getTime())));
                    // This runs right after the fetch is queued, not after it answers.
                    onWaterAlarmPromotion();
                }
            }

            @Override
            public void clientError(Response<?> response) {
                mCurrentWaterValue -= take;
            }

            @Override
            public void serverError(Response<?> response) {
                mCurrentWaterValue -= take;
            }

            @Override
            public void networkError(IOException e) {
                mCurrentWaterValue -= take;
            }

            @Override
            public void unexpectedError(Throwable t) {
                mCurrentWaterValue -= take;
            }
        });
    }

    /**
     * Only a successful response updates the view; every failure callback is empty, so the view
     * keeps its previous values.
     */
    private void getWaterInTake(int startdate, int lastdate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_date", startdate);
        params.put("finish_date", lastdate);

        RestClient.getInstance().get().onReceiveWaterIntake(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<ReceiveWaterIntake>() {
            @Override
            public void success(Response<ReceiveWaterIntake> response) {

                if (response.isSuccessful()) {
                    onUpdateUi(response.body());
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
     * Loads the user's goal. A goal of 0, or a set isWaterInTakeSort flag, gives the 2000 ml
     * default; otherwise the server goal is used. Only the goal labels and the bar maximum change,
     * not the intake text.
     */
    private void getSettingData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");

        RestClient.getInstance().get().onReceiveUserSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<ReceiveUserSetting>() {
            @Override
            public void success(final Response<ReceiveUserSetting> response) {
                if (response.isSuccessful()) {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A response is posted to the main looper because it resizes the bar
                            // and rewrites labels.
                            if (response.body().getmTotalWaterAim() != 0) {

                                if (response.body().isWaterInTakeSort()) {
                                    mTargetWaterMount = 2000;
                                    mTotal = 2000;

                                    mWaterGraph.setMax(mTotal);
                                    mWaterGraph.invalidate();
                                    onUpDateMountText(2000);
                                }
                                else {
                                    mTargetWaterMount = response.body().getmTotalWaterAim();
                                    mTotal = response.body().getmTotalWaterAim();

                                    mWaterGraph.setMax(mTotal);
                                    mWaterGraph.invalidate();
                                    onUpDateMountText(response.body().getmTotalWaterAim());
                                }
                            }
                            else {
                                mTargetWaterMount = 2000;
                                mTotal = 2000;

                                mWaterGraph.setMax(mTotal);
                                mWaterGraph.invalidate();
                                onUpDateMountText(2000);
                            }
                        }
                    });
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
     * Reads whether the user has agreed to water notifications and stores the answer in
     * isWaterServiceAlarm; errors are only logged and leave the flag as it was.
     */
    private void getWaterIntakeNoti() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");

        RestClient.getInstance().get().getWaterIntakeNoti(SecurePrefManager.with(getContext()).get("username").defaultValue("").go()).enqueue(new MyCallback<WaterIntakeResult>() {
            @Override
            public void success(Response<WaterIntakeResult> response) {
                if (response.isSuccessful()) {
                    isWaterServiceAlarm = response.body().getResult().getWater_noti().isAgree();
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError : " + response.message());
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError : " + response.message());
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError : " + e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    /**
     * Whole days since the last recorded promotion, kept as a field between calls.
     */
    private long diff_day = 0;

    /**
     * Offers the promotion dialog only when it has not been marked shown in secure preferences,
     * notifications are not already agreed, and Realm is open. It is shown if no time is stored or
     * at least a day has passed, and the current time is then saved in every case that passes
     * these checks.
     */
    private void onWaterAlarmPromotion() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!SecurePrefManager.with(getContext()).get("water_alarm_service_show").defaultValue(false).go() && !isWaterServiceAlarm && realm != null && !realm.isClosed()) {
                    long now = System.currentTimeMillis();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(now);

                    query = realm.where(WaterPromotionObject.class);
                    result = query.findAll();

                    if (result.size() > 0) {
                        Calendar previous_calendar = Calendar.getInstance();
                        // Reads the last row; since setPromotionDateTime always writes id 0, this
                        // is the most recently saved time.
                        previous_calendar.setTimeInMillis(result.get(result.size() - 1).getTime());

                        long time = result.get(result.size() - 1).getTime();
                        long diff = now - time;

                        // Milliseconds are divided down to whole days, so 30 hours gives 1 and 20
                        // hours gives 0.
                        diff_day = (diff / (1000 * 60 * 60 * 24));

                        LogUtil.e(TAG, "diff_day : " + diff_day);

                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

                        // a new calendar day counts as at least one day since the last prompt
                        try {
                            Date date1 = format.parse(format.format(calendar.getTime()));
                            Date date2 = format.parse(format.format(previous_calendar.getTime()));

                            // Example: last prompt at 23:00, now 01:00 the next day. The elapsed
                            // days are 0, but the date strings differ, so diff_day becomes 1 and
                            // the dialog shows.
                            if (date1.after(date2)) {
                                diff_day = 1L;
                            }
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        LogUtil.e(TAG, "diff_day : " + diff_day);

                        // On the same calendar day and under 24 hours, diff_day stays 0 and no
                        // dialog appears.
                        if (diff_day >= 1) {
                            new PromotionWaterAlarmPushDlg(getContext()).show();
                        }
                    }
                    else {
                        // With no stored time, this is the first check, so the dialog is shown.
                        new PromotionWaterAlarmPushDlg(getContext()).show();
                    }

                    // Saving here also restarts the one-day count when no dialog was shown.
                    setPromotionDateTime();
                }
            }
        });
    }

    /**
     * Writing always with id 0 through copyToRealmOrUpdate replaces the same row, so the store
     * holds only the latest prompt time. It is skipped when the view is detached and Realm is
     * closed.
     */
    private void setPromotionDateTime() {

        if (realm != null && realm.isClosed() == false) {
            long now = System.currentTimeMillis();

            realm.beginTransaction();

            WaterPromotionObject timeline = new WaterPromotionObject();
            timeline.set_id(0);
            timeline.setTime(now);

            realm.copyToRealmOrUpdate(timeline);
            realm.commitTransaction();
        }
    }

    /**
     * Only the Done action submits; focus is cleared and the keyboard hidden first. Returning
     * false leaves the event unconsumed, so default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        LogUtil.e(TAG, "actionId : " + actionId);

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            mWaterInTakeValueText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            onCalculatorWater();
        }

        return false;
    }

    /**
     * Turns the typed text into an absolute intake in ml and sends the difference from the current
     * intake as one delta.
     */
    private void onCalculatorWater() {
        // An emptied field is refilled with the current intake in the shown unit, and nothing is
        // sent.
        if (mWaterInTakeValueText.getText().toString().isEmpty()) {
            boolean isOunce = !PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()
                    ? PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")
                    : (Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US"));
            mWaterInTakeValueText.setText(isOunce ? String.format(Locale.US, "%.2f", mCurrentWaterValue * 0.0338135f) : String.format(Locale.US, "%,d", mCurrentWaterValue));
        }
        else {
            String waterValueString = "";

            // The shown intake can carry grouping commas, so 1500 is shown as "1,500".
            // Integer.parseInt would reject those commas.
            if (mWaterInTakeValueText.getText().toString().contains(",")) {
                waterValueString = mWaterInTakeValueText.getText().toString().replace(",", "");
            }
            else {
                waterValueString = mWaterInTakeValueText.getText().toString();
            }

            int value = 0;

            // ounces entered are converted back to ml (1 oz = 29.57353 ml)
            if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()) {
                if (PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                    // Example: typing 16.9 oz gives 16.9 × 29.57353 = 499.79, truncated to 499 ml.
                    value = (int)(Float.parseFloat(waterValueString.replaceAll("\\s","")) * 29.57353);
                }
                else {
                    // Whitespace is removed first, so "1 500" parses as 1500.
                    value = Integer.parseInt(waterValueString.replaceAll("\\s",""));
                }
            }
            else {
                if (Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")) {
                    value = (int)(Float.parseFloat(waterValueString.replaceAll("\\s","")) * 29.57353);
                }
                else {
                    value = Integer.parseInt(waterValueString.replaceAll("\\s",""));
                }
            }

            // the server receives the difference to the current intake
            if (value > mTotal) {
                int gap = value - mCurrentWaterValue;

                mCurrentWaterValue = value;
                InsertWaterInTake(gap);
            }
            else if (mCurrentWaterValue > value) {
                int gap = mCurrentWaterValue - value;

                mCurrentWaterValue -= gap;

                InsertWaterInTake(-gap);
            }
            else {
                int gap = value - mCurrentWaterValue;

                mCurrentWaterValue += gap;
                InsertWaterInTake(gap);
            }
        }
    }
}
