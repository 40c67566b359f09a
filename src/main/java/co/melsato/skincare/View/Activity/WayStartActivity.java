/*
 * Login screen that checks email and password locally, signs the user in through the REST client,
 * and opens the main screen on success. Two values arrive in the launching intent, a device
 * address and an event scheme, and both are passed on to every screen this activity starts. A
 * sign-in request is first sent with user_session false; if the server answers SESSION_EXISTS, a
 * confirmation dialog sends it again with true. All failures end in onErrorDlg, which shows the
 * message in a banner that slides in and hides itself.
 */
package co.melsato.skincare.View.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Auth.UserSignIn;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Button.CenteredDrawableButton;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Response;

public class WayStartActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = WayStartActivity.class.getSimpleName();
    private EditText mEmailTextView, mPasswordTextView;
    private RelativeLayout mLayout, mProgressbarLayout;
    private CenteredDrawableButton mSignUpBtn, mFaceBookLogInButton;
    private Button mLogInBtn;
    private TextView mFindIdPassText, mErrorTextView;

    /**
     * Empty unless the launching intent supplied one; it is forwarded to the sign-up screens and
     * chosen first for the main screen after login.
     */
    private String mUserWayAddress = ""; // Way 기기 주소 담는 변수

    private UserType.USER_TYPE mUserType;
    private boolean isErrorText = false; // 에러텍스트 발생 유무

    /**
     * Deep-link scheme from the launching intent; after a successful login it becomes the data Uri
     * of the main screen's intent, and it is skipped when empty.
     */
    private String mEventAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_start);

        // Both extras are read only when non-null, so the fields keep their empty-string defaults
        // otherwise.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.getString("found_user_way") != null){
                mUserWayAddress = bundle.getString("found_user_way");
            }

            if (bundle.getString("event_scheme") != null) {
                mEventAction = bundle.getString("event_scheme", "");
            }
        }

        mUserType = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mUserWayAddress);

        mLayout = (RelativeLayout) findViewById(R.id.start_activity_layout);
        mProgressbarLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);

        mEmailTextView = (EditText) findViewById(R.id.email_edittext);
        mPasswordTextView = (EditText) findViewById(R.id.password_edittext);
        mLogInBtn = (Button) findViewById(R.id.login_btn);
        mSignUpBtn = (CenteredDrawableButton) findViewById(R.id.signup_btn);
        mFaceBookLogInButton = (CenteredDrawableButton) findViewById(R.id.facebook_fragment_login_button);
        mFindIdPassText = (TextView) findViewById(R.id.find_id_password_text);
        mErrorTextView = (TextView) findViewById(R.id.login_error_text);

        mLogInBtn.setOnClickListener(this);
        mSignUpBtn.setOnClickListener(this);
        mFaceBookLogInButton.setOnClickListener(this);

        mEmailTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the email field resets its text colour to the normal edit-text colour.
                if(s.length() == 0){
                    mEmailTextView.setTextColor(getResources().getColor(R.color.edt_txt_clr));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled once both fields hold text; either watcher can
                // trigger it, whichever field is filled second.
                if(s.length() > 0){
                    if(mPasswordTextView.getText().length() > 0){
                        mLogInBtn.setEnabled(true);
                    }
                }
            }
        });

        mPasswordTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    if(mEmailTextView.getText().length() > 0){
                        mLogInBtn.setEnabled(true);
                    }
                }
            }
        });

        mEmailTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the email field once, on the next focus, when the error flag is set, and
                // resets the flag so later focus changes keep the text.
                if(hasFocus){
                    if(isErrorText){
                        isErrorText = false;
                        mEmailTextView.setText("");
                    }
                }
            }
        });

        mFindIdPassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password screen only when the network check returns BUTTON_POSITIVE.
                int isConnected = Utils.checkNetWorkAndAirPlaneMode(WayStartActivity.this, Html.fromHtml(getResources().getString(R.string.dialog_network_connect_title)), Html.fromHtml(getResources().getString(R.string.dialog_network_connect_content)));
                if(isConnected == DialogInterface.BUTTON_POSITIVE){
                    // 비밀번호 찾기 화면 호출
                    Intent i = new Intent(WayStartActivity.this, FindPasswordActivity.class);
                    startActivity(i);
                }
            }
        });

        Utils.setAnalysis("PAGE", "SIGN IN", "SI", "로그인");
        Utils.setScreenGoogleAnalysis("로그인");
    }

    /**
     * Uses the view's window token to close the soft keyboard, so the error banner is not hidden
     * behind it.
     */
    public void hideKeyboard(View view)
    {
        InputMethodManager imm= (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Sign-up and social sign-in go through the same network check as login and run only when
        // it returns BUTTON_POSITIVE.
        switch (v.getId()){
            case R.id.login_btn:
                hideKeyboard(v);
                onLoginValidationProcess();
                break;

            case R.id.signup_btn:
                int isConnected_01 = Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(R.string.dialog_network_connect_title)), Html.fromHtml(getResources().getString(R.string.dialog_network_connect_content)));
                if(isConnected_01 == DialogInterface.BUTTON_POSITIVE){
                    // 이메일로 회원가입 화면 호출
                    callAccountEmailActivity();
                }
                break;

            case R.id.facebook_fragment_login_button:
                int isConnected_02 = Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(R.string.dialog_network_connect_title)), Html.fromHtml(getResources().getString(R.string.dialog_network_connect_content)));
                if(isConnected_02 == DialogInterface.BUTTON_POSITIVE){
                    // 페이스북 회원가입 화면 호출
                    callAccountfbActivity();
                }

                break;
        }
    }

    private void callAccountEmailActivity(){
        Intent i = new Intent(this, AccountEmailActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target above this task's
        // stack instead of stacking a second copy.
        i.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Forwards the device address and event scheme so the next screen can continue the same
        // flow.
        i.putExtra("found_user_way", mUserWayAddress);
        i.putExtra("event_scheme", mEventAction);
        startActivity(i);
    }

    private void callAccountfbActivity(){
        Intent i = new Intent(this, AccountFbActivity.class);
        i.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("found_user_way", mUserWayAddress);
        i.putExtra("event_scheme", mEventAction);
        startActivity(i);
    }

    /**
     * Checks the network before anything else; empty email is reported before empty password, and
     * the request is sent only when both are filled.
     */
    private void onLoginValidationProcess() {
        int isConnected = Utils.checkNetWorkAndAirPlaneMode(WayStartActivity.this, Html.fromHtml(getResources().getString(R.string.dialog_network_connect_title)), Html.fromHtml(getResources().getString(R.string.dialog_network_connect_content)));
        if(isConnected == DialogInterface.BUTTON_POSITIVE){
            if (mEmailTextView.getText().toString().isEmpty()) {
                onErrorDlg(getResources().getString(R.string.account_email_id_validation_text));
            } else if (mPasswordTextView.getText().toString().isEmpty()) {
                onErrorDlg(getResources().getString(R.string.account_password_validation_text));
            } else {
                onValidateUserRestApi(false);
            }
        }
    }

    /**
     * Builds the sign-in form; session is false on the first attempt and true only when the user
     * confirms the session dialog.
     */
    private void onValidateUserRestApi(boolean session) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", mEmailTextView.getText().toString());
        params.put("password", mPasswordTextView.getText().toString());
        params.put("user_session", session);

        params.put("device_type", "android");
        params.put("device_token", SecurePrefManager.with(this).get("gcmtoken").defaultValue("").go());
        // A saved app language preference takes priority; otherwise the device locale is used,
        // with Chinese split by country, e.g. zh_CN sends "zh" while zh_TW or zh_HK send "tw", and
        // ko_KR sends "ko".
        if (!SecurePrefManager.with(this).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(this));
        } else {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    params.put("language", "zh");
                } else {
                    params.put("language", "tw");
                }
            } else {
                params.put("language", Locale.getDefault().getLanguage());
            }
        }
        // Sends the offset value from Utils along with the request.
        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");


        RestClient.getInstance().get().getSignIn(params).enqueue(new MyCallback<UserSignIn>() {
            @Override
            public void success(Response<UserSignIn> response) {
                // When the inherited BLE manager exists and the stored waystatus is "connected",
                // the device is disconnected before the new user's session is stored.
                if (mBlueToothLeManager != null) {
                    if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                        try {
                            mBlueToothLeManager.onWayDeviceDisconnect();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Stores the token and name fields in the secure preferences, then marks the
                // application-wide session active with a "first last" display name.
                SecurePrefManager.with(WayStartActivity.this).set("token").value(response.body().getToken()).go();
                SecurePrefManager.with(WayStartActivity.this).set("username").value(response.body().getUsername()).go();
                SecurePrefManager.with(WayStartActivity.this).set("lastname").value(response.body().getLastName()).go();
                SecurePrefManager.with(WayStartActivity.this).set("firstname").value(response.body().getFirstName()).go();

                WaySkinCareApplication.getInstance().setUserSession(true);
                WaySkinCareApplication.getInstance().setUserName(response.body().getFirstName() + " " + response.body().getLastName());

                Intent i = new Intent(WayStartActivity.this, MainActivityRevision.class);
                // The device address passed in wins; otherwise the first entry of the server's
                // way_data is used, and an empty address is sent when that list is null or empty.
                if(!mUserWayAddress.isEmpty()){
                    i.putExtra("found_user_way", mUserWayAddress);
                }else{
                    if(response.body().getWay_data() != null){
                        if(response.body().getWay_data().size() > 0){
                            i.putExtra("found_user_way", response.body().getWay_data().get(0));
                        }else{
                            i.putExtra("found_user_way", mUserWayAddress);
                        }
                    }else{
                        i.putExtra("found_user_way", mUserWayAddress);
                    }
                }

                i.putExtra("tab_last_position", WaySkinCareApplication.getInstance().getLastTabPosition());
                if (!TextUtils.isEmpty(mEventAction)) {
                    i.setData(Uri.parse(mEventAction));
                }
                // CLEAR_TASK with NEW_TASK removes the login screens from the back stack, and
                // finish() also closes this one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }

            @Override
            public void clientError(Response<?> response) {
                // Parses the error body; a null result means parsing failed, and nothing is shown
                // in that case.
                DefaultResponseData error = getErrorCode(response);
                // error body could not be parsed
                if (error == null) {
                    return;
                }
                // SESSION_EXISTS asks whether to sign in anyway; NO_MATCH_PASSWORD shows the
                // credential error; any other message shows the generic network failure text.
                if (error.getMessage().equals("SESSION_EXISTS")) {
                    onSessionErrDlg();
                } else if(error.getMessage().equals("NO_MATCH_PASSWORD")){
                    onErrorDlg(getResources().getString(R.string.account_email_password_error));
                } else if(error.getMessage().equals("__SVR_MSG_NOEMAIL__")){
                    onErrorDlg(getResources().getString(R.string.failure_network));
                }
                else {
                    onErrorDlg(getResources().getString(R.string.failure_network));
                    if (error.getCode() == -6) {

                    } else if (error.getMessage().equals("NOT_VERIFIED")) {

                    }
                }
            }

            @Override
            public void serverError(Response<?> response) {
                // Server, network and unexpected errors are logged with their cause and all show
                // the same generic failure message.
                LogUtil.e(TAG, "serverError : " + response.message());
                onErrorDlg(getResources().getString(R.string.failure_network));
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError : " + e.getMessage());
                onErrorDlg(getResources().getString(R.string.failure_network));
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                onErrorDlg(getResources().getString(R.string.failure_network));
            }
        });
    }

    /**
     * Not cancellable, so the user must choose: the positive button sends the request again with
     * user_session true, and the negative button only closes the dialog.
     */
    private void onSessionErrDlg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WayStartActivity.this);
                alertDialogBuilder.setMessage(getResources().getString(R.string.phone_session_error_msg));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.phone_session_error_yes_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onValidateUserRestApi(true);
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.phone_session_error_no_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Converts the raw error body into DefaultResponseData with the Retrofit instance's own
     * converter; I/O, illegal-state and JSON syntax failures return null instead of throwing.
     */
    private DefaultResponseData getErrorCode(final Response response) {
        try {
            return (DefaultResponseData) RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations()).convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread so the callback methods can call it whichever thread they run on.
     */
    public void onErrorDlg(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mErrorTextView.setText(message);
                mErrorTextView.setVisibility(View.VISIBLE);
                // The message slides in from the bottom over 500 ms, and the banner is hidden 1500
                // ms after the animation stops, so each message stays visible for about two
                // seconds.
                ViewAnimator.animate(mErrorTextView).duration(500).slideBottom().onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mErrorTextView.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                }).start();
            }
        });
    }
} // WayStartActivity
