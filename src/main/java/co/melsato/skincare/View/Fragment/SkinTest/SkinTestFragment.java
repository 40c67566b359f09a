/*
 * Runs the skin test start screen. It shows a GIF and description chosen by the face index of a
 * SkinTestQuestionIndex, plus a button that switches to the in-progress layouts and asks the host
 * to start either the simple or the full test. Arguments flow from newInstance through onCreate
 * into fields that onViewCreated and onClick read; mParam5 opens the screen already in the testing
 * state. onButtonUpdate posts to the main looper to restore the start state. The fragment stays
 * registered with the app-wide fragment observer from onCreate to onDestroy, and the isForground
 * flag, true only between onResume and onPause, gates update.
 */
package co.melsato.skincare.View.Fragment.SkinTest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.SkinTestInterface;
import co.melsato.skincare.Model.SkinAnalysis.SkinTestQuestionIndex;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Showcase.PrefsManager;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SkinTestFragment extends BaseFragment implements View.OnClickListener, Observer {
    private static final String TAG = SkinTestFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * When true, the button reads as the simple test and onClick calls onSimpleSkinTest; when
     * false, it calls onSkinTest.
     */
    private boolean mParam1;
    private boolean mParam2;
    private boolean mParam3;

    /**
     * Its face index picks the GIF and description: 0 is the default, 1 the cheeks, 2 the
     * forehead, and any other value uses the fallback GIF with the default text.
     */
    private SkinTestQuestionIndex mParam4;
    /**
     * When true, the screen opens in the testing state with the description and button hidden. It
     * defaults to false when the argument is absent.
     */
    private boolean mParam5;

    private Button mSkinTestBtn;
    private SkinTestInterface mListener;

    private TextView mSimpleDescText;
    private RelativeLayout mSkinTestingLayout;
    private LinearLayout mTestingLayout;

    private GifImageView gifView;
    /**
     * Set in onResume and cleared in onPause, so update acts only while the fragment is resumed.
     */
    private boolean isForground = false;
    private PrefsManager prefsManager;

    /**
     * Kept so that onDetach can stop the animation and drop the reference.
     */
    private GifDrawable mSimpleTestGif = null;

    public SkinTestFragment() {
    }

    public static SkinTestFragment newInstance(boolean param1,
                                               boolean param2,
                                               boolean param3,
                                               SkinTestQuestionIndex param4,
                                               boolean param5) {
        SkinTestFragment fragment = new SkinTestFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, param3);
        args.putParcelable(ARG_PARAM4, param4);
        args.putBoolean(ARG_PARAM5, param5);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getBoolean(ARG_PARAM2);
            mParam3 = getArguments().getBoolean(ARG_PARAM3);
            mParam4 = getArguments().getParcelable(ARG_PARAM4);
            mParam5 = getArguments().getBoolean(ARG_PARAM5, false);
        }
        setHasOptionsMenu(true);
        // Observes the application-wide fragment observer from creation until destroy; update only
        // acts while the fragment is resumed.
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_skin_test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefsManager = new PrefsManager(getContext());

        gifView = (GifImageView) view.findViewById(R.id.gif_view_skin_test);
        mSimpleDescText = (TextView) view.findViewById(R.id.simple_skin_test_desc_text);
        mSkinTestBtn = (Button) view.findViewById(R.id.button_skin_test);
        mSkinTestingLayout = (RelativeLayout) view.findViewById(R.id.simple_skin_test_layout);
        mTestingLayout = (LinearLayout) view.findViewById(R.id.testing_layout);

        // If the resource cannot be found or read, the exception is printed and the view is left
        // without a drawable; the rest of the setup still runs.
        try {
            switch (mParam4.getFaceindex()) {
                case 0:
                    mSimpleTestGif = new GifDrawable(getResources(), R.drawable.skintestnew);
                    break;
                case 1:
                    mSimpleTestGif = new GifDrawable(getResources(), R.drawable.skintest_new_2);
                    break;
                case 2:
                    mSimpleTestGif = new GifDrawable(getResources(), R.drawable.skintest_new_3);
                    break;
                default:
                    mSimpleTestGif = new GifDrawable(getResources(), R.drawable.newskintest);
                    break;
            }
            mSimpleTestGif.setSpeed(1.0f);
            gifView.setImageDrawable(mSimpleTestGif);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mSkinTestBtn.setText(mParam1 ? getResources().getString(R.string.simple_skin_test) : getResources().getString(R.string.skin_test));
        mSkinTestBtn.setOnClickListener(this);
        mSimpleDescText.setOnClickListener(this);
        if (mParam1) {
            if (mListener != null) mListener.onToolBarVisible(true, getResources().getString(R.string.skin_test));
        }else {
            if (mListener != null) mListener.onToolBarVisible(true, getResources().getString(R.string.skin_test));
        }
        // The default text is the fallback both when mParam4 is null and when the face index is
        // not 0, 1 or 2.
        String description = getResources().getString(R.string.default_skin_test);
        if (mParam4 != null) {
            switch (mParam4.getFaceindex()) {
                case 0:
                    description = getResources().getString(R.string.default_skin_test);
                    break;
                case 1:
                    description = getResources().getString(R.string.cheeks_skin_test);
                    break;
                case 2:
                    description = getResources().getString(R.string.forehead_skin_test);
                    break;
                default:
                    description = getResources().getString(R.string.default_skin_test);
            }
        }

        // ImageSpan draws nothing without bounds, so the icon gets its intrinsic size. The
        // five-character "image" placeholder after the description is replaced by the icon. For
        // example, a 20-character description spans positions 20 to 25.
        Drawable d = getResources().getDrawable(R.drawable.ic_tip_detail);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        SpannableString span = new SpannableString(description + "image");
        span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), description.length(), description.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSimpleDescText.setText(span);

        // Entering the testing state directly gives the same visibility as pressing the start
        // button, but without calling the host.
        if (mParam5) {
            mSimpleDescText.setVisibility(View.GONE);
            mSkinTestBtn.setVisibility(View.GONE);
            mTestingLayout.setVisibility(View.VISIBLE);
            mSkinTestingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onActivityCreated()");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SkinTestInterface) {
            mListener = (SkinTestInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops the animation before the reference is dropped, so it does not keep running once
        // the fragment is detached.
        if (mSimpleTestGif != null) {
            mSimpleTestGif.stop();
        }
        mSimpleTestGif = null;
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate, so the
        // application-wide observer no longer holds this fragment.
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isForground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForground = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_skin_test:
                mSimpleDescText.setVisibility(View.GONE);
                mTestingLayout.setVisibility(View.VISIBLE);
                mSkinTestBtn.setVisibility(View.GONE);
                mSkinTestingLayout.setVisibility(View.VISIBLE);
                if (mParam1) {
                    if (null != mListener) {
                        mListener.onSimpleSkinTest();
                    }
                } else {
                    if (null != mListener) {
                        mListener.onSkinTest();
                    }
                }
                break;
            case R.id.simple_skin_test_desc_text:
                if (null != mListener) {
                    mListener.onTipDialogShow(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The change is posted to the main looper, so it can be called from any thread; the views must
     * already exist from onViewCreated. Passing true also shows the start button again, while
     * false leaves it hidden and shows only the description.
     */
    public  void onButtonUpdate( final boolean is){
        Handler handler1 = new Handler(Looper.getMainLooper());
        handler1.post(new Runnable() {
            @Override
            public void run() {
                if(is) {
                    mSkinTestBtn.setVisibility(View.VISIBLE);
                }
                mSimpleDescText.setVisibility(View.VISIBLE);
                mTestingLayout.setVisibility(View.GONE);
                mSkinTestingLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                mListener.onPopStack();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (isForground) {
            if (o instanceof FragmentObserver) {
                FragmentObserver fragmentObserver = (FragmentObserver) o;
                fragmentObserver.getNode();
            }
        }
    }
}
