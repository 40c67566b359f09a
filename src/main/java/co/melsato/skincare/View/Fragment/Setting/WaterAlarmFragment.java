/*
 * Lets the user turn a water-drinking reminder on or off and set its start hour, end hour and
 * repeat interval, all stored on the server. After the view is created the fragment fetches the
 * saved setting with getWaterIntakeNoti, and onWaterNotiUiUpdate copies it into the switch, the
 * three labels and the mPrevious fields. Each user change goes through setWaterIntakeNoti, which
 * posts the whole setting, built from the new value plus the mPrevious fields. On success it
 * fetches again, so the screen and those fields are refreshed from the server's copy. The host
 * activity must implement HomeBasicInterface, which handles back navigation.
 */
package co.melsato.skincare.View.Fragment.Setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.WaterIntake.WaterIntakeResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Widget.Dialog.InterValPickerDlg;
import co.melsato.skincare.Widget.Picker.TimePickerDialog;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.Switch.BetterSwitch;
import co.melsato.skincare.Widget.View.ExpandableLayout.ExpandableLinearLayout;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * Acts as the click listener for the start, end and repeat labels; onClick routes each tap by view
 * id.
 */
public class WaterAlarmFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = WaterAlarmFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private PrefsManager prefsManager;

    private String mParam1;
    private String mParam2;
    private BetterSwitch mBetterSwitch;
    private ExpandableLinearLayout mTimeLayout;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private TextView mRepeatTextView;
    /**
     * Last known setting, starting at 9, 22 and 2 until the server returns values; a single change
     * sends these for every part it does not touch.
     */
    private int mPreviousStartTime = 9;
    private int mPreviousEndTime = 22;
    private int mPreviousIntervalTime = 2;
    private RelativeLayout mBack;

    /**
     * Host callback, set in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private HomeBasicInterface mListener;

    public WaterAlarmFragment() {
      // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WaterAlarmFragment.
     */
    public static WaterAlarmFragment newInstance(String param1, String param2) {
      WaterAlarmFragment fragment = new WaterAlarmFragment();
      Bundle args = new Bundle();
      args.putString(ARG_PARAM1, param1);
      args.putString(ARG_PARAM2, param2);
      // Arguments travel in the Bundle so they survive the framework recreating the fragment
      // through the empty constructor.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      return inflater.inflate(R.layout.fragment_water_alarm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Stores one-time flags such as "once_call", which onWaterNotiUiUpdate checks.
      prefsManager = new PrefsManager(getContext());
      mBack = view.findViewById(R.id.topbar_back_area);

      mBetterSwitch = view.findViewById(R.id.view_water_alarm_switch);
      mTimeLayout = view.findViewById(R.id.activity_water_interval_content);
      mStartTimeTextView = view.findViewById(R.id.activity_water_interval_select_start_time);
      mEndTimeTextView = view.findViewById(R.id.activity_water_interval_select_end_time);
      mRepeatTextView = view.findViewById(R.id.activity_water_interval_repeat);
      mStartTimeTextView.setOnClickListener(this);
      mEndTimeTextView.setOnClickListener(this);
      mRepeatTextView.setOnClickListener(this);

      // Each change of the switch shows or hides the time controls and posts the new on/off state
      // together with the current mPrevious values.
      mBetterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            mTimeLayout.expand();
          } else {
            mTimeLayout.collapse();
          }

          setWaterIntakeNoti(isChecked, mPreviousStartTime, mPreviousEndTime, mPreviousIntervalTime);
        }
      });

      mBack.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (mListener != null){
            mListener.onRecommendPopStack();
          }
        }
      });
      // Starts the initial fetch; the controls are filled in only when its response arrives.
      if (isAdded()){
        getWaterIntakeNoti();
      }
    }

    @Override
    public void onAttach(Context context) {
      super.onAttach(context);
      // Throws a RuntimeException when the host does not implement HomeBasicInterface, so
      // mListener is non-null while the fragment is attached.
      if (context instanceof HomeBasicInterface) {
        mListener = (HomeBasicInterface) context;
      } else {
        throw new RuntimeException(
            context.toString() + " must implement OnFragmentInteractionListener");
      }
    }

    @Override
    public void onDetach() {
      super.onDetach();
      mListener = null;
    }

  private void onWaterNotiUiUpdate(final WaterIntakeResult result) {
    // Posts to the main looper so the view updates run on the UI thread, whichever thread delivers
    // the response.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override public void run() {
        LogUtil.e(TAG, "onWaterNotiUiUpdate");
        // The fragment may be detached before the posted task runs; getResources would then throw,
        // so the task returns early.
        if (!isAdded()) {
          return;
        }

        if (result.getResult().getWater_noti().isAgree()) {
          mBetterSwitch.setChecked(true, true);
          mTimeLayout.expand();

          // A value of -1 marks a field the server has not set; the label and the matching
          // mPrevious field then keep what they had.
          if (result.getResult().getWater_noti().getStart() != -1) {
            mPreviousStartTime = result.getResult().getWater_noti().getStart();
            // Hours above 12 use the pm_time format and the rest use am_time, with the raw hour as
            // the argument: 14 gives pm_time with 14, and 12 gives am_time with 12.
            if (result.getResult().getWater_noti().getStart() > 12) {
              mStartTimeTextView.setText(String.format(getResources().getString(R.string.pm_time),
                  result.getResult().getWater_noti().getStart()));
            } else {
              mStartTimeTextView.setText(String.format(getResources().getString(R.string.am_time),
                  result.getResult().getWater_noti().getStart()));
            }
          }

          if (result.getResult().getWater_noti().getEnd() != -1) {
            mPreviousEndTime = result.getResult().getWater_noti().getEnd();
            if (result.getResult().getWater_noti().getEnd() > 12) {
              mEndTimeTextView.setText(String.format(getResources().getString(R.string.pm_time),
                  result.getResult().getWater_noti().getEnd()));
            } else {
              mEndTimeTextView.setText(String.format(getResources().getString(R.string.am_time),
                  result.getResult().getWater_noti().getEnd()));
            }
          }

          if (result.getResult().getWater_noti().getInterval() != -1) {
            mPreviousIntervalTime = result.getResult().getWater_noti().getInterval();
            mRepeatTextView.setText(String.format(getResources().getString(R.string.repeat_period),
                result.getResult().getWater_noti().getInterval()));
          }
        } else {
          // When the reminder is off and the once_call flag is not yet set, this sets the flag and
          // posts the default 9, 22, 2 setting as off. That post's success fetches again and lands
          // here once more, but the flag now blocks a second post.
          mTimeLayout.collapse();
          if (!prefsManager.hasFired("once_call")) {
            prefsManager.setFired("once_call");
            setWaterIntakeNoti(false, 9, 22, 2);
          }
        }
      }
    });
  }

    private void getWaterIntakeNoti() {
      HashMap<String, Object> params = new HashMap<>();
      params.put("app_version", "1.8.0");
      params.put("device_type", "android");

      // Fetches the setting for the stored username, or for the default value when none is stored.
      // Only successful responses reach the UI; every kind of failure is just logged, and the
      // screen stays as it is.
      RestClient.getInstance().get().getWaterIntakeNoti(SecurePrefManager.with(getContext()).get("username").defaultValue("").go()).enqueue(new MyCallback<WaterIntakeResult>() {
        @Override public void success(Response<WaterIntakeResult> response) {
          if (response.isSuccessful()){
            onWaterNotiUiUpdate(response.body());
          }
        }

        @Override public void clientError(Response<?> response) {
          LogUtil.e(TAG, "clientError : " + response.message());
        }

        @Override public void serverError(Response<?> response) {
          LogUtil.e(TAG, "serverError : " + response.message());
        }

        @Override public void networkError(IOException e) {
          LogUtil.e(TAG, "networkError : " + e.getMessage());
        }

        @Override public void unexpectedError(Throwable t) {
          LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
        }
      });
    }

    @Override
    public void onClick(View view) {
      // Routes the three label taps; any other view id falls through and does nothing.
      switch (view.getId()){
        case R.id.activity_water_interval_select_start_time:
          onTimeDlg(true);
          break;
        case R.id.activity_water_interval_select_end_time:
          onTimeDlg(false);
          break;
        case R.id.activity_water_interval_repeat:
          onInterValPicker();
          break;
      }
    }

    /**
     * isStart chooses the dialog title, the label that is rewritten, and whether the chosen hour
     * replaces the start or the end in the request.
     */
    private void onTimeDlg(final boolean isStart){
      new TimePickerDialog(getContext())
          .setTitleText(isStart ? "시작 시간 선택" : "종료 시간 선택")
          .setListener(new TimePickerDialog.Listener() {
            @Override public void onDateSelected(int hour, int minute, boolean isAm, Date date) {

            }

            // The picker reports an hour plus isAm, and a PM hour gets 12 added before it is shown
            // and sent. Example: hour 3 with isAm false gives sendHour 15, the label shows pm_time
            // with 15, and 15 is posted.
            @Override public void onDateSelected(int hour, boolean isAm) {
              int sendHour;
              if (isAm) {
                sendHour = hour;
                if (isStart) {
                  mStartTimeTextView.setText(
                      String.format(getResources().getString(R.string.am_time), hour));
                } else {
                  mEndTimeTextView.setText(
                      String.format(getResources().getString(R.string.am_time), hour));
                }
              } else {
                sendHour = hour + 12;
                if (isStart) {
                  mStartTimeTextView.setText(
                      String.format(getResources().getString(R.string.pm_time), sendHour));
                } else {
                  mEndTimeTextView.setText(
                      String.format(getResources().getString(R.string.pm_time), sendHour));
                }
              }
              // The mPrevious field for the changed side is not set here; it changes only when the
              // fetch that follows a successful post reports the new hour. Picking a time always
              // sends agree as true.
              if (isStart) {
                setWaterIntakeNoti(true, sendHour, mPreviousEndTime, mPreviousIntervalTime);
              } else {
                setWaterIntakeNoti(true, mPreviousStartTime, sendHour, mPreviousIntervalTime);
              }
            }
          })
          .show();
    }

    private void onInterValPicker(){
      new InterValPickerDlg(getContext())
          .setTitleText("반복주기 선택")
          .setListener(new InterValPickerDlg.Listener() {
            // The picker's value must be an Integer, or the cast throws ClassCastException. Unlike
            // the time path, mPreviousIntervalTime is updated locally before the post, and agree
            // is sent as true.
            @Override public void onItemSelected(Object value) {
              Log.e(TAG, "value : " + value);
              mPreviousIntervalTime = (Integer) value;
              setWaterIntakeNoti(true, mPreviousStartTime, mPreviousEndTime, mPreviousIntervalTime);
            }
          })
          .show();
    }

    /**
     * Builds the request body. agree is always included, but start, end or interval is left out
     * when it equals -1; for example, (true, 9, -1, 2) sends agree, start and interval only.
     */
    private void setWaterIntakeNoti(boolean agree, int start, int end, int interval){
      Calendar mCalendar = new GregorianCalendar();
      TimeZone mTimeZone = mCalendar.getTimeZone();
      mTimeZone.getRawOffset();

      HashMap<String, Object> params = new HashMap<>();
      params.put("agree", agree);
      if (start != -1) {
        params.put("start", start);
      }
      if (end != -1) {
        params.put("end", end);
      }
      if (interval != -1) {
        params.put("interval", interval);
      }

      // Posts for the stored username; on success, and only while the fragment is still added, it
      // fetches again so the UI shows the server's copy.
      RestClient.getInstance().get().setWaterIntakeNoti(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<DefaultResponseMessage>() {
        @Override public void success(Response<DefaultResponseMessage> response) {
          if (response.isSuccessful() && isAdded()){
            LogUtil.e(TAG, "isSuccessful");
            getWaterIntakeNoti();
          }
        }

        // Failures are only logged, so the switch and labels keep what the user just chose even
        // though the server did not store it.
        @Override public void clientError(Response<?> response) {
          LogUtil.e(TAG, "clientError : " + response.message());
        }

        @Override public void serverError(Response<?> response) {
          LogUtil.e(TAG, "serverError : " + response.message());
        }

        @Override public void networkError(IOException e) {
          LogUtil.e(TAG, "networkError : " + e.getMessage());
        }

        @Override public void unexpectedError(Throwable t) {
          LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
        }
      });
    }

}
