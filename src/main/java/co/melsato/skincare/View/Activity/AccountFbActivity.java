/*
 * Facebook sign-up screen. The Facebook login starts only when both the terms box and the privacy
 * box are ticked. The login result comes back through onActivityResult to the callback manager. On
 * success, that callback shows the loading overlay and fetches the user's profile with a Graph
 * "me" request. The profile is copied into a JSON object, turned into a parameter map and posted
 * to the SNS sign-in endpoint. A successful reply stores the token and user data in secure
 * preferences and opens the main screen in a fresh task. Two client error codes open dialogs that
 * resend the request, either as a sync request or with the session flag set.
 */
package co.melsato.skincare.View.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.melsato.skincare.Model.Auth.UserSignIn;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Response;

/**
 * @Class AccountFbActivity
 * @Brief 페이스북으로 가입하기 페이지
 */
public class AccountFbActivity extends AppCompatActivity {

    /**
     * Tag for every LogUtil message on this screen.
     */
    private final String TAG = AccountFbActivity.class.getSimpleName();

    /**
     * Connects activity results to the Facebook login callback registered in onCreate.
     * onActivityResult must forward to it, or the callback never fires.
     */
    private CallbackManager callbackManager;
    /**
     * Filled from the "found_user_way" extra and "" when it is absent. It becomes the way_id
     * sign-in parameter and is passed on to the main screen.
     */
    private String mWayAddress = "";
    /**
     * Filled from the "event_scheme" extra. When it is not empty, callStartHome parses it into the
     * data URI of the main-screen intent.
     */
    private String mEventAction = "";

    /**
     * These view fields are filled by ButterKnife.bind in onCreate. They are null until that call.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.account_fb_terms_of_use_checkbox)
    CheckBox mTermsOfUseCheck;
    @Bind(R.id.account_fb_privacy_policy_checkbox)
    CheckBox mPrivacyPolicyCheck;
    @Bind(R.id.account_fb_terms_of_use_text)
    TextView mTermsOfUseText;
    @Bind(R.id.account_fb_privacy_policy_text)
    TextView mPrivacyPolicyText;
    @Bind(R.id.account_fb_start_btn)
    Button mFbStartBtn;
    @Bind(R.id.account_fb_terms_error_text)
    TextView mErrorText;
    /**
     * Covers the screen from a successful Facebook login until sign-in ends. Each failure path
     * hides it through hideLoading.
     */
    @Bind(R.id.account_fb_loading)
    RelativeLayout mProgressLoadingLayout;

