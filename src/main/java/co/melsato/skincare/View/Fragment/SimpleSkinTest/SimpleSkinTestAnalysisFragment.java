/*
 * Drives the progress display of the measuring screen. The host listener is captured in onAttach,
 * and the bar and label are bound in onViewCreated, which also sends the start request. A later
 * onProgressStart animates both views through setProgress. onDestroyView stops the animator and
 * drops the bar, and onDetach drops the listener. Progress can therefore animate only between
 * onViewCreated and onDestroyView.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.R;

/**
 * The measuring step of the simple test. Once shown it asks the host to start the measurement;
 * when the device confirms, the host calls onProgressStart with the measuring time, and the
 * progress runs from 0 to 100 over that time. The host replaces this screen with the result.
 */
public class SimpleSkinTestAnalysisFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private boolean mParam1;
    private String mParam2;

    private SimpleSkinTestInteractionListener mListener;
    private ProgressBar mProgressBar;
    private TextView mPercentText;
    private ValueAnimator mAnimator;

    public SimpleSkinTestAnalysisFragment() {
    }

    /**
     * Values go into the arguments Bundle because the fragment manager restores arguments when it
     * recreates the fragment through the empty constructor.
     */
    public static SimpleSkinTestAnalysisFragment newInstance(boolean param1, String param2) {
        SimpleSkinTestAnalysisFragment fragment = new SimpleSkinTestAnalysisFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the bare constructor was used, and the fields then stay false
        // and null.
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_skin_test_analysis, container, false);
    }

    /**
     * This runs on every view creation, so coming back to this screen from the back stack sends
     * the start request again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = (ProgressBar) view.findViewById(R.id.simple_analysis_progress);
        mPercentText = (TextView) view.findViewById(R.id.simple_analysis_percent_text);
        setProgress(0);

        // Asks the active device to start measuring (the host sends the start command).
        if (mListener != null)
            mListener.onSimpleSkinTest();
    }

    /** Runs the progress from 0 to 100 over duration milliseconds. */
    public void onProgressStart(long duration) {
        // Before onViewCreated or after onDestroyView there is no bar, so the call is dropped.
        if (mProgressBar == null)
            return;
        // A repeated call restarts from 0, and cancelling first stops the old animator from
        // writing values in between.
        if (mAnimator != null)
            mAnimator.cancel();
        // With a linear interpolator the value grows evenly. For duration 5000 the label reads 50
        // percent at 2500 ms, which is about one step every 50 ms.
        mAnimator = ValueAnimator.ofInt(0, 100);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /**
     * Updates the bar and the label together and needs both views bound; a non-null bar in
     * onProgressStart implies onViewCreated has run.
     */
    private void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mPercentText.setText(getString(R.string.simple_analysis_percent, progress));
    }

    @Override
    public void onDestroyView() {
        // The animator is cancelled before the bar is dropped, so no later update callback reaches
        // a destroyed view.
        if (mAnimator != null)
            mAnimator.cancel();
        mProgressBar = null;
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive the start request, instead of never starting a
        // measurement.
        if (context instanceof SimpleSkinTestInteractionListener) {
            mListener = (SimpleSkinTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SimpleSkinTestInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
