/*
 * Checks the typed e-mail locally, then sends one request through RestClient's API and maps
 * MyCallback's outcomes to the UI. Success shows a toast and closes the screen. Every other
 * outcome re-enables the send button and puts a message in the error text. RestClient must be
 * initialized before a send, since getInstance throws otherwise.
 */
package co.melsato.skincare.View.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import retrofit2.Response;

/**
 * Asks the server to e-mail a password reset to the account's address.
 */
public class FindPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = FindPasswordActivity.class.getSimpleName();

    private EditText mEmailText;
    private TextView mErrorText;
    private View mSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        mEmailText = (EditText) findViewById(R.id.find_password_email);
        mErrorText = (TextView) findViewById(R.id.find_password_error_text);
        mSendBtn = findViewById(R.id.find_password_send_btn);
        mSendBtn.setOnClickListener(this);
        findViewById(R.id.find_password_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_back_btn:
                finish();
                break;
            case R.id.find_password_send_btn:
                String email = mEmailText.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    mErrorText.setText(R.string.find_password_invalid_email);
                    return;
                }
                // Clears any earlier error before the new request goes out.
                mErrorText.setText("");
                onSendEmail(email);
                break;
        }
    }

    private void onSendEmail(String email) {
        // Disabled while the request is in flight, so repeated taps cannot send duplicates. onFail
        // is the only path that enables it again; success closes the screen instead.
        mSendBtn.setEnabled(false);
        RestClient.getInstance().get().onChangePasswordSendEmail(email).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                Toast.makeText(FindPasswordActivity.this, R.string.find_password_sent, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError " + response.code());
                // Only a 4xx is shown as "no account". Server, network and unexpected failures all
                // get the generic retry message.
                onFail(R.string.find_password_no_account);
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError " + response.code());
                onFail(R.string.find_password_try_again);
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError " + e.getMessage());
                onFail(R.string.find_password_try_again);
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError " + t.getMessage());
                onFail(R.string.find_password_try_again);
            }
        });
    }

    /**
     * message is a string resource id. Every failure path shares this method, so each one also
     * re-enables the button.
     */
    private void onFail(int message) {
        mSendBtn.setEnabled(true);
        mErrorText.setText(message);
    }
}
