/*
 * Shows the user's skin test alarm times and a master on/off switch, and keeps both in step with a
 * remote service. onViewCreated builds the views and the nested adapter, and onActivityCreated
 * attaches listeners and starts the first fetch. The fetch result fills the adapter or shows the
 * empty view, with view changes posted to the main looper. Adding, editing and deleting a time
 * each send one request carrying the device's hour offset, then fetch the list again on success,
 * so the rows are redrawn from the server's copy. The switch sends an agree flag and dims the
 * rows, and the host activity must implement HomeBasicInterface for back navigation and tips.
 */
package co.melsato.skincare.View.Fragment.Setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Setting.SkinTestAlarm.SkinTestAlarm;
import co.melsato.skincare.Model.Setting.SkinTestAlarm.SkinTestAlarmTimes;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.Widget.Cosmetic.LeftDragCoordinatorLayout;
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

/**
 * Acts as its own click and switch listener: onClick dispatches by view id, and onCheckedChanged
 * handles the master switch.
 */
public class SkinTestAlarmSettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SkinTestAlarmSettingFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RelativeLayout mBackBtn;
    private RelativeLayout mAddBtn;
    private BetterSwitch mAlarmSwitch;
    private RecyclerView mRecyclerView;
    private SkinTestAlarmAdapter mAdapter;
    private LinearLayout mEmptyView;
    private TextView mDescTextView;

    /**
     * Master alarm flag: it starts from the arguments and is overwritten with the server's skin
     * test value each time the list loads, and false makes onAlarmListUpdate dim the rows.
     */
    private boolean mParam1;
    private String mParam2;
    /**
     * Host callback set in onAttach and cleared in onDetach, which is why every use is
     * null-checked.
     */
    private HomeBasicInterface mListener;
    /**
     * Built in onViewCreated and read in onActivityCreated, so it relies on the view being created
     * first.
     */
    private PrefsManager prefsManager;

    /**
     * Tells the picker callback whether the chosen time is sent as a new alarm or replaces the
     * tapped one.
     */
    private enum ALARM_TYPE {
        ADD_ALARM,
        EDIT_ALARM
    }

    /**
     * Puts the flag and string into the arguments bundle so they survive the fragment being
     * recreated; onCreate reads them back.
     */
    public static SkinTestAlarmSettingFragment newInstance(boolean param1, String param2) {
        SkinTestAlarmSettingFragment fragment = new SkinTestAlarmSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mParam1 stays false and mParam2 stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_skin_test_alarm_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefsManager = new PrefsManager(getContext());
        mBackBtn = (RelativeLayout)view.findViewById(R.id.back_button);
        mAddBtn = (RelativeLayout)view.findViewById(R.id.add_alarm);
        mAlarmSwitch = (BetterSwitch)view.findViewById(R.id.all_alarm_switch);
        mEmptyView = (LinearLayout)view.findViewById(R.id.empty_view);
        mDescTextView = (TextView)view.findViewById(R.id.skin_test_description);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.alarm_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so the list does not dispatch nested scroll events to a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Row taps come back here: delete sends the row's time to the server at once, while edit
        // opens the picker with that time as the one to replace.
        mAdapter = new SkinTestAlarmAdapter(getContext()).setDeleteListener(new onDeleteListener() {
            @Override
            public void onDelete(int hour, int min) {
                deleteSkinTestTimes(hour, min);
            }

            @Override
            public void onEditAlarm(int hour, int min) {
                onAlarmSetTimeDlg(ALARM_TYPE.EDIT_ALARM, hour, min);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The switch is set here, before onActivityCreated attaches its listener, so restoring the
        // initial state does not reach onCheckedChanged or send the agree request.
        if (mParam1) {
            mAlarmSwitch.setChecked(mParam1, true);
        }

        final Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_detail);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        String descText = getResources().getString(R.string.skin_test_description);

        final VerticalImageSpan span = new VerticalImageSpan(drawable);
        // Five placeholder characters are appended and covered by the arrow image; for a
        // 20-character description the span runs from index 20 to 25, so the span length must
        // match the placeholder's length.
        SpannableString spanText = new SpannableString(descText + "image");
        spanText.setSpan(span, descText.length(), descText.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mDescTextView.setText(spanText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached only now, after onViewCreated has filled every view field.
        mBackBtn.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        mDescTextView.setOnClickListener(this);
        mAlarmSwitch.setOnCheckedChangeListener(this);

        // The tip opens by itself only on the first visit; the key is marked as fired before the
        // tip is shown, so later visits skip it, while a tap on the description still reopens it.
        if (!prefsManager.hasFired("skin_test_alarm_dialog")) {
            prefsManager.setFired("skin_test_alarm_dialog");
            if (mListener != null) {
                mListener.onTipShow(1);
            }
        }
        // Starts the first fetch; its result either fills the list or shows the empty view.
        getSkinTestTimes();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host lacks HomeBasicInterface, since back navigation and tips go
        // through it.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_alarm:

                // At most 10 alarms: with 10 rows the picker does not open and a toast is shown
                // instead. For adds, the 0, 0 arguments are never read.
                if (mAdapter.getItemCount() < 10) {
                    onAlarmSetTimeDlg(ALARM_TYPE.ADD_ALARM, 0, 0);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.notify_reach_max_alarm), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.back_button:
                if (mListener != null) {
                    mListener.onRecommendPopStack();
                }
                break;
            // The description text with its arrow image reopens the same tip that the first visit
            // shows.
            case R.id.skin_test_description:
                if (mListener != null) {
                    mListener.onTipShow(1);
                }
            default:
                break;
        }
    }

    /**
     * Applies a fetched list on the main looper, so it does not depend on which thread the network
     * callback runs on.
     */
    private void onAlarmListUpdate(final SkinTestAlarm alarm) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // mParam1 takes the server's flag, but the switch itself is not changed here.
                mParam1 = alarm.getResult().isSkin_test();
                if (alarm.getResult().getTimes() != null && alarm.getResult().getTimes().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setItemList(alarm.getResult().getTimes());
                    // Rows are dimmed only when the flag is off; when it is on, the adapter keeps
                    // whatever dim state it already had.
                    if (!mParam1) {
                        mAdapter.setDim(!mParam1 ? true : false);
                    }
                } else {
                    // A null or empty times list shows the empty view in place of the rows.
                    onEmptyListUpdate();
                }

            }
        });
    }

    /**
     * Also called from a network callback, so it posts to the main looper before touching views.
     */
    private void onEmptyListUpdate() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The dialog opens only when the connectivity check returns -1, the check being given the
     * not-connected title and message; on any other result nothing opens. removeHour and removeMin
     * name the alarm to replace and are read only for EDIT_ALARM.
     */
    public void onAlarmSetTimeDlg(final ALARM_TYPE alarm_type, final int removeHour, final int removeMin) {

        if (Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.notify_network_not_connected)),
                Html.fromHtml(getResources().getString(R.string.notify_network_not_connected_desc))) == -1) {


            new TimePickerDialog(getContext())
                    .setVisibleHour(true)
                    .setHourStep(10)
                    .setListener(new TimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(int hour1, int minute, boolean isAmPm, Date date) {
                            LogUtil.e(TAG, "hour : " + hour1);
                            LogUtil.e(TAG, "minute : " + minute);
                            LogUtil.e(TAG, "isAm : " + isAmPm);
                            LogUtil.e(TAG, "date : " + date.toString());
                            // Converts to 24-hour form before sending: a picked 3 with isAmPm
                            // false becomes 15, while a picked 9 with isAmPm true stays 9.
                            if (!isAmPm) hour1 = hour1 + 12;
                            switch (alarm_type) {
                                case ADD_ALARM:
                                    setSkinTestTimes(hour1, minute);
                                    break;
                                case EDIT_ALARM:
                                    // An edit sends the old time and the new one together in a
                                    // single request.
                                    editSkinTestTimes(removeHour, removeMin, hour1, minute);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onDateSelected(int hour1, boolean isAm) {
                            LogUtil.e(TAG, "hour : " + hour1);
                            LogUtil.e(TAG, "isAm : " + isAm);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // When the connectivity check returns anything but -1, neither the dim state nor the
        // server is updated, though the switch keeps its new position.
        if (Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.notify_network_not_connected)),
                Html.fromHtml(getResources().getString(R.string.notify_network_not_connected_desc))) == -1) {
            // Dims the rows at once, before the server answers: switching off gives dim true, and
            // switching on gives dim false.
            mAdapter.setDim(!isChecked);
            setSkinTestAgree(isChecked);
        }
    }

    /**
     * Fetches the times for the stored username. Only a successful response fills the list, an
     * error whose decoded code is -4 shows the empty view, and every other failure is only logged.
     */
    private void getSkinTestTimes() {
        RestClient.getInstance().get().getSkinTestTimes(SecurePrefManager.with(getContext()).get("username").defaultValue("").go())
                .enqueue(new MyCallback<SkinTestAlarm>() {
                    @Override
                    public void success(Response<SkinTestAlarm> response) {
                        if (response.isSuccessful()) {
                            onAlarmListUpdate(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        if (getErrorCode(response) == -4) {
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
     * Builds the add request, an offset plus an add entry holding hour and min, and sends it for
     * the stored username.
     */
    private void setSkinTestTimes(int hour, int min) {
        HashMap<String, Object> params = new HashMap<>();
        // The offset now is sent, in whole hours (Utils.getOffset). Daylight saving is included,
        // and half hours are cut. For example, +9h becomes 9, while +5:30 becomes 5.
        params.put("offset", Utils.getOffset());

        JSONObject location = new JSONObject();
        // With non-null keys and int values, put does not throw here; the catch exists because
        // JSONException is a checked exception.
        try {
            location.put("hour", hour);
            location.put("min", min);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // Round-trips through JSON text so that Gson fills SkinTestAlarmTimes from the keys hour
        // and min; that class must deserialize from those names.
        SkinTestAlarmTimes addAlarm = gson.fromJson(location.toString(), SkinTestAlarmTimes.class);
        params.put("add", addAlarm);

        RestClient.getInstance().get().setSkinTestTimes(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                        if (response.isSuccessful() && isAdded()) {
                            // After a successful add, the list is fetched again while the screen
                            // is there, so the adapter reflects what the server stored.
                            getSkinTestTimes();
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        // A failed add leaves the list as shown, and the decoded code changes
                        // nothing on screen.
                        int errorCode = getErrorCode(response);

                        if (errorCode == 400) {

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
     * Replaces one alarm: remove carries the tapped row's old time and add carries the newly
     * picked one, both sent with the same offset, and success reloads the list.
     */
    private void editSkinTestTimes(int removehour, int removemin, int addhour, int addmin) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", Utils.getOffset());
        Gson gson = new Gson();
        JSONObject removeAlarm = new JSONObject();
        try {
            removeAlarm.put("hour", removehour);
            removeAlarm.put("min", removemin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SkinTestAlarmTimes remove = gson.fromJson(removeAlarm.toString(), SkinTestAlarmTimes.class);
        params.put("remove", remove);

        JSONObject addalarm = new JSONObject();
        try {
            addalarm.put("hour", addhour);
            addalarm.put("min", addmin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SkinTestAlarmTimes addAlarm = gson.fromJson(addalarm.toString(), SkinTestAlarmTimes.class);
        params.put("add", addAlarm);

        RestClient.getInstance().get().editSkinTestTimes(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                        // Refetches only while the fragment is still added, since the reply can
                        // arrive after it has left.
                        if (response.isSuccessful() && isAdded()) {
                            getSkinTestTimes();
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        int errorCode = getErrorCode(response);
                        if (errorCode == 400) {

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
     * Deletes the tapped row's time by sending it under remove along with the offset; the row
     * disappears only through the refetch that follows success.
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
        params.put("remove", addAlarm);

        RestClient.getInstance().get().deleteSkinTestTimes(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                        if (response.isSuccessful() && isAdded()) {

                            // The toast goes through the main looper, and isAdded() is checked
                            // again inside because the fragment can be detached between posting
                            // and running.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    Toast.makeText(getContext(), getResources().getString(R.string.notify_delete_alarm), Toast.LENGTH_SHORT).show();
                                }
                            });


                            // Runs right after posting the toast without waiting for it; the
                            // refetch redraws the list without the removed time.
                            getSkinTestTimes();
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        // The decoded code is not used, so a failed delete leaves the row on
                        // screen.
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
     * Sends the switch state as agree. The reply causes no UI change, so the dim already applied
     * in onCheckedChanged stays even if the request fails.
     */
    private void setSkinTestAgree(boolean agree) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("agree", agree);

        RestClient.getInstance().get().setSkinTestAgree(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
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

    /**
     * Decodes an error body with the client's own Retrofit converter for DefaultResponseMessage
     * and returns its code. It returns 0 when reading fails or the body does not parse, so that
     * case never matches the -4 or 400 checks in the callers.
     */
    private int getErrorCode(Response response) {
        try {
            Converter<ResponseBody, DefaultResponseMessage> errorConverter = RestClient.getInstance().getRetrofit()
                    .responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations());
            DefaultResponseMessage error = errorConverter.convert(response.errorBody());
            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Links adapter rows to the fragment; both methods get the hour and minute of the tapped row
     * as stored in the list.
     */
    public interface onDeleteListener {
        void onDelete(int hour, int min);

        void onEditAlarm(int rmhour, int rmmin);
    }

    /**
     * Holds the list of times and a dim flag; each change calls notifyDataSetChanged, which
     * redraws every row.
     */
    private class SkinTestAlarmAdapter extends RecyclerView.Adapter {
        private ArrayList<SkinTestAlarmTimes> mDateArrayList;
        private onDeleteListener mListener;
        private Context mContext;
        private SimpleDateFormat simpleDateFormat;
        /**
         * When true, each bound row shows its overlay, and that overlay swallows touches.
         */
        private boolean isDim = false; // dim처리하기 false


        /**
         * Row views: the delete button and the row body each report the row's current time through
         * mListener.
         */
        private class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public LeftDragCoordinatorLayout coordinatorLayout;
            private ImageButton mDelete;
            private TextView mTextView;
            private TextView mTimeStampTextView;
            private LinearLayout mLayout;
            public RelativeLayout viewDim;

            public AlarmViewHolder(View itemView) {
                super(itemView);
                coordinatorLayout = (LeftDragCoordinatorLayout) itemView.findViewById(R.id.leftdrag_layout);
                mDelete = (ImageButton) itemView.findViewById(R.id.skin_test_delete_button);
                mTextView = (TextView) itemView.findViewById(R.id.skin_test_alarm_title);
                mTimeStampTextView = (TextView) itemView.findViewById(R.id.skin_test_timestamp);
                viewDim = (RelativeLayout) itemView.findViewById(R.id.rl_skin_test_bg);
                mLayout = (LinearLayout) itemView.findViewById(R.id.skin_test_click_layout);

                mDelete.setOnClickListener(this);
                mLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.skin_test_delete_button:
                        if (mListener != null) {
                            // getAdapterPosition is read at tap time, so the time sent matches the
                            // row's current place in the list.
                            mListener.onDelete(mDateArrayList.get(getAdapterPosition()).getHour(), mDateArrayList.get(getAdapterPosition()).getMin());
                        }
                        break;
                    case R.id.skin_test_click_layout:
                        if (mListener != null) {
                            mListener.onEditAlarm(mDateArrayList.get(getAdapterPosition()).getHour(), mDateArrayList.get(getAdapterPosition()).getMin());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        public SkinTestAlarmAdapter(Context context) {
            this.mContext = context;
            this.mDateArrayList = new ArrayList<>();
            this.simpleDateFormat = new SimpleDateFormat("aa HH:mm", Locale.getDefault());
        }

        /**
         * Replaces the contents rather than the list object, so the holders keep reading the same
         * ArrayList.
         */
        public void setItemList(ArrayList<SkinTestAlarmTimes> arrayList) {
            if (mDateArrayList != null && mDateArrayList.size() > 0) {
                mDateArrayList.clear();
            }
            this.mDateArrayList.addAll(arrayList);
            notifyDataSetChanged();
        }

        /**
         * A change redraws every row, so the overlay appears or disappears on all rows at once.
         */
        public void setDim(boolean dim) {
            this.isDim = dim;
            notifyDataSetChanged();
        }

        /**
         * Returns the adapter so the call can be chained right after construction, as
         * onViewCreated does.
         */
        public SkinTestAlarmAdapter setDeleteListener(onDeleteListener listener) {
            this.mListener = listener;
            return this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlarmViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_alarm, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlarmViewHolder mHolder = (AlarmViewHolder) holder;
            // init() is called on every bind and sync() on every recycle, so each reuse of a
            // holder goes through both.
            mHolder.coordinatorLayout.init();
            String title = getResources().getString(R.string.skin_alarm);
            // Numbers rows from 1: position 0 gets the skin_alarm text followed by "1 ".
            title = title + String.format("%d ", position + 1);
            mHolder.mTextView.setText(title);
            StringBuilder builder = new StringBuilder();
            // Hours above 12 show the PM text with 12 subtracted, so 15:05 reads PM 03:05; lower
            // hours show the AM text with the hour unchanged, so 9:30 reads AM 09:30.
            if (mDateArrayList.get(position).getHour() > 12) {
                builder.append(SkinTestAlarmSettingFragment.this.getResources().getString(R.string.pm));
            } else {
                builder.append(SkinTestAlarmSettingFragment.this.getResources().getString(R.string.am));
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

                // Returning true consumes every touch on the overlay, so those touches do not
                // reach the views behind it.
                mHolder.viewDim.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

            } else  {
                mHolder.viewDim.setVisibility(View.GONE);
                // The listener is cleared when rows are not dimmed, since a reused holder could
                // still carry one from an earlier bind.
                mHolder.viewDim.setOnTouchListener(null);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            AlarmViewHolder mHolder = (AlarmViewHolder) holder;
            mHolder.coordinatorLayout.sync();
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null or empty and its size otherwise; onClick compares
            // this count with the 10-alarm limit.
            return (mDateArrayList != null && mDateArrayList.size() > 0) ? mDateArrayList.size() : 0;
        }
    }
}
