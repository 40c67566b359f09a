/*
 * Shows a titleless pause dialog with a 30-second countdown and a button, and reports one of two
 * outcomes to a listener. The chained setters configure the listener, pause state and run time
 * before the dialog is shown. onCreate builds the views and the timer; onAttachedToWindow fills in
 * the elapsed-time text, starts the timer and may show a toast; onDetachedFromWindow cancels the
 * timer. The timer running out calls onCareAutoStop, and pressing the button calls onFinish; each
 * path then dismisses the dialog.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import co.melsato.skincare.R;

public class WaySkinHomePauseDialog extends Dialog implements View.OnClickListener {

    private WaySkinHomePauseListener mListener;
    private Button mButton;
    private TextView mTextView;
    private TextView mTextView1;
    /**
     * A value of -1 means no run time was given, and onAttachedToWindow then leaves the
     * elapsed-time text unchanged.
     */
    private long mRunTime = -1;
    /**
     * Only TOAST_SHOW makes onAttachedToWindow show the direction-change toast.
     */
    private PauseState mPauseState = PauseState.TOAST_NONE;

    public WaySkinHomePauseDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
    }

    public WaySkinHomePauseDialog setListener(WaySkinHomePauseListener listener) {
        mListener = listener;
        return this;
    }

    public WaySkinHomePauseDialog setPauseState(PauseState pauseState) {
        mPauseState = pauseState;
        return this;
    }

    /**
     * Posts to the main looper so the toast can be requested from a background thread, whether or
     * not the dialog is showing.
     */
    public void setToastShow() {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {

                Toast.makeText(getContext(), getContext().getResources().getString(R.string.waskin_home_pause_please_direction_change), Toast.LENGTH_LONG).show();

            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Read only in onAttachedToWindow, so it has to be set before the dialog is shown.
     */
    public WaySkinHomePauseDialog setRunTime(long runTime) {
        mRunTime = runTime;
        return this;
    }

    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set layout resource
        setContentView(R.layout.widget_waskin_pause_dialog);

        mTextView = (TextView) findViewById(R.id.dialog_way_skin_home_pause_time_contents);
        mTextView1 = (TextView) findViewById(R.id.dialog_way_skin_home_pause_time_second);
        mButton = (Button) findViewById(R.id.widget_drawer_menu_waskin_home_pause_btn);
        mButton.setOnClickListener(this);

        // Counts down 30000 ms in 1000 ms steps, so there are about 30 ticks before onFinish.
        mCountDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {

                // For example, 25400 ms left gives 25 seconds, and 25 % 60 is still 25.
                int SecondAfterConversion = (int) (millisUntilFinished / 1000);
                SecondAfterConversion = SecondAfterConversion % 60;
                mTextView1.setText(String.format(Locale.getDefault(), getContext().getResources().getString(R.string.widget_drawer_menu_seconds), SecondAfterConversion));
            }

            // The listener hears about the timeout before the dialog closes.
            public void onFinish() {
                if (mListener != null) {
                    mListener.onCareAutoStop();
                }
                dismiss();
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mRunTime != -1) {
            // For example, 125000 ms gives 125 % 60 = 5 seconds and 2 minutes, passed to the
            // format as "2" and "5".
            long second = TimeUnit.MILLISECONDS.toSeconds(mRunTime) % 60;
            long min = TimeUnit.MILLISECONDS.toMinutes(mRunTime);
            mTextView.setText(String.format(Locale.getDefault(), getContext().getResources().getString(R.string.dialog_way_skin_home_pause_time_contents), String.valueOf(min), String.valueOf(second)));
        }

        //카운트 다운 시작
        mCountDownTimer.start();
        if (mPauseState.equals(PauseState.TOAST_SHOW)) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.waskin_home_pause_please_direction_change), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling keeps a late onFinish from calling onCareAutoStop and dismissing again after
        // the dialog is gone; the timer is still null if onCreate never ran.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // dismiss detaches the window, which cancels the timer, so a button press never also
        // triggers the timeout callback.
        switch (view.getId()) {
            case R.id.widget_drawer_menu_waskin_home_pause_btn: {
                if (mListener != null) {
                    mListener.onFinish();
                }
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    /**
     * onFinish is called for the button press and onCareAutoStop when the countdown ends.
     */
    public interface WaySkinHomePauseListener {
        void onFinish();
        void onCareAutoStop();
    }

    /**
     * Decides whether attaching the dialog also shows the direction-change toast.
     */
    public enum PauseState {
        TOAST_SHOW,
        TOAST_NONE,
    }
}
