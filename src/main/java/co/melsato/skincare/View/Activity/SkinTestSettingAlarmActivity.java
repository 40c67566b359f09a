/*
 * Shows the user's skin-test alarm times and an on/off switch for them, and keeps both on the
 * server. onCreate reads the starting switch state from the launching intent, sets up the list and
 * its help text, and fetches the times. Every add, edit or delete request goes through the REST
 * client, keyed by the stored username, and on success refetches the whole list so the screen
 * mirrors the server. The switch sends the agree flag and dims the rows while it is off. The
 * isChecked field carries that state into later list refreshes, and getErrorCode reads the code
 * from a server error body.
 */
package co.melsato.skincare.View.Activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Setting.SkinTestAlarm.SkinTestAlarm;
import co.melsato.skincare.Model.Setting.SkinTestAlarm.SkinTestAlarmTimes;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Cosmetic.LeftDragCoordinatorLayout;
import co.melsato.skincare.Widget.Dialog.TipFullDialog;
import co.melsato.skincare.Widget.Picker.TimePickerDialog;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.Switch.BetterSwitch;
import co.melsato.skincare.Widget.View.VerticalImageSpan;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Response;

public class SkinTestSettingAlarmActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SkinTestSettingAlarmActivity.class.getSimpleName();

    private RelativeLayout mBackBtn;
    private RelativeLayout mAddBtn;
    private LinearLayout mEmptyView;
    private RecyclerView mRecyclerView;
    private TextView mDescTextView;

    private SkinTestAlarmAdapter mAdapter;

    private BetterSwitch mAlarmSwitch;

    private PrefsManager prefsManager;

    /**
     * Read from the launching intent in onCreate, and updated in onCheckedChanged whenever a
     * switch change is sent to the server.
     */
    private boolean isChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_skintestalarm);

        // The "skin_test_alarm" extra gives the starting switch state. It falls back to false when
        // the extra or the whole bundle is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isChecked = bundle.getBoolean("skin_test_alarm", false);
        }

        prefsManager = new PrefsManager(this);

        mBackBtn = (RelativeLayout) findViewById(R.id.settingtime_backRelativeLayout);
        mAddBtn = (RelativeLayout) findViewById(R.id.settingtime_addRelativeLayout);
        mAlarmSwitch = (BetterSwitch) findViewById(R.id.settingalarm_alarmbutton_BetterSwitch);
        mEmptyView = (LinearLayout) findViewById(R.id.settingtime_emtpy_view);
        mDescTextView = (TextView) findViewById(R.id.stringTextView);
        mRecyclerView = (RecyclerView) findViewById(R.id.settingalarm_recycleview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The listener gets the row's hour and minute rather than its position, because the server
        // removes an alarm by its time. deleteSkinTestTimes then refetches the list.
        mAdapter = new SkinTestAlarmAdapter(this).setDeleteListener(new onDeleteListener() {
            @Override
            public void onDelete(int hour, int min) {
                deleteSkinTestTimes(hour, min);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The switch is set here, before its change listener is registered further down, so
        // restoring the saved state does not send an agree request. Only a true state is applied;
        // a false state leaves the switch as the layout defines it.
        if (isChecked) {
            mAlarmSwitch.setChecked(isChecked, true);
        }

        Drawable drawable = getResources().getDrawable(R.drawable.settingalarm_help);
        // An ImageSpan draws its drawable within the drawable's bounds, so the bounds must be set
        // to its intrinsic size or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        String desctxt = getResources().getString(R.string.skintest_alarm_desc);
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        // Five placeholder characters are appended and the span covers exactly those. For example,
        // with a 40-character description the span runs from 40 to 45, so the help icon replaces
        // the placeholder at the end of the text.
        SpannableString spanString = new SpannableString(desctxt + "image");
        spanString.setSpan(span, desctxt.length(), desctxt.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mDescTextView.setText(spanString);

        mBackBtn.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        mDescTextView.setOnClickListener(this);
        mAlarmSwitch.setOnCheckedChangeListener(this);

        // The tip dialog opens by itself only on the first visit. The flag is stored before the
        // dialog is shown, and later visits can still open it by tapping the description.
        if (!prefsManager.hasFired("skin_test_alarm_dialog")) {
            prefsManager.setFired("skin_test_alarm_dialog");
            onTipShow(1);
        }

        getSkinTestTimes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingtime_backRelativeLayout:
                finish();
                break;
            case R.id.stringTextView:
                onTipShow(1);
                break;
            case R.id.settingtime_addRelativeLayout:
                // At most 10 alarm times are allowed. At 10 rows the picker is not opened and a
                // toast is shown instead.
                if (mAdapter.getItemCount() < 10) {
                    // An add has nothing to remove, so the remove time is passed as 0:00 and not
                    // used on this path.
                    onAlarmSetTimeDlg(ALARM_TYPE.ADD_ALARM, 0, 0);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.skintest_alarm_maxcount), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Creates a new TipFullDialog each time and shows it under a fixed tag; the type selects which
     * tip it shows.
     */
    private void onTipShow(int type) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "TipFullDialog";
        TipFullDialog.newInstance(type, "").show(fm, tag);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dimming and the server update run only when the network check returns -1. For any other
        // result, the switch is flipped back and neither of them runs.
        if (Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(R.string.internet_out_popup_txt)),
                Html.fromHtml(getResources().getString(R.string.internet_out_popup_retry_btn))) == -1) {
            // The field is updated before the request is sent and whatever its outcome.
            // onAlarmListUpdate reads it later to decide whether refreshed rows are dimmed.
            this.isChecked = isChecked;
            // Switching off dims the rows (setDim(true)); switching on removes the dim.
            mAdapter.setDim(!isChecked);
            setSkinTestAgree(isChecked);
        } else {
            // Puts the switch back to the state it had before the user's change.
            mAlarmSwitch.setChecked(!isChecked, true);
        }
    }

    /**
     * Applies a fetched alarm list on the UI thread, so it can be called from whichever thread
     * delivers the network callback.
     */
    private void onAlarmListUpdate(final SkinTestAlarm alarm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty times list is treated like no alarms at all and shows the empty
                // view.
                if (alarm.getResult().getTimes() != null && alarm.getResult().getTimes().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setItemList(alarm.getResult().getTimes());
                    // Dimming depends on the isChecked flag, which follows the last switch change
                    // sent to the server. When that flag is true,
                    // the adapter's current dim state is left alone.
                    if (!isChecked)
                        mAdapter.setDim(!isChecked ? true : false);
                } else {
                    onEmptyListUpdate();
                }
            }
        });
    }

    /**
     * Shows the empty placeholder and hides the list, posting to the UI thread for the same reason
     * as onAlarmListUpdate.
     */
    private void onEmptyListUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Holds the alarm times shown in the list and a dim flag that covers every row with a
     * touch-blocking overlay. Rows report deletes through onDeleteListener by hour and minute.
     */
    private class SkinTestAlarmAdapter extends RecyclerView.Adapter {

        private Context mContext;
        private ArrayList<SkinTestAlarmTimes> mDateArrayList;
        private SimpleDateFormat simpleDateFormat;
        private onDeleteListener mListener;
        private boolean isDim = false;

        public SkinTestAlarmAdapter(Context context) {
            mContext = context;
            mDateArrayList = new ArrayList<>();
            simpleDateFormat = new SimpleDateFormat("aa HH:mm", Locale.getDefault());
        }

        /**
         * Replaces the current contents with the given list and redraws all rows. The caller
         * passes a non-empty list.
         */
        public void setItemList(ArrayList<SkinTestAlarmTimes> arrayList) {
            if (mDateArrayList != null && mDateArrayList.size() > 0) {
                mDateArrayList.clear();
            }
            mDateArrayList.addAll(arrayList);
            notifyDataSetChanged();
        }

        /**
         * A change in dimming must reach every visible row, so all rows are rebound.
         */
        public void setDim(boolean isDim) {
            this.isDim = isDim;
            notifyDataSetChanged();
        }

        /**
         * Returns the adapter itself so it can be built and given its listener in one expression.
         */
        public SkinTestAlarmAdapter setDeleteListener(onDeleteListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlarmViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_settingtime, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlarmViewHolder mHolder = (AlarmViewHolder) holder;
            // init is called on every bind, because a recycled row may still carry the layout
            // state of the item it showed before.
            mHolder.coordinatorLayout.init();

            // The title ends with the one-based row number, so the first row gets the title text
            // followed by "1 ".
            String title = getResources().getString(R.string.skintest_alarm_time_title)
                    + String.format("%d ", position + 1);
            mHolder.mTextView.setText(title);

            StringBuilder builder = new StringBuilder();
            // Hours above 12 get the PM label and have 12 subtracted; hours 0 to 12 keep the AM
            // label and print as they are. For example, hour 15 and min 5 show as PM, space,
            // "03:05", and hour 9 and min 30 show as AM, space, "09:30".
            if (mDateArrayList.get(position).getHour() > 12) {
                builder.append(getResources().getString(R.string.label_today_calendar_pm));
            } else {
                builder.append(getResources().getString(R.string.label_today_calendar_am));
            }
            builder.append(" ");
            if (mDateArrayList.get(position).getHour() > 12) {
                builder.append(String.format("%02d", mDateArrayList.get(position).getHour() - 12));
            } else {
                builder.append(String.format("%02d", mDateArrayList.get(position).getHour()));
            }
            builder.append(":");
            builder.append(String.format("%02d", mDateArrayList.get(position).getMin()));
            mHolder.mTimeStampTextView.setText(builder.toString());

            if (isDim) {
                mHolder.viewDim.setVisibility(View.VISIBLE);
                // Swallow touches so dimmed items can't be interacted with
                mHolder.viewDim.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            } else {
                mHolder.viewDim.setVisibility(View.GONE);
                // Holders are reused, so the touch-swallowing listener must be removed here.
                // Otherwise a row that was dimmed earlier would keep blocking touches after the
                // dim is lifted.
                mHolder.viewDim.setOnTouchListener(null);
            }
        }

        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            AlarmViewHolder mHolder = (AlarmViewHolder) holder;
            // sync runs each time a row leaves the screen, matching the init call in
            // onBindViewHolder.
            mHolder.coordinatorLayout.sync();
        }

        @Override
        public int getItemCount() {
            // Returns 0 for an empty list; the add button uses this count for its 10-item cap.
            return mDateArrayList != null && mDateArrayList.size() > 0 ? mDateArrayList.size() : 0;
        }

        /**
         * Binds one alarm row: the title, the formatted time, the dim overlay, and a delete button
         * inside the left-drag layout.
         */
        private class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public LeftDragCoordinatorLayout coordinatorLayout;
            private ImageButton mDelete;
            private LinearLayout mLayout;
            private TextView mTextView;
            private TextView mTimeStampTextView;
            public RelativeLayout viewDim;

            public AlarmViewHolder(View itemView) {
                super(itemView);
                coordinatorLayout = (LeftDragCoordinatorLayout) itemView.findViewById(R.id.coordinator_leftrightdrag);
                mDelete = (ImageButton) itemView.findViewById(R.id.leftrightdrag_deleteImageButton);
                mTextView = (TextView) itemView.findViewById(R.id.settingalarm_time_itemTextView);
                mTimeStampTextView = (TextView) itemView.findViewById(R.id.settingalarm_time_itemTimeTextView);
                viewDim = (RelativeLayout) itemView.findViewById(R.id.dim_layout);
                mLayout = (LinearLayout) itemView.findViewById(R.id.settingalarm_time_itemLinearLayout);

                mLayout.setOnClickListener(this);
                mDelete.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                // Only the delete button acts on a click. A click on the row layout falls through
                // the switch and does nothing.
                switch (v.getId()) {
                    case R.id.leftrightdrag_deleteImageButton:
                        // getAdapterPosition is read at click time, so the hour and minute come
                        // from the row's current place in the list.
                        if (mListener != null)
                            mListener.onDelete(mDateArrayList.get(getAdapterPosition()).getHour(),
                                    mDateArrayList.get(getAdapterPosition()).getMin());
                        break;
                }
            }
        }
    }

    /**
     * Callback from the adapter to the activity, carrying the 24-hour time of the row to delete.
     */
    public interface onDeleteListener {
        void onDelete(int hour, int min);
    }

    /**
     * Chooses whether a picked time is sent as a new alarm or as a replacement for an existing
     * one.
     */
    private enum ALARM_TYPE {
        ADD_ALARM, EDIT_ALARM
    }

    /**
     * Opens the time picker only when the network check returns -1. The removeHour and removeMin
     * values are used only by EDIT_ALARM, as the time being replaced.
     */
    public void onAlarmSetTimeDlg(final ALARM_TYPE alarm_type,
                                  final int removeHour, final int removeMin) {
        if (Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(R.string.internet_out_popup_txt)),
                Html.fromHtml(getResources().getString(R.string.internet_out_popup_retry_btn))) == -1) {
            TimePickerDialog datePickerDialog = new TimePickerDialog(this)
                    .setVisibleHour(true)
                    .setHourStep(10)
                    .setListener(new TimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(int hour, int minute, boolean isAm, Date new_dt) {
                            LogUtil.e(TAG, "hour : " + hour);
                            LogUtil.e(TAG, "minute : " + minute);
                            LogUtil.e(TAG, "isAm : " + isAm);
                            LogUtil.e(TAG, "date : " + new_dt.toString());
                            // The picker reports a 12-hour value with an AM/PM flag. A PM pick has
                            // 12 added to make it 24-hour, so 7 PM becomes 19.
                            if (!isAm) {
                                hour = hour + 12;
                            }

                            // ADD_ALARM sends the picked time alone. EDIT_ALARM sends the old time
                            // to remove and the picked time to add in a single request.
                            switch (alarm_type) {
                                case ADD_ALARM:
                                    setSkinTestTimes(hour, minute);
                                    break;
                                case EDIT_ALARM:
                                    editSkinTestTimes(removeHour, removeMin, hour, minute);
                                    break;
                            }
                        }

                        @Override
                        public void onDateSelected(int hour, boolean isAm) {
                            // This form of the callback carries no minute and is only logged, so
                            // it sends no request.
                            LogUtil.e(TAG, "hour : " + hour);
                            LogUtil.e(TAG, "isAm : " + isAm);
                        }
                    });
            datePickerDialog.show();
        }
    }

    /**
     * Fetches the alarm times for the stored username; an empty string is sent when no username is
     * stored.
     */
    private void getSkinTestTimes() {
        RestClient.getInstance().get()
                .getSkinTestTimes(SecurePrefManager.with(this)
                        .get("username")
                        .defaultValue("")
                        .go())
                .enqueue(new MyCallback<SkinTestAlarm>() {
                    @Override
                    public void success(Response<SkinTestAlarm> response) {
                        // Only a successful response updates the list. serverError, networkError
                        // and unexpectedError are only logged, which leaves the current screen as
                        // it is.
                        if (response.isSuccessful()) {
                            onAlarmListUpdate(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        int error = getErrorCode(response);
                        // An error body with code -4 is treated as "no alarms" and shows the empty
                        // view. Any other client error is only logged.
                        if (error == -4) {
                            onEmptyListUpdate();
                        }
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
     * Sends one new alarm time, then refetches the list instead of inserting the row locally.
     */
    private void setSkinTestTimes(int hour, int min) {
        HashMap<String, Object> params = new HashMap<>();


        // Utils.getOffset is sent with each time change under the "offset" key.
        params.put("offset", Utils.getOffset());

        JSONObject location = new JSONObject();
        try {
            location.put("hour", hour);
            location.put("min", min);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // The hour and minute go through a JSONObject and Gson into a SkinTestAlarmTimes, so the
        // "add" value is a model object for Retrofit to serialize. A JSONException is only
        // printed, which would leave that field out.
        SkinTestAlarmTimes addAlarm = gson.fromJson(location.toString(), SkinTestAlarmTimes.class);
        params.put("add", addAlarm);

        RestClient.getInstance().get()
                .setSkinTestTimes(SecurePrefManager.with(this)
                        .get("username")
                        .defaultValue("")
                        .go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                        if (response.isSuccessful()) {
                            // The list is refetched, so the new row appears only once the server
                            // confirms it.
                            getSkinTestTimes();
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        int error = getErrorCode(response);
                        // getErrorCode returns 0 when the body cannot be read. No case here acts
                        // on any code, so client errors have no visible effect.
                        switch (error) {
                            case 400:
                                break;
                        }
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
     * Replaces one alarm time with another in a single request: "remove" holds the old time and
     * "add" the new one.
     */
    private void editSkinTestTimes(int removehour, int removemin, int addhour, int addmin) {
        HashMap<String, Object> params = new HashMap<>();


        params.put("offset", Utils.getOffset());

        Gson gson = new Gson();
        JSONObject location = new JSONObject();
        try {
            location.put("hour", removehour);
            location.put("min", removemin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSONObject-to-Gson conversion as in setSkinTestTimes, done once for each of the
        // two times.
        SkinTestAlarmTimes remove = gson.fromJson(location.toString(), SkinTestAlarmTimes.class);
        params.put("remove", remove);

        JSONObject addalarm = new JSONObject();
        try {
            addalarm.put("hour", addhour);
            addalarm.put("min", addmin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SkinTestAlarmTimes add = gson.fromJson(addalarm.toString(), SkinTestAlarmTimes.class);
        params.put("add", add);

        RestClient.getInstance().get()
                .editSkinTestTimes(SecurePrefManager.with(this)
                        .get("username")
                        .defaultValue("")
                        .go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                        if (response.isSuccessful()) {
                            // The list is refetched so the replaced time shows in the rows.
                            getSkinTestTimes();
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        int error = getErrorCode(response);
                        switch (error) {
                            case 400:
                                break;
                        }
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
     * Removes the alarm at the given 24-hour time and refetches the list when the server confirms.
     */
    private void deleteSkinTestTimes(int hour, int min) {
        HashMap<String, Object> params = new HashMap<>();


        params.put("offset", Utils.getOffset());

        JSONObject location = new JSONObject();
        try {
            location.put("hour", hour);
            location.put("min", min);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        SkinTestAlarmTimes addAlarm = gson.fromJson(location.toString(), SkinTestAlarmTimes.class);
        // The time is sent under "remove", as in the remove half of editSkinTestTimes.
        params.put("remove", addAlarm);

        RestClient.getInstance().get()
                .deleteSkinTestTimes(SecurePrefManager.with(this)
                                .get("username")
                                .defaultValue("")
                                .go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                        if (response.isSuccessful()) {
                            // The toast is posted to the main looper, so it is shown on the main
                            // thread whichever thread runs this callback.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SkinTestSettingAlarmActivity.this,
                                            getResources().getString(R.string.skintest_alarm_deleted),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                            // The refetch starts at once and does not wait for the toast;
                            // onAlarmListUpdate then moves the result onto the UI thread itself.
                            getSkinTestTimes();
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        getErrorCode(response);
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
     * Sends the switch state as the "agree" flag. Nothing changes on the reply, because the field,
     * the dimming and the switch were already updated before the call.
     */
    private void setSkinTestAgree(boolean isAgree) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("agree", isAgree);
        RestClient.getInstance().get()
                .setSkinTestAgree(SecurePrefManager.with(this)
                                .get("username")
                                .defaultValue("")
                                .go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                        if (response.isSuccessful()) {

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

    //-- Http Error --//
    private int getErrorCode(Response response) {
        // Converts the error body into a DefaultResponseMessage with Retrofit's own response
        // converter and returns its code field.
        try {
            Converter<ResponseBody, DefaultResponseMessage> errorConverter =
                    RestClient.getInstance().getRetrofit()
                            .responseBodyConverter(
                                    DefaultResponseMessage.class,
                                    DefaultResponseMessage.class.getAnnotations()
                            );
            DefaultResponseMessage error = errorConverter.convert(response.errorBody());
            // A code of -4 makes getSkinTestTimes show the empty view. The other callers read the
            // code but take no action on it.
            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Returns 0 when the error body cannot be read or parsed. No caller treats that value
        // specially.
        return 0;
    }
}