    /**
     * The layout must be set before ButterKnife.bind, because binding looks the views up in it.
     * The callback manager must exist before the login callback is registered with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_register_fb);
        ButterKnife.bind(this);

        callbackManager = CallbackManager.Factory.create();

        // Both fields stay "" when there are no extras or a key is missing. Later isEmpty and
        // TextUtils.isEmpty checks then treat them as absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("found_user_way") != null) {
                mWayAddress = extras.getString("found_user_way", "");
            }
            if (extras.getString("event_scheme") != null) {
                mEventAction = extras.getString("event_scheme", "");
            }
        }

        //Toolbar
        mToolbar.setNavigationIcon(R.drawable.arrow_back);
        // getSupportActionBar returns the toolbar only after this call, so the two lines after it
        // depend on this order.
        setSupportActionBar(mToolbar);
        // Enabling the home button makes the back arrow reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        //Terms Of Use checkbox
        mTermsOfUseCheck.setChecked(false);

        //Privacy checkbox
        mPrivacyPolicyCheck.setChecked(false);

        // Picks the terms page from the language. If the "app_locale_language" preference is set,
        // Utils.getAppLanguage decides. Otherwise the device locale decides, using the mobile mall
        // pages. "ko" gets the Korean page and any other language gets the English one. For
        // example, with the preference empty and the device in "ja", the English mobile mall
        // agreement page opens.
        mTermsOfUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                Uri u;
                if (!SecurePrefManager.with(AccountFbActivity.this).get("app_locale_language").defaultValue("").go().isEmpty()) {
                    if (!Utils.getAppLanguage(AccountFbActivity.this).equals("ko")) {
                        u = Uri.parse("http://en.vendor.example/member/agreement.html");
                    } else {
                        u = Uri.parse("http://www.vendor.example/member/agreement.html");
                    }
                } else {
                    if (!Locale.getDefault().getLanguage().equals("ko")) {
                        u = Uri.parse("http://m.en.vendor.example/member/mall_agreement.html");
                    } else {
                        u = Uri.parse("http://m.vendor.example/member/mall_agreement.html");
                    }
                }

                // ACTION_VIEW hands the URI to whatever app handles web links, normally a browser.
                intent = new Intent(Intent.ACTION_VIEW, u);
                startActivity(intent);
            }
        });

        // Uses the same two-step language choice as the terms link. Here both branches point at
        // the same pair of privacy pages, so only "ko" versus any other language changes the
        // result.
        mPrivacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                Uri u;
                if (!SecurePrefManager.with(AccountFbActivity.this).get("app_locale_language").defaultValue("").go().isEmpty()) {
                    if (!Utils.getAppLanguage(AccountFbActivity.this).equals("ko")) {
                        u = Uri.parse("http://en.vendor.example/member/privacy.html");
                    } else {
                        u = Uri.parse("http://vendor.example/member/privacy.html");
                    }
                } else {
                    if (!Locale.getDefault().getLanguage().equals("ko")) {
                        u = Uri.parse("http://en.vendor.example/member/privacy.html");
                    } else {
                        u = Uri.parse("http://vendor.example/member/privacy.html");
                    }
                }
                intent = new Intent(Intent.ACTION_VIEW, u);
                startActivity(intent);
            }
        });

        mTermsOfUseText.setPaintFlags(mPrivacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // OR-ing adds the underline and keeps the other paint flags, so both texts look like
        // links.
        mPrivacyPolicyText.setPaintFlags(mPrivacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //Facebook로 시작하기 버튼 리스너
        mFbStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both boxes must be ticked. Otherwise the error text flashes and no login starts.
                // The login asks for profile, email and birthday read permissions, and its result
                // returns through onActivityResult.
                if (mPrivacyPolicyCheck.isChecked() && mTermsOfUseCheck.isChecked()) {
                    LoginManager.getInstance().logInWithReadPermissions(AccountFbActivity.this, Arrays.asList("public_profile", "email", "user_birthday"));
                } else {
                    setErrorMsg(AccountFbActivity.this.getResources().getString(R.string.error_checkbox_title));
                }
            }
        });

        // Registered on the shared LoginManager with this activity's callback manager, so results
        // forwarded in onActivityResult reach these three handlers.
        LoginManager.getInstance()
                .registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {

                            // The overlay is switched on through runOnUiThread. makeRequest then
                            // starts the asynchronous Graph request right away.
                            @Override
                            public void onSuccess(final LoginResult loginResult) {
                                LogUtil.e(TAG, "onSuccess");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The overlay is hidden again in callStartHome or when the sign-in fails.
                                        mProgressLoadingLayout.setVisibility(View.VISIBLE);
                                    }
                                });

                                makeRequest(loginResult);
                            }

                            // Cancelling is only logged. The overlay is not shown on this path, so
                            // nothing needs hiding and the user stays on this screen.
                            @Override
                            public void onCancel() {
                                LogUtil.e(TAG, "onCancel");
                            }

                            // Login errors are only logged and show no message. The user can tap
                            // the button again.
                            @Override
                            public void onError(FacebookException exception) {
                                LogUtil.e(TAG, "FacebookException : " + exception.getMessage());
                            }
                        });

        // Records this page view with the app's analytics helpers.
        Utils.setAnalysis("PAGE", "SIGN IN", "SI_SIGNUP_FACEBOOK", "페이스북가입");
        Utils.setScreenGoogleAnalysis("페이스북가입");
    }

    /**
     * The toolbar's back arrow closes this screen. Any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return (ret);
    }

    /**
     * Only calls the superclass. Nothing here removes the login callback or binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * onActivityResult
     * 간편가입 처리
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to callbackManager is what fires onSuccess, onCancel or onError for the
        // Facebook login started from this screen.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the message, slides it in over 500 ms and hides it 1500 ms after the slide ends, so it
     * is visible for about two seconds. The whole block runs on the UI thread, so it can be called
     * from any thread.
     */
    private void setErrorMsg(final String errMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mErrorText.setText(errMsg);
                mErrorText.setVisibility(View.VISIBLE);
                ViewAnimator
                        .animate(mErrorText)
                        .duration(500)
                        .slideBottom()
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // This Handler belongs to the thread that runs the animation's
                                // stop callback. The delayed hide is posted there.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mErrorText.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Posts to the UI thread so the network and Graph callbacks can call it from any thread.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 홈화면으로 이동한다.
     */
    private void callStartHome() {

        // Callers reach this only through runOnUiThread, so the view is changed directly here.
        mProgressLoadingLayout.setVisibility(View.GONE);
        Intent i = new Intent(AccountFbActivity.this, MainActivityRevision.class);
        // An empty event scheme adds no data URI. The way address extra is always added, even when
        // it is "".
        if (!TextUtils.isEmpty(mEventAction)) {
            i.setData(Uri.parse(mEventAction));
        }
        i.putExtra("found_user_way", mWayAddress);
        // NEW_TASK with CLEAR_TASK removes the existing activities, so back from the main screen
        // does not return to sign-up. finish() also closes this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * 페북정보 취득
     */
    private void makeRequest(final LoginResult loginResult) {

        // Uses the access token that the successful login just set as current. The callback turns
        // the returned profile into the JSON object that the sign-in step reads.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        LogUtil.e(TAG, "onCompleted");
                        // When a profile arrives, the id is read with getLong. If it is missing or
                        // not a number, a JSONException skips straight to the catch, so no sign-in
                        // request is sent.
                        if (object != null) {
                            JSONObject userProfile = new JSONObject();
                            try {
                                // facebook id
                                userProfile.put("facebookId", object.getLong("id"));
                                // The token comes from the login result. onFaceBookLogInProcess
                                // sends it as access_token.
                                userProfile.put("access_token", loginResult.getAccessToken().getToken());

                                // Each optional field is copied only when the Graph reply has it,
                                // so the sign-in map later simply lacks the missing keys.
                                if (object.has("name")) {
                                    userProfile.put("name", object.getString("name"));
                                }
                                if (object.has("gender")) {
                                    userProfile.put("gender", object.getString("gender"));
                                }
                                if (object.has("email")) {
                                    userProfile.put("email", object.getString("email"));
                                }
                                if (object.has("birthday")) {
                                    userProfile.put("birthday", object.getString("birthday"));
                                }
                                if (object.has("locale")) {
                                    userProfile.put("locale", object.getString("locale"));
                                }
                                if (object.has("last_name")) {
                                    userProfile.put("last_name", object.getString("last_name"));
                                }
                                if (object.has("first_name")) {
                                    userProfile.put("first_name", object.getString("first_name"));
                                }
                                // The picture URL is nested as picture.data.url. If either level
                                // is missing, getJSONObject or getString throws and the whole
                                // profile is dropped in the catch below.
                                if (object.has("picture")) {

                                    JSONObject getDataObject = object.getJSONObject("picture");
                                    getDataObject = getDataObject.getJSONObject("data");
                                    String profilePicUrl = getDataObject.getString("url");

                                    userProfile.put("picture", profilePicUrl);

                                }

                                //간편가입 정보 피니쉬 처리 로직
                                onFaceBookLogInProcess(userProfile, false);
                            } catch (JSONException e) {
                                // A parse failure ends the flow here: the overlay is hidden and no
                                // sign-in request is made.
                                LogUtil.e(TAG, "Completed Exception : " + e.getMessage());
                                hideLoading();
                            }
                        } else {
                            // A null object hides the overlay and logs the error category.
                            hideLoading();
                            // With no profile object, the error text and its category are only
                            // logged. No message is shown to the user.
                            if (response.getError() != null) {
                                LogUtil.e(TAG, "graphResponse.getError() " + response.getError().getErrorMessage());
                                switch (response.getError().getCategory()) {
                                    case LOGIN_RECOVERABLE:
                                        LogUtil.e(TAG, "LOGIN_RECOVERABLE ");
                                        break;
                                    case TRANSIENT:
                                        LogUtil.e(TAG, "TRANSIENT");
                                        break;
                                    case OTHER:
                                        LogUtil.e(TAG, "OTHER");
                                        break;
                                }
                            }
                        }
                    }
                });

