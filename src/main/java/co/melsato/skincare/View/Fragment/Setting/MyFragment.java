/*
 * Shows the signed-in user's profile page (photo, name and birthday) and a menu whose taps are
 * passed to the host activity through HomeBasicInterface. onAttach requires the host to implement
 * that interface. onViewCreated binds the views and sets what is visible from the application's
 * session flag. On each resume, if a username is stored in secure preferences and a session is
 * active, getSettingData asks RestClient for the user's settings. A successful response goes to
 * onUserSetting, which fills the views on the main thread and also stores the display name on the
 * application object and the water unit in PreferencesManager.
 */
package co.melsato.skincare.View.Fragment.Setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.RoundImageView.RoundedImageView;
import co.melsato.skincare.Widget.RoundImageView.RoundedTransformationBuilder;

import com.dalnonor.secureprefmanager.SecurePrefManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Response;

public class MyFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView mInqueryLayout,mSettingLayout,mFaqLayout,mTermLayout,mPolicyLayout,mUserNameText,mBirthDayText;
    private Button mLogOutBtn;
    private Context mContext;
    private HomeBasicInterface mListener;
    private RelativeLayout mProfileBtn;
    private RoundedImageView mRoundedImageView;
    private ImageView mDefaultImageView;
    private LinearLayout mBirthDayLayout;
    public MyFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments Bundle rather than constructor parameters because the
     * framework re-creates fragments with the empty constructor and then restores their arguments.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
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
        return inflater.inflate(R.layout.setting_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must implement HomeBasicInterface, or attaching fails at once with a
        // RuntimeException. So mListener is non-null from attach until onDetach clears it.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs the screen view to analytics each time the host activity's creation reaches this
        // fragment, before any settings data arrives.
        Utils.setAnalysis("PAGE","MY","MY","설정");
        Utils.setScreenGoogleAnalysis("설정");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);




        mRoundedImageView = (RoundedImageView)view.findViewById(R.id.roundImageView);
        mDefaultImageView = (ImageView)view.findViewById(R.id.defalutImageView);
        mUserNameText = (TextView)view.findViewById(R.id.setting_user_name);
        mBirthDayText = (TextView)view.findViewById(R.id.birthday_txt);
        mBirthDayLayout = (LinearLayout)view.findViewById(R.id.birthday_layout);
        mProfileBtn = (RelativeLayout)view.findViewById(R.id.my_profile_btn);
        mSettingLayout = (TextView)view.findViewById(R.id.setting_txt);
        mFaqLayout = (TextView)view.findViewById(R.id.my_faq_txt);
        mInqueryLayout = (TextView)view.findViewById(R.id.my_inqury_txt);
        mTermLayout = (TextView)view.findViewById(R.id.my_term_txt);
        mPolicyLayout = (TextView)view.findViewById(R.id.my_policy_txt);
        mLogOutBtn = (Button)view.findViewById(R.id.log_off_btn);
        mSettingLayout.setOnClickListener(this);
        mFaqLayout.setOnClickListener(this);
        mInqueryLayout.setOnClickListener(this);
        mTermLayout.setOnClickListener(this);
        mPolicyLayout.setOnClickListener(this);
        mLogOutBtn.setOnClickListener(this);
        mProfileBtn.setOnClickListener(this);


        // Logged out: hide the logout button and birthday row and show the placeholder image.
        // Logged in: the placeholder becomes INVISIBLE rather than GONE, so it still holds its
        // layout space while the rounded image is loaded over it.
        if(!WaySkinCareApplication.getInstance().isUserSession()){
            mLogOutBtn.setVisibility(View.GONE);
            mBirthDayLayout.setVisibility(View.GONE);
            mDefaultImageView.setVisibility(View.VISIBLE);
        }else{
            mLogOutBtn.setVisibility(View.VISIBLE);
            mBirthDayLayout.setVisibility(View.VISIBLE);
            mDefaultImageView.setVisibility(View.INVISIBLE);
        }



    }

    @Override
    public void onResume() {
        super.onResume();

        // The default of "" makes a missing username count as empty, so no request is sent without
        // one. Both this check and the session check must pass before the settings are refreshed.
        if(!SecurePrefManager.with(mContext)
                .get("username")
                .defaultValue("")
                .go()
                .isEmpty()) {
            // Checking this on every resume means the profile is reloaded after returning from
            // profile editing or sign-in screens.
            if(WaySkinCareApplication.getInstance().isUserSession()) {
                getSettingData();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Sends an asynchronous request keyed by the stored username, with the app version and device
     * type as parameters. The result comes back later through the MyCallback methods below, not as
     * a return value.
     */
    private void getSettingData() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");

        RestClient.getInstance().get().onReceiveUserSetting(SecurePrefManager.with(mContext)
                .get("username")
                .defaultValue("")
                .go(), params)
                .enqueue(new MyCallback<ReceiveUserSetting>() {
                    @Override
                    public void success(Response<ReceiveUserSetting> response) {
                        // Only a 2xx response's body is applied. Client, server, network and
                        // unexpected errors leave the screen showing whatever it showed before.
                        if (response.isSuccessful()) {
                            onUserSetting(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {

                    }

                    @Override
                    public void serverError(Response<?> response) {

                    }

                    @Override
                    public void networkError(IOException e) {

                    }

                    @Override
                    public void unexpectedError(Throwable t) {

                    }
                });
    }

    /**
     * Posts to the main looper so the view updates run on the UI thread whatever thread delivered
     * the callback. isAdded() drops the update if the fragment was detached while the request was
     * in flight, because getResources() and the views need an attached fragment.
     */
    private void onUserSetting(final ReceiveUserSetting data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    if (data.getmUserPicture() != null) {
                        if (!data.getmUserPicture().isEmpty()) {
                            // Rounded rectangle with 15dp corners and a zero-width transparent
                            // border, not a circle.
                            Transformation transformation = new RoundedTransformationBuilder()
                                    .borderColor(getResources().getColor(android.R.color.transparent))
                                    .borderWidthDp(0)
                                    .cornerRadiusDp(15)
                                    .oval(false)
                                    .build();

                            // Picasso fetches and decodes the URL asynchronously, then sets the
                            // transformed bitmap on the rounded view.
                            Picasso.with(mContext)
                                    .load(data.getmUserPicture())
                                    .transform(transformation)
                                    .into(mRoundedImageView);
                        } else {
                            // A null picture URL and an empty one are treated the same way: show
                            // the bundled profile placeholder.
                            mDefaultImageView.setVisibility(View.VISIBLE);
                            mDefaultImageView.setBackgroundResource(R.drawable.profile_img);
                        }
                    }else{
                        mDefaultImageView.setVisibility(View.VISIBLE);
                        mDefaultImageView.setBackgroundResource(R.drawable.profile_img);
                    }

                    // A null name part becomes empty, but the joining space is always added. For
                    // example, first "Ana" with a null last name gives "Ana " with a trailing
                    // space, and both null gives " ".
                    String firstName = "";
                    String lastName = "";

                    if (data.getmFirstName() != null) {
                        firstName = data.getmFirstName();
                    }
                    if (data.getmLastName() != null) {
                        lastName = data.getmLastName();
                    }
                    // The name is stored on the application object as well as shown here, so other
                    // screens can read it without another request.
                    WaySkinCareApplication.getInstance().setUserName(firstName+" "+lastName);
                    mUserNameText.setText(firstName + " " + lastName);

                    if (data.getmWaterIntakeUnit() != null) {
                        // Only the exact string "oz" selects ounces. Any other non-null value,
                        // such as "OZ" or "ml", is stored as "ml".
                        if (data.getmWaterIntakeUnit().equals("oz")) {
                            PreferencesManager.getInstance().setValue("water_unit", "oz");
                        } else {
                            PreferencesManager.getInstance().setValue("water_unit", "ml");
                        }
                    } else {
                        // No unit from the server: default by device country
                        if (Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")) {
                            // Device country US or GB gives "oz", for example locale en_US. Every
                            // other country, or an empty country, gives "ml", for example de_DE.
                            PreferencesManager.getInstance().setValue("water_unit", "oz");
                        } else {
                            PreferencesManager.getInstance().setValue("water_unit", "ml");
                        }
                    }

                    // The server birth date is expected as yyyyMMdd and shown as yyyy.MM.dd. For
                    // example, "19900215" becomes "1990.02.15". A null or empty value shows the
                    // null_birthday string instead.
                    if(data.getmBirthDate()!=null){
                        if(!data.getmBirthDate().isEmpty()) {

                            if (!data.getmBirthDate().isEmpty()) {
                                try {
                                    // SimpleDateFormat is lenient by default, so out-of-range
                                    // fields roll over rather than fail. For example, "19901301"
                                    // parses as 1991-01-01 and shows "1991.01.01".
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                                    Date date = formatter
                                            .parse(String.format("%s", data.getmBirthDate()));

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    SimpleDateFormat dpformatter = new SimpleDateFormat("yyyy.MM.dd");
                                    mBirthDayText.setText(dpformatter.format(calendar.getTime()));
                                } catch (ParseException e) {
                                    // Text that cannot be parsed at all only logs the stack trace.
                                    // The birthday text keeps its previous content.
                                    e.printStackTrace();
                                }
                            } else {
                                mBirthDayText.setText(R.string.null_birthday);
                            }
                        }else{
                            mBirthDayText.setText(R.string.null_birthday);
                        }
                    }else{
                        mBirthDayText.setText(R.string.null_birthday);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every menu entry forwards to the host. The null check covers a late click after onDetach
        // has cleared mListener.
        switch (v.getId()){
            case R.id.setting_txt:
                if(mListener!=null){
                    mListener.onStartSettingActivity();
                }
                break;
            case R.id.my_faq_txt:
                if(mListener!=null){
                    mListener.onFaqActivity();
                }
                break;
            case R.id.my_inqury_txt:
                if(mListener!=null){
                    mListener.onInqueryActivity();
                }
                break;
            case R.id.my_term_txt:
                if(mListener!=null){
                    mListener.onTermActivity();
                }
                break;
            case R.id.my_policy_txt:
                if(mListener!=null){
                    mListener.onPolicyActivity();
                }
                break;
            case R.id.log_off_btn:
                if(mListener!=null){
                    mListener.onLogOut();
                }
                break;

            case R.id.my_profile_btn:
                if (mListener!=null) {
                    // The profile row opens profile settings when a session is active; otherwise
                    // it calls onStartWayActivity on the host.
                    if (WaySkinCareApplication.getInstance().isUserSession()) {
                        mListener.onStartProfileSettingActivity();
                    }else{
                        mListener.onStartWayActivity();
                    }
                }
                break;
        }
    }
}
