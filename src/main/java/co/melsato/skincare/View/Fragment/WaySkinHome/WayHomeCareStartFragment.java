/*
 * Runs the live care screen while a session is in progress, and the host activity must implement
 * WayHomeInteractionListener. Three one-shot GIFs play in a loop, and each one swaps the caption
 * text before starting the next. When the view is created, a handler message 1001 asks the host to
 * request the device mode. It fires at once when a device node argument was given, and after one
 * second otherwise. The host then pushes times through onTimeUpdate, which sets the progress range
 * and restarts a CountDownTimer that updates the remaining-time text and bar each second.
 * onTimeStop and onDetach cancel that timer, and onDetach also stops the GIFs.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;

import java.io.IOException;
import java.util.Locale;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Creation must go through newInstance so the device node and string arguments are in the bundle
 * that onCreate reads back.
 */
public class WayHomeCareStartFragment extends Fragment {
    private static final String TAG = WayHomeCareStartFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RelativeLayout mCloseBtn;
    private TextView mCareText;
    private ProgressBar mProgressBar;
    private TextView mRemindText;
    private GifImageView mGifImageView;
    private WayHomeInteractionListener mListener;
    /**
     * Drawable for the first animation stage. Each onGifTest call replaces its field with a fresh
     * drawable, so the field holds only the latest pass of that stage.
     */
    private GifDrawable mGifDrawable;
    private GifDrawable mGifDrawable1;
    private GifDrawable mGifDrawable2;
    /**
     * Holds only the timer currently counting. stopCountdown nulls it, so every restart begins by
     * cancelling the previous one.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * May be null when no device node was passed; onViewCreated uses that to choose between an
     * immediate and a delayed mode request.
     */
    private WayDeviceNode mParam1;
    private String mParam2;

    public WayHomeCareStartFragment() {
    }

