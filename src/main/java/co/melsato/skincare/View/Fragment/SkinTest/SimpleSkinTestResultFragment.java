/*
 * Shows the result of a quick skin test that arrives as a parcelable, saves it as a local record
 * in a named Realm file, and reports a connection state to the server. onCreate reads the
 * arguments. onViewCreated opens Realm and works out the user type from the session and a stored
 * device address. It then hides the sign-up controls for types A and B, writes the record under id
 * 0, and alerts the app-wide observer for types A and C. onResume animates the gauge and
 * highlights one of five bands chosen by getSkinIndexPercentage. The host activity must implement
 * SkinTestInterface, which receives navigation, toolbar and pop-up callbacks; the Realm opened in
 * onViewCreated is closed in onDetach.
 */
package co.melsato.skincare.View.Fragment.SkinTest;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.SkinTestInterface;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.InitEntry.SimpleResultRamify;
import co.melsato.skincare.Model.Realm.RealmInt;
import co.melsato.skincare.Model.Realm.SimpleTestObject;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Progress.Circle.CircleProgressView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class SimpleSkinTestResultFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SimpleSkinTestResultFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The test result whose index, stage, percentage and raw rows are stored and shown. Later
     * steps read it directly, so newInstance must be given a result.
     */
    private SimpleResultRamify mParam1;
    /**
     * The device address from the arguments. onViewCreated replaces it with the stored
     * "deviceaddress" preference when that is not empty, and it is one of the two inputs to
     * UserType.getUserType.
     */
    private String mParam2;

    private SkinTestInterface mListener;
    private Button mSimpleHomeBtn, mSimpleSignUpBtn;
    private LinearLayout mLinearLayout1, mLinearLayout2, mLinearLayout3, mLinearLayout4, mLinearLayout5, mLayout;
    private CircleProgressView mCircleProgressView;
    private TextView mSkinValueText, mDescText;
    /**
     * Result labels indexed by the bucket from getSkinIndexPercentage, so the array needs at least
     * five entries (indices 0 to 4).
     */
    private String[] simple_skin_text_result;
    private Realm realm;
    private RealmConfiguration config;
    private RealmAsyncTask transaction;
    /**
     * Decides which controls are hidden, whether observers are alerted, how the toolbar is set,
     * and whether the sign-up pop-up is shown while resumed.
     */
    private UserType.USER_TYPE mUserType;

    /**
     * Packs the result as a parcelable and the address as a string under the keys that onCreate
     * reads back.
     */
    public static SimpleSkinTestResultFragment newInstance(SimpleResultRamify param1,
                                                           String param2) {
        SimpleSkinTestResultFragment fragment = new SimpleSkinTestResultFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    public SimpleSkinTestResultFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Needed so that onOptionsItemSelected receives the toolbar home item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_simple_skin_test_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated()");
        // The data lives in its own file, "simple.realm". deleteRealmIfMigrationNeeded drops the
        // stored data on a schema change instead of migrating it.
        config = new RealmConfiguration.Builder()
                .name("simple.realm")
                .deleteRealmIfMigrationNeeded()
                .build();
        // Closes any instance left from an earlier view creation before taking a new one, so each
        // getInstance has one matching close; onDetach closes the last one.
        if (realm != null && !realm.isClosed()) realm.close();
        realm = Realm.getInstance(config);

        // A non-empty stored address takes precedence over the argument; an empty stored value
        // keeps the argument.
        if(!SecurePrefManager.with(getActivity()).get("deviceaddress").defaultValue("").go().isEmpty()) {
            mParam2 = SecurePrefManager.with(getActivity()).get("deviceaddress").defaultValue("").go();
        }

        mUserType = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mParam2 );
        simple_skin_text_result = getResources().getStringArray(R.array.simple_text_result);

        mLayout = (LinearLayout) view.findViewById(R.id.simple_skin_test_result_place);
        mSimpleHomeBtn = (Button) view.findViewById(R.id.button_simple_skin_test_result_go_home);
        mSimpleSignUpBtn = (Button) view.findViewById(R.id.button_simple_skin_test_result_go_sign_up);
        mSkinValueText = (TextView) view.findViewById(R.id.simple_skin_test_result_skin_value);
        mCircleProgressView = (CircleProgressView) view.findViewById(R.id.circle_simple_skin_test_result_progress_dark);
        mLinearLayout1 = (LinearLayout) view.findViewById(R.id.simple_skin_test_result_under_layout_one);
        mLinearLayout2 = (LinearLayout) view.findViewById(R.id.simple_skin_test_result_under_layout_two);
        mLinearLayout3 = (LinearLayout) view.findViewById(R.id.simple_skin_test_result_under_layout_three);
        mLinearLayout4 = (LinearLayout) view.findViewById(R.id.simple_skin_test_result_under_layout_four);
        mLinearLayout5 = (LinearLayout) view.findViewById(R.id.simple_skin_test_result_under_layout_five);
        mDescText = (TextView) view.findViewById(R.id.simple_skin_test_result_desc);

        // Taken once and stored as the record's time.
        final long now = System.currentTimeMillis();
        setOnClick(mSimpleHomeBtn);
        setOnClick(mSimpleSignUpBtn);

        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf");
        mCircleProgressView.setTextTypeface(type);
        // Types A and B get no home button, sign-up button or result layout, and the description
        // switches to the sign-up text.
        if(mUserType == UserType.USER_TYPE.USER_TYPE_A || mUserType == UserType.USER_TYPE.USER_TYPE_B) {
            mSimpleHomeBtn.setVisibility(View.GONE);
            mSimpleSignUpBtn.setVisibility(View.GONE);
            mLayout.setVisibility(View.GONE);
            mDescText.setText(getResources().getString(R.string.simple_sign_up_desc));
        }

        // A synchronous write on the calling thread. toRealmList must run inside it because
        // createObject needs an open write transaction.
        realm.beginTransaction();

        SimpleTestObject object = new SimpleTestObject();
        // copyToRealmOrUpdate needs a primary key, so the fixed id 0 makes each new result update
        // the record already stored under it instead of adding a second one.
        object.set_id(0);
        object.setIndex(mParam1.getSimpleIndex());
        object.setStage(mParam1.getSimpleStage());
        object.setPercentageValue(mParam1.getSimplePercentageValue());
        object.setTime(now);
        // The row objects are created as managed objects in this same transaction.
        object.setRowData(toRealmList(realm, mParam1.getRowSkinData()));

        realm.copyToRealmOrUpdate(object);

        realm.commitTransaction();

        // For types A and C, a WayDeviceNode flagged for home refresh is handed to the
        // application's fragment observer. Registered fragments such as SkinTestFragment get it
        // through update.
        if(mUserType == UserType.USER_TYPE.USER_TYPE_A || mUserType == UserType.USER_TYPE.USER_TYPE_C) {
            WayDeviceNode node = new WayDeviceNode();
            node.setHomeRefresh(true);
            WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
        }

        // Type A shows the toolbar with the simple-test title and type C without a title; other
        // types leave it unchanged. mListener is already set by onAttach at this point.
        switch (mUserType) {
            case USER_TYPE_A:
                if (mListener != null) mListener.onToolBarVisible(true, getResources().getString(R.string.simple_skin_test));
                break;
            case USER_TYPE_C:
                if (mListener != null) mListener.onToolBarVisible(true);
                break;
        }
    }

    /**
     * Logs the page view. It then reports the quick-check status for the address stored in
     * preferences; SaveWayState does nothing when that value has fewer than six colon-separated
     * parts, for example when it is empty.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onActivityCreated()");
        Utils.setAnalysis("PAGE", "DASHBOARD", "DB_SKINSCAN_QUICKSCAN_RESULT", "\uac04\ud3b8\ud14c\uc2a4\ud2b8\uacb0\uacfc_\ud53c\ubd80\ud14c\uc2a4\ud2b8");
        Utils.setScreenGoogleAnalysis("\uac04\ud3b8\ud14c\uc2a4\ud2b8\uacb0\uacfc_\ud53c\ubd80\ud14c\uc2a4\ud2b8");

        SaveWayState(SecurePrefManager.with(getContext()).get("deviceaddress").defaultValue("").go(), "QUICK_SKIN_CHECK");

    }

    /**
     * Creates one managed RealmInt per list element, in order, and collects them; an empty list
     * gives an empty RealmList. It must be called inside an open write transaction, as
     * onViewCreated does.
     */
    public RealmList<RealmInt> toRealmList(final Realm realm, final ArrayList<Integer> arrayList) {
        RealmList<RealmInt> mRealmList = new RealmList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            RealmInt incidentPhoto = realm.createObject(RealmInt.class);
            incidentPhoto.setRow(arrayList.get(i));
            mRealmList.add(incidentPhoto);
        }
        return mRealmList;
    }

    private void setOnClick(View v) {
        v.setOnClickListener(this);
    }

    /**
     * The host must implement SkinTestInterface; otherwise attaching fails with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SkinTestInterface) {
            mListener = (SkinTestInterface) context
            ;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume()");

        // Runs on every resume, so the gauge animates again over 1500 ms each time the fragment
        // returns.
        mCircleProgressView.setValueAnimated(mParam1.getSimplePercentageValue(), 1500);
        // Example: a percentage of 57 gives 57 / 20 = 2, so label 2 is shown. Case 2 dims layouts
        // one, two, four and five to 0.2 and leaves layout three at full opacity. Bucket 0
        // highlights layout five, and bucket 4 highlights layout one.
        mSkinValueText.setText(simple_skin_text_result[getSkinIndexPercentage(mParam1.getSimplePercentageValue())]);
        switch (getSkinIndexPercentage(mParam1.getSimplePercentageValue())) {
            case 0:
                mLinearLayout1.setAlpha(0.2f);
                mLinearLayout2.setAlpha(0.2f);
                mLinearLayout3.setAlpha(0.2f);
                mLinearLayout4.setAlpha(0.2f);
                break;
            case 1:
                mLinearLayout1.setAlpha(0.2f);
                mLinearLayout2.setAlpha(0.2f);
                mLinearLayout3.setAlpha(0.2f);
                mLinearLayout5.setAlpha(0.2f);
                break;
            case 2:
                mLinearLayout1.setAlpha(0.2f);
                mLinearLayout2.setAlpha(0.2f);
                mLinearLayout4.setAlpha(0.2f);
                mLinearLayout5.setAlpha(0.2f);
                break;
            case 3:
                mLinearLayout1.setAlpha(0.2f);
                mLinearLayout3.setAlpha(0.2f);
                mLinearLayout4.setAlpha(0.2f);
                mLinearLayout5.setAlpha(0.2f);
                break;
            case 4:
                mLinearLayout2.setAlpha(0.2f);
                mLinearLayout3.setAlpha(0.2f);
                mLinearLayout4.setAlpha(0.2f);
                mLinearLayout5.setAlpha(0.2f);
                break;
        }
        // Type C shows the sign-up pop-up while resumed; onPause and onDetach turn it off again.
        if (mUserType == UserType.USER_TYPE.USER_TYPE_C) {
            if (mListener != null) mListener.onSignUpInducePopUpOn();
        }

        // The root view must be focusable and focused to receive key events. A back key release
        // then calls onFinish and is consumed, so the default back handling does not run.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    mListener.onFinish();
                    return true;
                }
                return false;
            }
        } );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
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
    public void onPause() {
        super.onPause();
        if (mUserType == UserType.USER_TYPE.USER_TYPE_C) {
            if (mListener != null) mListener.onSignUpInducePopUpOff();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (transaction != null && !transaction.isCancelled()) transaction.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUserType == UserType.USER_TYPE.USER_TYPE_C) {
            if (mListener != null) mListener.onSignUpInducePopUpOff();
        }
        // Closes the instance taken in onViewCreated. Clearing mListener makes the null checks in
        // later callbacks skip the host.
        realm.close();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_simple_skin_test_result_go_home:
                if (null != mListener) {
                    mListener.onGoHome();
                }
                break;
            case R.id.button_simple_skin_test_result_go_sign_up:
                if (null != mListener) {
                    mListener.onSignUp();
                }
                break;
        }
    }

    /**
     * Maps a percentage to a bucket in steps of 20: 0–19 gives 0, 20–39 gives 1, and 80–100 gives
     * 4. Values whose quotient is not 1 to 5, such as negatives, fall to 0.
     */
    private int getSkinIndexPercentage(int value) {
        int result = 0;
        switch (value / 20) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
            case 5:
                result = 4;
                break;
        }
        return result;
    }

    /**
     * Builds an id from the fourth to sixth colon-separated parts of the address and sends it with
     * the status through an asynchronous call. For example, "a:b:c:d:e:f" gives "def"; any parts
     * after the sixth are ignored. Every callback only logs, so a failed call changes nothing on
     * screen.
     */
    private void SaveWayState(String address, String status) {
        String[] deviceAddress = address.split(":");
        if (deviceAddress.length < 6) {
            // No complete device address stored
            return;
        }
        String id = deviceAddress[3] + deviceAddress[4] + deviceAddress[5];
        Call<DefaultResponseMessage> defaultResponseMessageCall = RestClient.getInstance().get().SaveConnectionStateWay(id, status);
        defaultResponseMessageCall.enqueue(new MyCallback<DefaultResponseMessage>() {
            @Override
            public void success(Response<DefaultResponseMessage> response) {
                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "isSuccessful");
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "SaveWayState clientError : ");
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

}
