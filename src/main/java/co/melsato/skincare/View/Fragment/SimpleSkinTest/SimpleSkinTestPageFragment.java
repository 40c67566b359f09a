/*
 * Shows an animated GIF with a next button that asks the host listener to advance to
 * SKIN_TEST_ANALYSIS_STEP. The back and close controls forward to the same listener, which the
 * host Context must implement, and the close view also gets the dashboard flag from the arguments.
 * The screen reads and writes no shared test state.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;
import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStep;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.SimpleSkinTestCloseView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SimpleSkinTestPageFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Dashboard flag from the arguments, passed to the close view; false when no arguments were
     * set.
     */
    private boolean mParam1;
    private String mParam2;

    private SimpleSkinTestInteractionListener mListener;

    private RelativeLayout mBackBtn;
    private SimpleSkinTestCloseView mCloseBtn;
    private GifImageView mGifImageView;
    private GifDrawable mGifDrawable;
    private Button mNextBtn;

    public SimpleSkinTestPageFragment() {
    }


    /**
     * Arguments go in a Bundle so they survive the system recreating the fragment through the
     * empty constructor.
     */
    public static SimpleSkinTestPageFragment newInstance(boolean param1, String param2) {
        SimpleSkinTestPageFragment fragment = new SimpleSkinTestPageFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_skin_test_page_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBackBtn = (RelativeLayout) view.findViewById(R.id.common_back_btn);
        mCloseBtn = (SimpleSkinTestCloseView) view.findViewById(R.id.common_close_btn);
        mGifImageView = (GifImageView) view.findViewById(R.id.gifImageView);
        mNextBtn = (Button) view.findViewById(R.id.next_btn);

        // The GIF is decoded from a raw drawable resource; if that fails, the image view stays
        // empty and the rest of the screen is still set up.
        try {
            mGifDrawable = new GifDrawable(getResources(), R.drawable.simple_test);

            //Controlling speed
            //1.0f --> default speed; 0.5f --> half of default speed; 2.0f --> double speed
            mGifDrawable.setSpeed(1.0f);
            mGifImageView.setImageDrawable(mGifDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mCloseBtn.setDashBoard(mParam1);
        mCloseBtn.setListener(new SimpleSkinTestCloseView.CloseListener() {
            @Override
            public void onClose() {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPopStack();
                }
            }
        });

        // The next button only advances; it does not depend on the animation having loaded or
        // finished.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNext(SimpleSkinTestStep.SKIN_TEST_ANALYSIS_STEP);
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws at attach time when the host lacks SimpleSkinTestInteractionListener, since back,
        // close and next all rely on it.
        if (context instanceof SimpleSkinTestInteractionListener) {
            mListener = (SimpleSkinTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped on detach; each click handler checks for null so clicks arriving after detach do
        // nothing.
        mListener = null;
    }


}
