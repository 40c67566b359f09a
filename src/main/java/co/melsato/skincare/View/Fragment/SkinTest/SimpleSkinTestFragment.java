/*
 * The screen that starts a quick skin test and shows the measuring device's battery level. The
 * host activity must implement SkinTestInterface, or onAttach throws. Through it the fragment asks
 * for toolbar changes, a tip dialog, a battery request, back navigation and the start of the test.
 * From onCreate to onDetach the fragment observes the application-wide FragmentObserver, and
 * battery reports arriving through update are drawn on the main thread. Pressing the test button
 * switches to a busy state with a loading indicator, and onButtonUpdate switches back.
 */
package co.melsato.skincare.View.Fragment.SkinTest;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.SkinTestInterface;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Showcase.PrefsManager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Observable;
import java.util.Observer;

public class SimpleSkinTestFragment extends BaseFragment implements View.OnClickListener, Observer {
    private final static String TAG  = SimpleSkinTestFragment.class.getSimpleName();
    /**
     * Argument keys. param1 picks the label and whether a battery reading is requested, param2
     * feeds user-type resolution, and param3 controls toolbar visibility, the first-visit tip and
     * the home action.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Filled from the arguments in onCreate; without arguments they stay false, false and null.
     */
    private boolean mParam1;
    private boolean mParam3;
    private String  mParam2;

    private TextView mSimpleText1;
    private Button mSkinTestBtn;

    private LinearLayout mTestingLayout;
    private AVLoadingIndicatorView mSkinTestingView;

    /**
     * True between onResume and onPause.
     */
    private boolean isForground =  false;

    private ProgressBar                     mBatteryProgress;
    private TextView                        mBatteryTextView;

    private UserType.USER_TYPE              user_case;
    private SkinTestInterface               mListener;
    private PrefsManager                    prefsManager;


