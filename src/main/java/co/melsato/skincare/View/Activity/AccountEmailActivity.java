/*
 * Runs email sign-up: the screen validates names, email, password, its confirmation, gender and
 * two consent boxes, asks for confirmation in a popup, then posts the sign-up and, once that
 * succeeds, signs in with the same credentials. onClick sends the sign-up button to
 * onSingUpProcess and mFacebookBtn to callAccountfbActivity. Shared state is the Realm opened in
 * onCreate and closed in onDestroy, the way address and event scheme read from the launching
 * intent, and the loading overlay that each network outcome either keeps up for the next call or
 * hides. A successful sign-in stores the session in secure preferences, resets several prompt
 * counters and replaces the task with MainActivityRevision.
 */
package co.melsato.skincare.View.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.melsato.skincare.Model.Auth.UserSignIn;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.SkinType.SkinTypeRelamObject;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Button.CenteredDrawableButton;
import co.melsato.skincare.Widget.Dialog.SignUpEmailPopUp;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class AccountEmailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = AccountEmailActivity.class.getSimpleName();
    private static final Pattern EMAIL_ADDRESS_PATTERN =
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
    private Realm realm;
    private RealmConfiguration config;
    /**
     * Holds the found_user_way extra, or stays empty when that extra is absent or empty. Later it
     * is split into the sign-up way_id and forwarded to the next activity.
     */
    private String mWayAddress = "";
    /**
     * Holds the event_scheme extra. When it is non-empty it becomes the data Uri of the intent
     * that opens MainActivityRevision.
     */
    private String mEventAction = "";

    /**
     * The generated binder fills this field and the ones below during ButterKnife.bind. They are
     * package-private because the binder writes them directly.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.first_name_edt)
    EditText mFirstNameEditText;

    @Bind(R.id.last_name_edt)
    EditText mLastNameEditText;

    @Bind(R.id.account_fill_in_email_edit_txt)
    EditText mEmailEditText;

    @Bind(R.id.account_fill_in_password_edit_txt)
    EditText mPasswordEditText;

    @Bind(R.id.account_fill_in_check_password_edit_txt)
    EditText mPassConfirmEditText;

    @Bind(R.id.account_sign_up_gender_radio_group)
    RadioGroup mGenderRadioGroup;

    @Bind(R.id.account_sign_up_female_radio_btn)
    RadioButton mGenderFeMale;

    @Bind(R.id.account_sign_up_male_radio_btn)
    RadioButton mGenderMale;

    @Bind(R.id.account_sign_up_terms_of_use_check_box)
    CheckBox mTermsOfUseCheck;

    @Bind(R.id.account_sign_up_privacy_policy_check_box)
    CheckBox mPrivacyPolicyCheck;

    @Bind(R.id.account_sign_up_terms_of_use_title_txt)
    TextView mTermsOfUseText;

    @Bind(R.id.account_sign_up_privacy_policy_title_txt)
    TextView mPrivacyPolicyText;

    @Bind(R.id.account_sign_up_in_email_btn)
    Button mSignUpBtn;

    @Bind(R.id.account_sign_up_sign_facebook_btn)
    CenteredDrawableButton mFacebookBtn;

    @Bind(R.id.account_sign_up_text)
    TextView mAccountErrorText;

    @Bind(R.id.loading_wrapper)
    RelativeLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must come after setContentView, because the binder looks up every id in this layout and
        // throws on any that is missing.
        ButterKnife.bind(this);

        // Opens the skin-type store. deleteRealmIfMigrationNeeded discards the stored data instead
        // of migrating it when the schema changes. The sign-up confirm callback uses this
        // instance, and onDestroy closes it.
        config = new RealmConfiguration.Builder().name("skintype.realm").deleteRealmIfMigrationNeeded().build();
        realm = Realm.getInstance(config);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // get is checked before getString so that an absent key never reaches isEmpty. An
            // empty value leaves mWayAddress at its empty default.
            if (bundle.get("found_user_way") != null && !bundle.getString("found_user_way").isEmpty()) {
                mWayAddress = bundle.getString("found_user_way");
            }
            if (bundle.getString("event_scheme") != null) {
                mEventAction = bundle.getString("event_scheme", "");
            }
        }

        // Tapping this icon arrives as android.R.id.home, which onOptionsItemSelected turns into
        // finish.
        mToolbar.setNavigationIcon(R.drawable.ic_nav_close);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Female starts checked. The sex parameter is read from this button alone, so any other
        // state sends Male.
        mGenderFeMale.setChecked(true);
        mGenderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.account_sign_up_male_radio_btn:
                        break;
                    case R.id.account_sign_up_female_radio_btn:
                        break;
                }
            }
        });

        mTermsOfUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl;

                // If an app language has been stored, Utils.getAppLanguage decides which page
                // opens; otherwise the device locale decides. Only the value "ko" selects the
                // second page, and every other language gets the first.
                if (!SecurePrefManager.with(AccountEmailActivity.this).get("app_locale_language").defaultValue("").go().isEmpty()) {
                    if (!Utils.getAppLanguage(AccountEmailActivity.this).equals("ko"))
                        uriUrl = Uri.parse("http://en.beautyco.example/member/agreement.html");
                    else
                        uriUrl = Uri.parse("http://www.beautyco.example/member/agreement.html");
                } else {
                    if (!Locale.getDefault().getLanguage().equals("ko"))
                        uriUrl = Uri.parse("http://m.en.beautyco.example/member/mall_agreement.html");
                    else
                        uriUrl = Uri.parse("http://m.beautyco.example/member/mall_agreement.html");
                }

                // Hands the URI to whatever app handles ACTION_VIEW for it. This activity stays
                // below that app in the back stack.
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        mPrivacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl;
                // Picks between two pages by the same rule as the terms link: the stored app
                // language if there is one, otherwise the device locale, with "ko" alone selecting
                // the second page.
                if (!SecurePrefManager.with(AccountEmailActivity.this).get("app_locale_language").defaultValue("").go().isEmpty()) {
                    if (!Utils.getAppLanguage(AccountEmailActivity.this).equals("ko"))
                        uriUrl = Uri.parse("http://en.beautyco.example/member/privacy.html");
                    else
                        uriUrl = Uri.parse("http://beautyco.example/member/privacy.html");
                } else {
                    if (!Locale.getDefault().getLanguage().equals("ko"))
                        uriUrl = Uri.parse("http://en.beautyco.example/member/privacy.html");
                    else
                        uriUrl = Uri.parse("http://beautyco.example/member/privacy.html");
                }
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        mTermsOfUseText.setPaintFlags(mPrivacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // ORs the underline flag into the existing paint flags, so flags that are already set stay
        // set.
        mPrivacyPolicyText.setPaintFlags(mPrivacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Both buttons share this activity's onClick, which dispatches on view id.
        mSignUpBtn.setOnClickListener(this);
        mFacebookBtn.setOnClickListener(this);

        Utils.setAnalysis("PAGE", "SIGN IN", "SI_SIGNUP_EMAIL", "이메일가입");
        Utils.setScreenGoogleAnalysis("이메일가입");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Any other item falls through to the default handling, whose
        // result is returned.
        boolean retval = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Realm Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the instance opened in onCreate. realm must not be used after this point,
        // including by dialog or network callbacks that outlive the activity.
        realm.close();
    }

    /**
     * Hide Keyboard
     *
     * @param v : View
     */
    private void hideKeyboard(View v) {
        // Any view attached to this window supplies a usable token. Flag 0 hides the keyboard
        // without conditions.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Name Pattern check
     *
     * @param msg : String
     * @return TRUE or FALSE
     */
    public boolean isNameCheck(String msg) {
        // The pattern matches only when the whole name is one or more of the listed punctuation
        // characters. For example, "!!" gives true, while "A!" or "Kim" gives false. The caller
        // treats true as invalid. An empty string gives false because + needs at least one
        // character.
        String ps = "^[!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?]+$";
        return Pattern.compile(ps).matcher(msg).matches();
    }

    /**
     * Email Address form checker
     *
     * @param email : String
     * @return TRUE or FALSE
     */
    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Set Error Message
     *
     * @param str : String
     */
    private void setErrorMsg(final String str) {
        // Posted to the UI thread so that network callbacks can call this from any thread. The
        // text slides in over 500 ms and is hidden 1500 ms after that animation stops, so each
        // message shows for about two seconds. A second call within that time replaces the text
        // and restarts the slide, but the hide already scheduled by the first call still fires on
        // its own schedule.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAccountErrorText.setText(str);
                mAccountErrorText.setVisibility(View.VISIBLE);
                ViewAnimator.animate(mAccountErrorText)
                        .duration(500)
                        .slideBottom()
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // Created inside onStop, which runs on the UI thread, so this
                                // Handler posts to the main looper.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAccountErrorText.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Get error message content
     *
     * @param response : retrofit2.Response
     * @return String, or null if the error body can't be read
     */
    private String getErrorMsg(Response response) {
        try {
            // Uses the client's own Retrofit converter, so the error body is parsed the same way
            // as normal bodies, into DefaultResponseData.
            Converter<ResponseBody, DefaultResponseData> retroError =
                    RestClient.getInstance()
                            .getRetrofit()
                            .responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations());
            // A read failure, a body that is not valid JSON, or JSON of an unexpected shape ends
            // in a catch below and returns null. Callers compare using the constant's equals, so a
            // null simply fails the match.
            DefaultResponseData error = retroError.convert(response.errorBody());
            return error.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    void onSingUpProcess(View v) {
        hideKeyboard(v);

        // Validation stops at the first failure and shows one message. The order is: each field
        // checked for emptiness in form order, then the two consent boxes together, then the
        // content checks.
        if (mFirstNameEditText.getText().toString().isEmpty()) {
            setErrorMsg(getResources().getString(R.string.account_fill_in_empty_first_name));
        } else if (mLastNameEditText.getText().toString().isEmpty()) {
            setErrorMsg(getResources().getString(R.string.account_fill_in_empty_last_name));
        } else if (mEmailEditText.getText().toString().isEmpty()) {
            setErrorMsg(getResources().getString(R.string.account_fill_in_empty_email));
        } else if (mPasswordEditText.getText().toString().isEmpty()) {
            setErrorMsg(getResources().getString(R.string.account_fill_in_empty_password));
        } else if (mPassConfirmEditText.getText().toString().isEmpty()) {
            setErrorMsg(getResources().getString(R.string.account_fill_in_empty_password_check));
        } else if (!mTermsOfUseCheck.isChecked() || !mPrivacyPolicyCheck.isChecked()) {
            setErrorMsg(getResources().getString(R.string.account_fill_in_empty_terms_of_use));
        } else {
            // Content checks run only after every field is filled and both boxes are ticked.
            if (isNameCheck(mFirstNameEditText.getText().toString())) {
                setErrorMsg(getResources().getString(R.string.account_name_error_message));
            } else if (isNameCheck(mLastNameEditText.getText().toString())) {
                setErrorMsg(getResources().getString(R.string.account_name_error_message));
            } else if (!checkEmail(mEmailEditText.getText().toString())) {
                setErrorMsg(getResources().getString(R.string.account_enter_valid_email));
            } else if (mPasswordEditText.getText().toString().length() < 8 ||
                    !Pattern.matches("^(?=.*[a-zA-Z]+)(?=.*[!@#$%^*+=-]|.*[0-9]+).{8,16}$", mPasswordEditText.getText().toString())) {
                // Reached when the password is shorter than 8 characters or fails the pattern. The
                // pattern needs 8 to 16 characters in total, at least one letter, and at least one
                // of !@#$%^*+=- or a digit. Example: "abcdefg1" passes, "abcdefgh" fails for
                // having no digit or symbol, and any 17-character password fails on length.
                setErrorMsg(getResources().getString(R.string.account_enter_valid_password));
            } else if (!mPasswordEditText.getText().toString().equals(mPassConfirmEditText.getText().toString())) {
                // The comparison is exact, so trailing spaces count.
                setErrorMsg(getResources().getString(R.string.account_password_not_match));
            } else {
                // Nothing is sent until the user confirms in the popup, which shows the entered
                // email. All the remaining work happens in onConfirm.
                new SignUpEmailPopUp(this)
                        .setEmailText(mEmailEditText.getText().toString())
                        .setListener(new SignUpEmailPopUp.onSignUpEmailCheckInterface() {
                            @Override
                            public void onConfirm(SignUpEmailPopUp dialog) {
                                // The overlay stays visible until one of the callbacks below, or
                                // onSignInProcess, hides it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadingLayout.setVisibility(View.VISIBLE);
                                    }
                                });

                                dialog.dismiss();

                                // Removes every stored skin-type record. deleteAllFromRealm must
                                // run inside a write transaction, hence the begin and commit pair
                                // around it.
                                RealmResults<SkinTypeRelamObject> results = realm.where(SkinTypeRelamObject.class).findAll();
                                realm.beginTransaction();
                                results.deleteAllFromRealm();
                                realm.commitTransaction();

                                HashMap<String, Object> params = new HashMap<>();
                                // Only the email is trimmed. The names and password are sent
                                // exactly as typed.
                                params.put("username", mEmailEditText.getText().toString().trim());
                                params.put("password", mPasswordEditText.getText().toString());
                                params.put("firstname", mFirstNameEditText.getText().toString());
                                params.put("lastname", mLastNameEditText.getText().toString());
                                params.put("sex", mGenderFeMale.isChecked() ? "Female" : "Male");

                                // The stored app language is sent when one is set. Otherwise the
                                // device locale is used, and Chinese maps by country: CN gives
                                // "zh" and any other country gives "tw". Example: zh-TW sends
                                // "tw", and en-US sends "en".
                                if (!SecurePrefManager.with(AccountEmailActivity.this).get("app_locale_language").defaultValue("").go().isEmpty())
                                    params.put("language", Utils.getAppLanguage(AccountEmailActivity.this));
                                else {
                                    if (Locale.getDefault().getLanguage().equals("zh")) {
                                        if (Locale.getDefault().getCountry().equals("CN"))
                                            params.put("language", "zh");
                                        else
                                            params.put("language", "tw");
                                    } else {
                                        params.put("language", Locale.getDefault().getLanguage());
                                    }
                                }

                                // A way address containing ':' needs at least six colon-separated
                                // parts. Parts 3, 4 and 5 are joined with no separator, so
                                // "a:b:c:d:e:f" sends "def". An address without ':' is sent whole,
                                // and an empty one sends no way_id at all.
                                if (!mWayAddress.isEmpty() && mWayAddress.contains(":")) {
                                    String[] way = mWayAddress.split(":");
                                    params.put("way_id", way[3] + way[4] + way[5]);
                                } else if (!mWayAddress.isEmpty()) {
                                    params.put("way_id", mWayAddress);
                                }

                                params.put("off_set", Utils.getOffset());
                                // The same fixed value is sent by onSignInProcess, so the two must
                                // be changed together.
                                params.put("app_version", "1.8.0");

                                RestClient.getInstance().get().getSignUp(params).enqueue(new MyCallback<Object>() {
                                    @Override
                                    public void success(Response<Object> response) {
                                        // A successful sign-up goes straight to sign-in with the
                                        // same email and password. The overlay stays up, and
                                        // onSignInProcess hides it later.
                                        if (response.isSuccessful()) {
                                            onSignInProcess();
                                        }
                                    }

                                    @Override
                                    public void clientError(Response<?> response) {
                                        LogUtil.e(TAG, "clientError + " + response.message());

                                        onHideLoadingView();
                                        // The overlay is hidden first. Only the EXIST_USER error
                                        // code then shows the duplicate-email message, and any
                                        // other client error shows nothing.
                                        if ("EXIST_USER".equals(getErrorMsg(response)))
                                            setErrorMsg(getResources().getString(R.string.account_email_sign_in_error_duplicated_email));
                                    }

                                    @Override
                                    public void serverError(Response<?> response) {
                                        LogUtil.e(TAG, "serverError : " + response.message());
                                        onHideLoadingView();
                                    }

                                    @Override
                                    public void networkError(IOException e) {
                                        LogUtil.e(TAG, "networkError : " + e.getMessage());
                                        onHideLoadingView();
                                    }

                                    @Override
                                    public void unexpectedError(Throwable t) {
                                        LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                                        onHideLoadingView();
                                    }
                                });
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Process Sign In
     */
    private void onSignInProcess() {
        // Signs in with the email and password still in the form fields, so those fields must keep
        // their values between sign-up and this call. The device token is the stored gcmtoken
        // value, or empty when none has been stored.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", mEmailEditText.getText().toString());
        params.put("password", mPasswordEditText.getText().toString());
        params.put("user_session", false);
        params.put("device_type", "android");
        params.put("device_token", SecurePrefManager.with(this).get("gcmtoken").defaultValue("").go());

        // Uses the same language rule as the sign-up request, including the zh and tw split by
        // country.
        if (!SecurePrefManager.with(this).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(this));
        else {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN"))
                    params.put("language", "zh");
                else
                    params.put("language", "tw");
            } else {
                params.put("language", Locale.getDefault().getLanguage());
            }
        }

        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");

        RestClient.getInstance()
                .get()
                .getSignIn(params)
                .enqueue(new MyCallback<UserSignIn>() {
                    @Override
                    public void success(Response<UserSignIn> response) {
                        // Saves the token and name fields of the returned UserSignIn in secure
                        // preferences under fixed keys.
                        SecurePrefManager.with(AccountEmailActivity.this).set("token").value(response.body().getToken()).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("username").value(response.body().getUsername()).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("lastname").value(response.body().getLastName()).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("firstname").value(response.body().getFirstName()).go();

                        // Resets the skin-test count, plus the show counters, show dates and
                        // never-show flags of several prompts, to their starting values for this
                        // account.
                        SecurePrefManager.with(AccountEmailActivity.this).set("skin_test_count").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("induce_show_date").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("induce_never_show").value(false).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("induce_show_count").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("water_service_never_show").value(false).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("water_service_show_count").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("water_service_show_date").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("period_service_never_show").value(false).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("period_service_show_count").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("period_service_show_date").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("skin_type_service_count").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("period_service_show_date").value(0).go();
                        SecurePrefManager.with(AccountEmailActivity.this).set("skin_type_service_never_show").value(false).go();

                        // Session state is kept on the application object, where other activities
                        // can read it.
                        WaySkinCareApplication.getInstance().setUserSession(true);
                        WaySkinCareApplication.getInstance().setOnlyOnce(false);

                        onHideLoadingView();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // NEW_TASK with CLEAR_TASK removes this and every other activity
                                // of the task, so Back cannot return to sign-up. The way address
                                // is forwarded, and the event scheme becomes the intent data only
                                // when it is non-empty.
                                Intent i = new Intent(AccountEmailActivity.this, MainActivityRevision.class);
                                i.putExtra("found_user_way", mWayAddress);
                                if (!TextUtils.isEmpty(mEventAction))
                                    i.setData(Uri.parse(mEventAction));
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError :" + response.message());
                        // A NOT_VERIFIED reply starts the whole sign-in again with fresh
                        // parameters from the form and keeps the overlay up. Each further
                        // NOT_VERIFIED starts another attempt. Any other client error hides the
                        // overlay without showing a message.
                        if ("NOT_VERIFIED".equals(getErrorMsg(response)))
                            onSignInProcess();
                        else
                            onHideLoadingView();
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, "serverError :" + response.message());
                        onHideLoadingView();
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, "networkError :" + e.getMessage());
                        onHideLoadingView();
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, "unexpectedError :" + t.getMessage());
                        onHideLoadingView();
                    }
                });
    }

    /**
     * Posted to the UI thread because network callbacks may arrive on other threads.
     */
    private void onHideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void callAccountfbActivity() {
        // Only a result of -1 opens AccountFbActivity and finishes this screen; any other result
        // leaves this screen open. Both strings are rendered from HTML before they are passed in.
        int check = Utils.checkNetWorkAndAirPlaneMode(this,
                Html.fromHtml(getResources().getString(R.string.activity_main_airplane_mode_on)),
                Html.fromHtml(getResources().getString(R.string.activity_main_airplane_mode_off)));
        if (check == -1) {
            Intent i = new Intent(this, AccountFbActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an AccountFbActivity already in the task
            // and drops the activities above it. The way address travels along, as it does on the
            // email path.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("found_user_way", mWayAddress);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Ids other than the two buttons registered in onCreate fall
        // through without action.
        switch (v.getId()) {
            case R.id.account_sign_up_in_email_btn:
                onSingUpProcess(v);
                break;
            case R.id.account_sign_up_sign_facebook_btn:
                callAccountfbActivity();
                break;
        }
    }
}