        // Asks for more fields than are copied: age_range and timezone are requested but never
        // read above.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, email, gender, name, birthday, age_range, locale, timezone, last_name, first_name, picture");
        request.setParameters(parameters);
        // The request runs in the background. The callback above then starts the sign-in through
        // onFaceBookLogInProcess with session false.
        request.executeAsync();
    }

    /**
     * 간편회원 로그인 다이얼로그
     */
    private void onNoSyncExistUserDlg(final JSONObject obj) {
        // A Handler on the main looper makes sure the dialog is built on the UI thread, whichever
        // thread the network callback ran on.
        Handler mCachedThreadPool = new Handler(Looper.getMainLooper());
        mCachedThreadPool.post(new Runnable() {
            @Override
            public void run() {

                // OK dismisses the dialog and resends the same profile as a sync sign-in. Close
                // only dismisses it, which leaves the user on this screen with the overlay already
                // hidden.
                DefaultDlg dlg = new DefaultDlg(AccountFbActivity.this);
                dlg.setText(AccountFbActivity.this.getResources().getString(R.string.wayskin_already_exist_user))
                        .setButtonText(AccountFbActivity.this.getResources().getString(R.string.ok_button))
                        .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                            @Override
                            public void onOk(DefaultDlg dlg) {
                                dlg.dismiss();
                                onFaceBookLogInSyncProcess(obj, false);
                            }

                            @Override
                            public void onClose(DefaultDlg dlg) {
                                dlg.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 에러메세지 취득
     */
    private String getErrorMsg(Response response) {

        // Converts the error body with Retrofit's converter into DefaultResponseData and returns
        // its message. It returns null when reading or parsing fails.
        try {

            Converter<ResponseBody, DefaultResponseData> errorConverter =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations());
            // The caller compares constant.equals(errMsg), so a null result matches neither error
            // code and no dialog opens.
            DefaultResponseData error = errorConverter.convert(response.errorBody());
            return error.getMessage();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * 간편가입 유저정보 등록
     */
    private void onFaceBookLogInProcess(final JSONObject userProfile, final boolean session) {

        // Builds the sign-in parameter map from the profile on the main thread and posts it to
        // onSnsSignIn. A reply of NO_SYNC_EXISTING_USER leads to the sync variant below. A reply
        // of SESSION_EXISTS leads back here with session true.
        Handler mCachedThreadPool = new Handler(Looper.getMainLooper());
        mCachedThreadPool.post(new Runnable() {
            @Override
            public void run() {

                HashMap<String, Object> user_sns = new HashMap<String, Object>();
                try {

                    // Optional keys are checked with has(), so each missing one is skipped on its
                    // own.
                    user_sns.put("sns", "facebook");
                    // get() throws when a key is absent rather than returning null. makeRequest
                    // always puts facebookId and access_token, so both are present on this path.
                    // getString gives the id, stored as a long, in text form; 12345 becomes
                    // "12345".
                    if (userProfile.get("facebookId") != null) {
                        user_sns.put("id", userProfile.getString("facebookId"));
                    }
                    if (userProfile.get("access_token") != null) {
                        user_sns.put("access_token", userProfile.getString("access_token"));
                    }
                    if (userProfile.has("email")) {
                        user_sns.put("email", userProfile.getString("email"));
                    }
                    if (userProfile.has("first_name")) {
                        user_sns.put("firstname", userProfile.getString("first_name"));
                    }
                    if (userProfile.has("last_name")) {
                        user_sns.put("lastname", userProfile.getString("last_name"));
                    }

                    if (userProfile.has("birthday")) {
                        // Graph birthdays are parsed as MM/dd/yyyy in the default locale. For
                        // example, "03/15/1990" becomes a Date for 15 March 1990 and is sent as a
                        // Date object. A year-only value such as "1990" throws ParseException,
                        // which is ignored, so birthDate is left out.
                        String birth = userProfile.getString("birthday");
                        birth.replaceAll("\\\\", "");

                        SimpleDateFormat sdf;
                        Date date=null;
                        try {
                            sdf = new SimpleDateFormat("MM/dd/yyyy");
                            date = sdf.parse(birth);
                        }catch (ParseException e){
                        }

                        if (date != null) {
                            user_sns.put("birthDate",date);
                        }
                    }
                    if (userProfile.has("gender")) {
                        user_sns.put("sex", userProfile.getString("gender"));
                    }
                    if (userProfile.has("picture")) {
                        user_sns.put("picture", userProfile.getString("picture"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The app language preference wins when it is set. Otherwise the device locale is
                // used, with Chinese split by country: zh-CN sends "zh", and zh in any other
                // country (for example TW or HK) sends "tw". Every other language sends its code,
                // such as "en".
                if (!SecurePrefManager.with(AccountFbActivity.this).get("app_locale_language").defaultValue("").go().isEmpty()) {
                    user_sns.put("language", Utils.getAppLanguage(AccountFbActivity.this));
                } else {
                    if (Locale.getDefault().getLanguage().equals("zh")) {
                        if (Locale.getDefault().getCountry().equals("CN")) {
                            user_sns.put("language", "zh");
                        } else {
                            user_sns.put("language", "tw");
                        }
                    } else {
                        user_sns.put("language", Locale.getDefault().getLanguage());
                    }
                }

                user_sns.put("device_type", "android");
                // The push token is read from the "gcmtoken" preference and is "" if none was
                // stored.
                user_sns.put("device_token", SecurePrefManager.with(AccountFbActivity.this).get("gcmtoken").defaultValue("").go());
                // A way address with colons is split, and parts 3, 4 and 5 are joined.
                // "AA:BB:CC:DD:EE:FF" becomes "DDEEFF". Indexes up to 5 are read, so the value
                // must split into at least six parts.
                if (!mWayAddress.isEmpty() && mWayAddress.contains(":")) {
                    String[] mWayArray = mWayAddress.split(":");
                    String WayAddress = mWayArray[3] + mWayArray[4] + mWayArray[5];
                    user_sns.put("way_id", WayAddress);
                } else {
                    // A value without colons is sent unchanged. An empty value sends no way_id at
                    // all.
                    if (!mWayAddress.isEmpty()) {
                        user_sns.put("way_id", mWayAddress);
                    }
                }
                // The session flag is false on the first attempt. It is true only when
                // onSessionErrDlg resends after a SESSION_EXISTS reply.
                user_sns.put("user_session", session);
                // Sent with the device offset from Utils and a fixed app version string.
                user_sns.put("off_set", Utils.getOffset());
                user_sns.put("app_version", "1.8.0");

                // The request runs asynchronously. Every failure handler hides the overlay.
                // success leaves it visible until callStartHome hides it.
                RestClient.getInstance().get()
                        .onSnsSignIn(user_sns)
                        .enqueue(new MyCallback<UserSignIn>() {
                            @Override
                            public void success(Response<UserSignIn> response) {

                                // If the reply is not successful, nothing is done in this handler.
                                if (response.isSuccessful()) {

                                    // The server token is stored first, and the application is
                                    // marked as signed in.
                                    SecurePrefManager.with(AccountFbActivity.this).set("token").value(response.body().getToken()).go();
                                    WaySkinCareApplication.getInstance().setUserSession(true);
                                    WaySkinCareApplication.getInstance().setOnlyOnce(false);

                                    // When the reply has no username, the stored one is removed,
                                    // so a value from an earlier sign-in does not stay behind.
                                    if (response.body().getUsername() != null) {
                                        SecurePrefManager.with(AccountFbActivity.this).set("username").value(response.body().getUsername()).go();
                                    } else {
                                        SecurePrefManager.with(AccountFbActivity.this).remove("username");
                                    }
                                    // Only the first way_data entry is kept as the device address.
                                    // An empty or missing list leaves any earlier value in place.
                                    if (response.body().getWay_data() != null && response.body().getWay_data().size() > 0) {
                                        SecurePrefManager.with(AccountFbActivity.this).set("deviceaddress").value(response.body().getWay_data().get(0)).go();
                                    }
                                    if (response.body().getLastName() != null) {
                                        SecurePrefManager.with(AccountFbActivity.this).set("lastname").value(response.body().getLastName()).go();
                                    }
                                    if (response.body().getFirstName() != null) {
                                        SecurePrefManager.with(AccountFbActivity.this).set("firstname").value(response.body().getFirstName()).go();
                                    }
                                    //인듀서 카운트 초기화
                                    SecurePrefManager.with(AccountFbActivity.this).set("skin_test_count").value(0).go();
                                    // From here on, the popup counters, dates and never-show flags
                                    // are reset, so the prompts behave as for a new user. The sync
                                    // sign-in below does not do this.
                                    SecurePrefManager.with(AccountFbActivity.this).set("induce_show_date").value(0).go();
                                    SecurePrefManager.with(AccountFbActivity.this).set("induce_never_show").value(false).go();
                                    SecurePrefManager.with(AccountFbActivity.this).set("induce_show_count").value(0).go();

                                    //물 섭취서비스 팝업 카운트 초기화
                                    SecurePrefManager.with(AccountFbActivity.this).set("water_service_never_show").value(false).go();
                                    // The water service popup state is reset to zero counts and
                                    // flags set to false.
                                    SecurePrefManager.with(AccountFbActivity.this).set("water_service_show_count").value(0).go();
                                    SecurePrefManager.with(AccountFbActivity.this).set("water_service_show_date").value(0).go();

                                    //생리주기 피부서비스 팝업 카운트 초기화
                                    SecurePrefManager.with(AccountFbActivity.this).set("period_service_never_show").value(false).go();
                                    // The period service popup state is reset the same way.
                                    SecurePrefManager.with(AccountFbActivity.this).set("period_service_show_count").value(0).go();
                                    SecurePrefManager.with(AccountFbActivity.this).set("period_service_show_date").value(0).go();

                                    //스킨 타입 서비스 팝업 카운트 초기화
                                    SecurePrefManager.with(AccountFbActivity.this).set("skin_type_service_count").value(0).go();
                                    // The skin type block writes three keys; this one is the same
                                    // period show-date key set above.
                                    SecurePrefManager.with(AccountFbActivity.this).set("period_service_show_date").value(0).go();
                                    SecurePrefManager.with(AccountFbActivity.this).set("skin_type_service_never_show").value(false).go();

                                    // callStartHome touches views and starts an activity, so it is
                                    // run on the UI thread.
                                    AccountFbActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callStartHome();
                                        }
                                    });
                                }
                            }

                            // The overlay is hidden before any dialog opens. Only the two known
                            // error codes open a dialog. Any other client error ends the flow with
                            // only a log line.
                            @Override
                            public void clientError(Response<?> response) {
                                LogUtil.e(TAG, "clientError");
                                hideLoading();
                                String errMsg = getErrorMsg(response);
                                if ("NO_SYNC_EXISTING_USER".equals(errMsg)) {
                                    onNoSyncExistUserDlg(userProfile);
                                } else if ("SESSION_EXISTS".equals(errMsg)) {
                                    onSessionErrDlg(userProfile);
                                }
                            }

                            // Server errors hide the overlay and log. The user can start the flow
                            // again with the button.
                            @Override
                            public void serverError(Response<?> response) {
                                LogUtil.e(TAG, "serverError");
                                hideLoading();
                            }

                            // Network failures are handled like server errors: they log and hide
                            // the overlay.
                            @Override
                            public void networkError(IOException e) {
                                LogUtil.e(TAG, "networkError");
                                hideLoading();
                            }

                            // Any other failure in the call also only logs and hides the overlay.
                            @Override
                            public void unexpectedError(Throwable t) {
                                LogUtil.e(TAG, "unexpectedError");
                                hideLoading();
                            }
                        });
            }
        });
    }

    /**
     * 간편가입 유저정보 로그인
     */
    private void onFaceBookLogInSyncProcess(final JSONObject userProfile, final boolean session) {

        // Sends the same parameters as onFaceBookLogInProcess, plus sync_user. It is reached from
        // the OK button of the existing-user dialog.
        Handler mCachedThreadPool = new Handler(Looper.getMainLooper());
        mCachedThreadPool.post(new Runnable() {
            @Override
            public void run() {

                HashMap<String, Object> user_sns = new HashMap<String, Object>();
                try {

                    user_sns.put("sns", "facebook");
                    // Here the id and token are checked with has() before reading. getString still
                    // gives the id in text form.
                    if (userProfile.has("facebookId")) {
                        user_sns.put("id", userProfile.getString("facebookId"));
                    }
                    if (userProfile.has("access_token")) {
                        user_sns.put("access_token", userProfile.getString("access_token"));
                    }
                    if (userProfile.has("email")) {
                        user_sns.put("email", userProfile.getString("email"));
                    }
                    if (userProfile.has("first_name")) {
                        user_sns.put("firstname", userProfile.getString("first_name"));
                    }
                    if (userProfile.has("last_name")) {
                        user_sns.put("lastname", userProfile.getString("last_name"));
                    }
                    if (userProfile.has("birthday")) {
                        String birth = userProfile.getString("birthday");
                        birth.replaceAll("\\\\", "");
                        SimpleDateFormat sdf;
                        Date date=null;
                        try {
                            sdf = new SimpleDateFormat("MM/dd/yyyy");
                            date = sdf.parse(birth);
                        }catch (ParseException e){
                        }
                        if (date != null) {
                            user_sns.put("birthDate",date);
                        }
                    }
                    if (userProfile.has("gender")) {
                        user_sns.put("sex", userProfile.getString("gender"));
                    }
                    if (userProfile.has("picture")) {
                        user_sns.put("picture", userProfile.getString("picture"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!SecurePrefManager.with(AccountFbActivity.this).get("app_locale_language").defaultValue("").go().isEmpty()) {
                    user_sns.put("language", Utils.getAppLanguage(AccountFbActivity.this));
                } else {
                    if (Locale.getDefault().getLanguage().equals("zh")) {
                        if (Locale.getDefault().getCountry().equals("CN")) {
                            user_sns.put("language", "zh");
                        } else {
                            user_sns.put("language", "tw");
                        }
                    } else {
                        user_sns.put("language", Locale.getDefault().getLanguage());
                    }
                }

                user_sns.put("device_type", "android");
                user_sns.put("device_token", SecurePrefManager.with(AccountFbActivity.this).get("gcmtoken").defaultValue("").go());
                // Builds way_id the same way as the first sign-in: parts 3 to 5 when there are
                // colons, the plain value otherwise, and nothing when it is empty.
                if (!mWayAddress.isEmpty() && mWayAddress.contains(":")) {
                    String[] mWayArray = mWayAddress.split(":");
                    String WayAddress = mWayArray[3] + mWayArray[4] + mWayArray[5];
                    user_sns.put("way_id", WayAddress);
                } else if (!mWayAddress.isEmpty()) {
                    user_sns.put("way_id", mWayAddress);
                }

                user_sns.put("user_session", session);
                // Marks this request as a sync of an existing account. It is the only parameter
                // the first sign-in does not send.
                user_sns.put("sync_user", true);
                user_sns.put("off_set", Utils.getOffset());
                user_sns.put("app_version", "1.8.0");

                RestClient.getInstance().get()
                        .onSnsSignIn(user_sns)
                        .enqueue(new MyCallback<UserSignIn>() {
                            @Override
                            public void success(Response<UserSignIn> response) {

                                // A successful sync stores only the token, the username and the
                                // device address. It does not reset popup counters and does not
                                // call setOnlyOnce.
                                if (response.isSuccessful()) {
                                    SecurePrefManager.with(AccountFbActivity.this).set("token").value(response.body().getToken()).go();
                                    WaySkinCareApplication.getInstance().setUserSession(true);
                                    if (response.body().getUsername() != null) {
                                        SecurePrefManager.with(AccountFbActivity.this).set("username").value(response.body().getUsername()).go();
                                    } else {
                                        SecurePrefManager.with(AccountFbActivity.this).remove("username");
                                    }
                                    if (response.body().getWay_data() != null && response.body().getWay_data().size() > 0) {
                                        SecurePrefManager.with(AccountFbActivity.this).set("deviceaddress").value(response.body().getWay_data().get(0)).go();
                                    }
                                    // Opens the main screen on the UI thread, as the first sign-in
                                    // does.
                                    AccountFbActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callStartHome();
                                        }
                                    });
                                }
                            }

                            // A repeated NO_SYNC_EXISTING_USER reply opens the existing-user
                            // dialog again.
                            @Override
                            public void clientError(Response<?> response) {
                                hideLoading();
                                String errMsg = getErrorMsg(response);
                                if ("NO_SYNC_EXISTING_USER".equals(errMsg)) {
                                    onNoSyncExistUserDlg(userProfile);
                                } else if ("SESSION_EXISTS".equals(errMsg)) {

                                    // A SESSION_EXISTS reply goes to onSessionErrDlg, which
                                    // resends through onFaceBookLogInProcess. That request carries
                                    // no sync_user parameter.
                                    onSessionErrDlg(userProfile);
                                }

                            }

                            // Server, network and unexpected errors only hide the overlay, here
                            // without logging.
                            @Override
                            public void serverError(Response<?> response) {
                                hideLoading();
                            }

                            @Override
                            public void networkError(IOException e) {
                                hideLoading();
                            }

                            @Override
                            public void unexpectedError(Throwable t) {
                                hideLoading();
                            }
                        });
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, so the user must choose one of its two buttons. The
     * login button resends the sign-in with session set to true. Cancel only closes the dialog.
     */
    private void onSessionErrDlg(final JSONObject obj) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        AccountFbActivity.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage(AccountFbActivity.this.getResources().getString(R.string.error_duplicate_login))
                        .setCancelable(false)
                        .setPositiveButton(AccountFbActivity.this.getResources().getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // onFaceBookLogInProcess only posts its work to the main thread,
                                // so the map is built and sent after this click handler returns
                                // and the dialog is dismissed.
                                onFaceBookLogInProcess(obj, true);

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(AccountFbActivity.this.getResources().getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                            // Cancelling sends nothing. The overlay is already hidden, so the user
                            // stays on the sign-up screen.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                ;

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

    }

}