    /**
     * The values go into the arguments Bundle, so they are read back in onCreate even when the
     * framework re-creates the fragment.
     */
    public static SimpleSkinTestFragment newInstance(boolean param1, String param2, boolean param3) {
        SimpleSkinTestFragment fragment = new SimpleSkinTestFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1,param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3,param3);
        fragment.setArguments(args);
        return fragment;
    }

    public SimpleSkinTestFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getBoolean(ARG_PARAM3);
        }
        setHasOptionsMenu(true);
        // Registering here is paired with deleteObserver in onDetach; update can be called at any
        // point in between.
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_simple_skin_test, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSimpleText1        = (TextView) view.findViewById(R.id.simple_text_1);
        mSkinTestBtn        = (Button) view.findViewById(R.id.skintest_btn);
        mBatteryProgress    = (ProgressBar) view.findViewById(R.id.progressBar);
        mBatteryTextView    = (TextView) view.findViewById(R.id.battery_text);
        mTestingLayout      = (LinearLayout) view.findViewById(R.id.testing_layout);
        mSkinTestingView    = (AVLoadingIndicatorView) view.findViewById(R.id.testing_view);

        // Only USER_TYPE_A and USER_TYPE_C are handled by the switches in this class. Any other
        // type gets no toolbar call and no back-key action.
        user_case = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(),mParam2);

        // mParam1 picks the label placed into simple_skintest_1 and used on the button.
        // onButtonUpdate later always uses the standby_text_3 form.
        if(mParam1) {
            mSimpleText1.setText(String.format(getResources().getString(R.string.simple_skintest_1), getResources().getString(R.string.standby_text_3)));
        } else {
            mSimpleText1.setText(String.format(getResources().getString(R.string.simple_skintest_1), getResources().getString(R.string.try_standby)));
        }
        mSkinTestBtn.setText(mParam1?getResources().getString(R.string.standby_text_3):getResources().getString(R.string.try_standby));
        mSkinTestBtn.setOnClickListener(this);

        // mListener is set in onAttach, which runs before onViewCreated, and cleared in onDetach.
        if(mListener != null) {
            switch (user_case) {
                case USER_TYPE_A:
                    mListener.onToolBarVisible(true, getResources().getString(R.string.standby_text_3));
                    break;
                case USER_TYPE_C:
                    // Type A always shows the toolbar; type C shows it only when mParam3 is true.
                    if(mParam3) {
                        mListener.onToolBarVisible(true,getResources().getString(R.string.standby_text_3));
                    } else {
                        mListener.onToolBarVisible(false,getResources().getString(R.string.standby_text_3));
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onActivityCreated()");
        // This preference records whether the tip was already shown. It is only marked when
        // mParam3 is true, so a visit with mParam3 false leaves the tip pending for a later visit.
        prefsManager = new PrefsManager(getContext(),"simple_skin_test_case");

        if(!prefsManager.hasFired()) {
            if (mParam3 ) {
                if (mListener != null) {
                    mListener.onTipDialogShow(0);
                }
                prefsManager.setFired();
            }
        }

        // Logs the page view to the app's analytics and to Google Analytics under the same screen
        // name.
        Utils.setAnalysis("PAGE","DASHBOARD","DB_SKINSCAN_QUICKSCAN","간편테스트_피부테스트");

        Utils.setScreenGoogleAnalysis("간편테스트_피부테스트");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the single listener, and a host of the wrong type fails at once
        // here instead of on first use.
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
        // Clearing the listener here means posted runnables must check isAdded before touching the
        // fragment, as they do.
        mListener = null;
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        isForground = true;
        // A battery reading is requested on each resume, but only when mParam1 is true. The answer
        // comes back through update as command type 96.
        if(mParam1) {
            if(mListener != null) mListener.onBatteryLevel();
        }

        // The root view needs focus to receive key events, and the listener is set again on every
        // resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one press once. Returning true consumes the
                // back key even for user types that have no case below.
                if(event.getAction() == event.ACTION_UP &&
                    keyCode == android.view.KeyEvent.KEYCODE_BACK){
                    switch (user_case) {
                        case USER_TYPE_A:
                            mListener.onPopStack();
                            break;
                        case USER_TYPE_C:
                            mListener.onFinish();
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        isForground=false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.skintest_btn:
                // Enters the busy state. The button is disabled and hidden so the test cannot be
                // started twice before onButtonUpdate restores it.
                mSimpleText1.setVisibility(View.GONE);
                mTestingLayout.setVisibility(View.VISIBLE);
                mSkinTestBtn.setEnabled(false);
                mSkinTestBtn.setVisibility(View.GONE);
                mSkinTestingView.setVisibility(View.VISIBLE);
                if(mListener != null) mListener.onSimpleSkinTest();
                break;
        }
    }

    /**
     * Can be called from any thread, because the work is posted to the main looper. The isAdded
     * check stops the runnable from reaching resources or views after the fragment has been
     * detached.
     */
    public void onButtonUpdate(final boolean enabled) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mSimpleText1.setText(String.format(getResources().getString(R.string.simple_skintest_1), getResources().getString(R.string.standby_text_3)));
                mSkinTestBtn.setEnabled(enabled);
                mSkinTestBtn.setVisibility(View.VISIBLE);
                mSkinTestingView.setVisibility(View.GONE);
                mTestingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // The home button finishes the activity only for a type C user opened with
                // mParam3; in every other case it pops the back stack.
                if(mParam3 && (user_case == UserType.USER_TYPE.USER_TYPE_C)) {
                    if (mListener != null) mListener.onFinish();
                } else {
                    if (mListener != null) mListener.onPopStack();
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if(observable instanceof FragmentObserver) {
            final FragmentObserver observer = (FragmentObserver) observable;
            // device report carrying the battery level
            if(observer.getNode().getCommandType() == 96) {
                // update can run off the main thread, so the view changes are posted to the main
                // looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        // The threshold is strict: a level of 19 turns the bar red, and 20 keeps
                        // it green.
                        if(observer.getNode().getBatteryLevel() < 20) {
                            mBatteryProgress.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.battery_red), PorterDuff.Mode.SRC_IN);
                        } else {
                            mBatteryProgress.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.battery_green), PorterDuff.Mode.SRC_IN);
                        }
                        // Each report animates from 0 to the new level over 700 ms, so the bar
                        // refills from empty on every report instead of moving from the last
                        // value.
                        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mBatteryProgress,"progress",0,observer.getNode().getBatteryLevel());
                        progressAnimator.setDuration(700);
                        progressAnimator.setInterpolator(new LinearInterpolator());
                        progressAnimator.start();
                        // For example, a level of 45 shows "45" followed by the battery_percent
                        // string.
                        mBatteryTextView.setText(String.format("%d",observer.getNode().getBatteryLevel())+getContext().getResources().getString(R.string.battery_percent));
                    }
                });
            }
        }
    }
}