    public static WayHomeCareStartFragment newInstance(WayDeviceNode param1, String param2) {
        WayHomeCareStartFragment fragment = new WayHomeCareStartFragment();
        Bundle args = new Bundle();
        // WayDeviceNode must be Parcelable for this call to compile; onCreate reads it back under
        // the same key.
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_waysimple_skin_care, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseBtn = (RelativeLayout) view.findViewById(R.id.layout_wayhome_page_close);
        mCareText = (TextView) view.findViewById(R.id.layout_waysimple_skinhome_caretext);
        mProgressBar = (ProgressBar) view.findViewById(R.id.layout_waysimple_skinhome_caretime);
        mRemindText = (TextView) view.findViewById(R.id.layout_waysimple_skinhome_caretimetext);
        mGifImageView = (GifImageView) view.findViewById(R.id.layout_waysimple_skinhome_giftest);
        // Starts the animation loop as soon as the views are bound, independent of any timing
        // data.
        onGifTest01();
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onWayHomeCareStop();
                }
            }
        });
        // The bar starts with a range of 0 until onTimeUpdate sets the max to the total care
        // seconds. Progress values are therefore whole seconds, not milliseconds.
        mProgressBar.setProgress(0);
        mProgressBar.setMax(0);
        // The same message is sent on both branches, so the only difference is when the host
        // receives onWayHomeModeRequest: at once with a device node, or 1000 ms later without one.
        if (mParam1 != null) {
            mTimeHandler.sendEmptyMessage(1001);
        } else {
            mTimeHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    /**
     * A Handler built from only a callback binds to the looper of the thread that creates the
     * fragment, so message 1001 is handled on that thread.
     */
    private Handler mTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 1001:
                    if (mListener != null) {
                        mListener.onWayHomeModeRequest();
                    }
                    break;
                default:
                    break;

            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            // Nothing else is handled here.
            return false;
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WayHomeInteractionListener) {
            mListener = (WayHomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clearing the listener first makes the close button and the pending mode message do nothing
     * once detached. The timer and every animation stage created so far are then stopped.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        stopCountdown();

        if (mGifDrawable != null) {
            mGifDrawable.stop();
        }

        if (mGifDrawable1 != null) {
            mGifDrawable1.stop();
        }

        if (mGifDrawable2 != null) {
            mGifDrawable2.stop();
        }

    }

    /**
     * Both values are in seconds. With totalTime 300 and runTime 120, the max becomes 300 and the
     * timer restarts with (300 - 120) * 1000 = 180000 ms.
     */
    public void onTimeUpdate(final int totalTime, final int runTime) {
        LogUtil.e(TAG, "care Time : " + totalTime);
        LogUtil.e(TAG, "run Time : " + runTime);
        // Calls that arrive while the fragment is not added are ignored, because the progress bar
        // and resources may not be usable then.
        if (isAdded()) {
            if (mProgressBar.getMax() != totalTime) {
                mProgressBar.setMax(totalTime);
            }

            // Posting to the main looper creates the CountDownTimer, and runs its callbacks, on
            // the UI thread whichever thread calls this method.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment can be removed between the post and the
                    // run.
                    if (!isAdded()) {
                        return;
                    }
                    // Cancelling before starting keeps only one timer writing to the text and bar,
                    // even when updates arrive every second.
                    stopCountdown();
                    startTimer((totalTime - runTime) * 1000);
                }
            });
        }
    }

    /**
     * Cancels the countdown but leaves the text and bar showing their last values.
     */
    public void onTimeStop() {
        if (isAdded()) {
            stopCountdown();
        }
    }

    private void onGifTest01() {

        try {

            mGifDrawable = new GifDrawable(getResources(), R.drawable.skin_gif);
            mGifDrawable.setSpeed(1.0f);
            // A loop count of 1 makes the GIF play once, so onAnimationCompleted fires and can
            // chain the next stage.
            mGifDrawable.setLoopCount(1);
            mGifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int i) {
                    mGifDrawable.stop();
                    // The caption changes when a stage ends, so each caption is shown during the
                    // following stage rather than during the one that set it.
                    mCareText.setText(R.string.layout_wayhome_live_care_main1);
                    onGifTest02();
                }
            });

            mGifImageView.setImageDrawable(mGifDrawable);
            mGifDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second stage of the cycle, started from the first stage's completion callback.
     */
    private void onGifTest02() {

        try {

            mGifDrawable1 = new GifDrawable(getResources(), R.drawable.skin_gif1);
            mGifDrawable1.setSpeed(1.0f);
            mGifDrawable1.setLoopCount(1);
            mGifDrawable1.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int i) {
                    mGifDrawable1.stop();
                    mCareText.setText(R.string.layout_wayhome_live_care_main2);
                    onGifTest03();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

        mGifImageView.setImageDrawable(mGifDrawable1);
        mGifDrawable1.start();

    }

    /**
     * Third stage, which hands control back to the first.
     */
    private void onGifTest03() {
        try {

            mGifDrawable2 = new GifDrawable(getResources(), R.drawable.skin_gif2);
            mGifDrawable2.setSpeed(1.0f);
            mGifDrawable2.setLoopCount(1);
            mGifDrawable2.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int i) {
                    mGifDrawable2.stop();
                    mCareText.setText(R.string.layout_wayhome_live_care_main);
                    // Calling onGifTest01 again closes the cycle 1 → 2 → 3 → 1 for as long as the
                    // fragment lives. Each pass decodes a new drawable from resources.
                    onGifTest01();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

        mGifImageView.setImageDrawable(mGifDrawable2);
        mGifDrawable2.start();

    }

    /**
     * Safe to call when no timer exists. Nulling the field lets the next start create a fresh
     * timer.
     */
    private void stopCountdown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Ticks once per second. For example, 180000 ms gives about 180 ticks, with the first one at
     * 180000 ms or slightly below.
     */
    private void startTimer(int milliseconds) {
        mCountDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is truncated to whole seconds and split. For 179500 ms:
                // seconds = 179, mins = 2, seconds = 59.
                int seconds = (int) (millisUntilFinished / 1000);
                int mins = seconds / 60;
                seconds %= 60;
                mRemindText.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.layout_wayhome_care_minute), mins)
                        + " " + String.format(Locale.getDefault(), getResources().getString(
                        R.string.layout_wayhome_care_second), seconds));
                // Progress counts the elapsed seconds. With max 300 and 179 s left, progress = 300
                // - 179 = 121.
                mProgressBar.setProgress(mProgressBar.getMax() - (int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // On finish the text is forced to 0 minutes and 0 seconds, and the bar is filled.
                // The last onTick may have shown a second or so left.
                mRemindText.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.layout_wayhome_care_minute), 0) + " "
                        + String.format(Locale.getDefault(), getResources().getString(
                        R.string.layout_wayhome_care_second), 0));
                mProgressBar.setProgress(mProgressBar.getMax());
            }
        }.start();
    }
}
