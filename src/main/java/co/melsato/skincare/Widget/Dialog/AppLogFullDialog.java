/*
 * Collects an email address and a consent checkbox, then uploads the locally stored app log
 * history, along with device details, to the server. When the dialog is attached and a user
 * session exists, getSetting fetches the user's settings and onUiUpdate prefills the email field
 * from them. Submit checks consent, then a non-empty email, then the email format, and shows a
 * short animated error for the first check that fails. Only when all three pass does
 * onPostLogHistory build and send the request. After a successful upload, onCompletedDlg removes
 * all local history and then notifies mListener with this dialog; the dialog does not dismiss
 * itself on that path.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.AppLog.AppLogHistoryObject;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Response;

public class AppLogFullDialog extends Dialog implements View.OnClickListener {
    private final String TAG = AppLogFullDialog.class.getSimpleName();

    private EditText mEmailEditText;
    private LinearLayout mAgreeLayout;
    private CheckBox mAgreeCheckBox;
    private Button mSubmitBtn;
    private ImageButton mClose;
    private TextView mErrorMsgText, mAgreeTextView;
    /**
     * Optional; when null, a finished upload clears the history without telling anyone.
     */
    private onCompletedListener mListener;

    /**
     * Receives the dialog after the upload succeeded and AppLogHistory reports that its removal
     * has finished.
     */
    public interface onCompletedListener {
        void onCompleted(AppLogFullDialog dialog);
    }

    /**
     * The local part is 1 to 256 characters of letters, digits and + . _ % -, then '@', then a
     * label of up to 65 characters that starts with a letter or digit. One or more ".label" groups
     * follow, each up to 26 characters, so input with no dot after the '@' is rejected.
     */
    private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");



    /**
     * Views are not inflated here, so every view field stays null until onCreate runs when the
     * dialog is first shown.
     */
    public AppLogFullDialog(Context context) {
        super(context, 2131755205);
    }

    /**
     * Returns this so it can be chained between construction and show().
     */
    public AppLogFullDialog setListener(onCompletedListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_applog_full);

        mEmailEditText = (EditText) findViewById(R.id.emailEditText);
        mAgreeLayout = (LinearLayout) findViewById(R.id.agreeLayout);
        mAgreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
        mSubmitBtn = (Button) findViewById(R.id.submitBtn);
        // The close button is looked up by a numeric id, and onClick matches the same literal, so
        // the two must change together.
        mClose = (ImageButton) findViewById(2131296378);
        mErrorMsgText = (TextView) findViewById(R.id.errorMsgText);
        mAgreeTextView = (TextView) findViewById(R.id.agreeTextView);

        mAgreeLayout.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);

        // Only recolours the consent label; submit reads the checked state again when it runs.
        mAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAgreeTextView.setTextColor(getContext().getResources().getColor(R.color.colorGradientFrom));
                } else {
                    mAgreeTextView.setTextColor(getContext().getResources().getColor(R.color.colorSubTxtDark));
                }
            }
        });

        // Debug output of how many history entries are waiting to be sent.
        LogUtil.e(TAG, "Size : " + AppLogHistory.getInstance().getAppLogHistorySize());

        // Records an analytics screen view each time the dialog is created.
        Utils.setAnalysis("PAGE", "WAYSKIN DEVICE", "DB_WAYSKIN_SENDLOG", "로그전송");
        Utils.setScreenGoogleAnalysis("로그전송");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Prefill only happens for a logged-in session; otherwise the field starts empty.
        if (WaySkinCareApplication.getInstance().isUserSession()) {
            getSetting(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping anywhere on the row flips the checkbox, which also fires the recolouring
            // listener above.
            case R.id.agreeLayout:
                if (mAgreeCheckBox.isChecked()) {
                    mAgreeCheckBox.setChecked(false);
                } else
                    mAgreeCheckBox.setChecked(true);
                break;
            case 2131296378:
                dismiss();
                break;
            case R.id.submitBtn:

                // Consent is checked first, so when both consent and email are missing only the
                // consent error appears.
                if (!mAgreeCheckBox.isChecked() || mEmailEditText.getText().toString().isEmpty()) {
                    if (!mAgreeCheckBox.isChecked())
                        showErrorMsg(getContext().getResources().getString(R.string.app_log_full_agree_error));
                    else
                        showErrorMsg(getContext().getResources().getString(R.string.app_log_full_email_error));
                    return;
                }

                // A non-empty address that fails the pattern shows the format hint as the error,
                // and nothing is sent.
                if (!checkEmail(mEmailEditText.getText().toString()))
                    showErrorMsg(getContext().getResources().getString(R.string.app_log_full_email_layout_hint));
                else
                    onPostLogHistory(getContext());
                break;
        }
    }

    /**
     * Posts to the main looper. The completion listener is registered on the shared AppLogHistory
     * before allRemove is called, so the callback is already in place when the removal finishes.
     */
    private void onCompletedDlg() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppLogHistory.getInstance().setListener(new AppLogHistory.onCompletedListener() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e(TAG, "Size : " + AppLogHistory.getInstance().getAppLogHistorySize());
                        if (mListener != null)
                            mListener.onCompleted(AppLogFullDialog.this);
                    }
                })
                        .allRemove();
            }
        });
    }

    private boolean checkEmail(String emailAddress) {
        // matches() must match the whole string, so leading or trailing spaces make the check
        // fail.
        return EMAIL_ADDRESS_PATTERN.matcher(emailAddress).matches();
    }

    /**
     * Posted to the main looper because the network callbacks below also call it. The text slides
     * in over 500 ms and is hidden 1500 ms after the animation stops, so it is visible for about
     * two seconds.
     */
    private void showErrorMsg(final String message) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                mErrorMsgText.setText(message);

                mErrorMsgText.setVisibility(View.VISIBLE);
                ViewAnimator
                        .animate(mErrorMsgText)
                        .duration(500)
                        .slideBottom()
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mErrorMsgText.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            }
                        })
                        .start();
            }
        });
    }

    private void onUiUpdate(final receiveSetting setting) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (setting.getResult().getUsername().contains("@facebook.sns")) {
                    if (setting.getResult().getEmail() != null) //facebook 계정 이메일 공개 설정
                        mEmailEditText.setText(setting.getResult().getEmail());
                    else
                        mEmailEditText.setText("");//facebook 계정 이메일 비공개 설정
                } else {
                    mEmailEditText.setText(SecurePrefManager.with(getContext())
                            .get("username")
                            .defaultValue("")
                            .go());
                }

            }
        });
    }

    /**
     * The request is keyed by the stored username, or an empty string when none is stored. Every
     * failure callback is empty, so on error the field simply stays unfilled.
     */
    private void getSetting(Context context) {
        RestClient.getInstance()
                .get()
                .getSetting(
                        SecurePrefManager.with(context)
                                .get("username")
                                .defaultValue("")
                                .go()
                )
                .enqueue(new MyCallback<receiveSetting>() {
                    @Override
                    public void success(Response<receiveSetting> response) {
                        if (response.isSuccessful())
                            onUiUpdate(response.body());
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
     * Sends the whole local history in one request. It returns early, with no callback, when the
     * network check fails or the history is empty.
     */
    public void onPostLogHistory(Context context) {
        // Any result other than -1 aborts before any history is read.
        if (Utils.checkNetWorkAndAirPlaneMode(getContext(),
                Html.fromHtml(getContext().getResources().getString(R.string.msg_net_check_title)),
                Html.fromHtml(getContext().getResources().getString(R.string.msg_net_check_msg))) != -1)
            return;

        // The dialog stays open and shows no message in this case.
        if (AppLogHistory.getInstance().getAppLogHistorySize() == 0) {
            LogUtil.e(TAG, "Empty App Log History");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        params.put("device_token", SecurePrefManager.with(context)
                .get("gcmtoken")
                .defaultValue("")
                .go()
        );

        // The username key is left out entirely when no username is stored, rather than being sent
        // as an empty string.
        if (!SecurePrefManager.with(context)
                .get("username")
                .defaultValue("")
                .go().isEmpty()) {
            params.put("username", SecurePrefManager.with(context)
                    .get("username")
                    .defaultValue("")
                    .go());
        }

        params.put("email", mEmailEditText.getText().toString());

        params.put(
                "device_name",
                Utils.getDeviceName()
        );
        // Sent as the integer API level, not the release name.
        params.put(
                "os_version",
                Build.VERSION.SDK_INT
        );

        params.put(
                "app_version",
                "1.8.0"
        );

        // Firmware version comes from the application singleton, as last recorded there.
        params.put("firmwareversion", WaySkinCareApplication.getInstance().getUserWayFirmWareVerison());

        // Each stored entry becomes a map of its date string, screen, func and device, in the
        // order the results hold them. The entry's own "param" key is added only when that entry
        // has a param.
        RealmResults<AppLogHistoryObject> results = AppLogHistory.getInstance().getAppLogHistory();
        List<Object> object = new ArrayList<>();

        for (int index = 0; index < results.size(); index++) {
            HashMap jsonObject = new HashMap();

            jsonObject.put("date", results.get(index).getDate().toString());
            jsonObject.put("screen", results.get(index).getScreen());
            jsonObject.put("func", results.get(index).getFunc());
            jsonObject.put("device", results.get(index).getDevice());

            if (results.get(index).getParam() != null) {
                jsonObject.put("param", results.get(index).getParam());
            }

            object.add(jsonObject);
        }

        // The top-level "param" key holds the list of entry maps, separate from each entry's own
        // "param".
        params.put("param", object);

        RestClient.getInstance()
                .get()
                .AppLog(params)
                .enqueue(new MyCallback<DefaultResponseData>() {
                    @Override
                    public void success(Response<DefaultResponseData> response) {
                        // History is cleared only after a successful response; until then local
                        // entries stay so that submit can be tried again.
                        if (response.isSuccessful()) {
                            LogUtil.e(TAG, "App Log History Uploaded");
                            onCompletedDlg();
                        }
                    }

                    // All four failure paths show the same generic message and leave the local
                    // history untouched.
                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "Log history clientError : ");
                        showErrorMsg(getContext().getResources().getString(R.string.common_default_error));
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, "Log history serverError");
                        showErrorMsg(getContext().getResources().getString(R.string.common_default_error));
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, "Log history networkError");
                        showErrorMsg(getContext().getResources().getString(R.string.common_default_error));
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, "Log history unexpectedError");
                        showErrorMsg(getContext().getResources().getString(R.string.common_default_error));
                    }
                });

    }
}
