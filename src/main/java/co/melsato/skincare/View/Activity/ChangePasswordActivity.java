/*
 * Lets a signed-in user set a new password. The button starts disabled and is enabled only while
 * the confirm field has text. A click checks the new password against the format pattern, then
 * against the confirm entry, and writes the first failure to the error text view. When both checks
 * pass, onChangePass sends the stored token and the new password for the stored username through
 * the shared RestClient. A successful response opens a dialog that closes the screen; every
 * failure is only logged.
 */
package co.melsato.skincare.View.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener
{

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private RelativeLayout mBackLayout;
    private TextView mTextView;
    private TextView mErrTextView;

    private EditText mNewPassEdit, mNewPassConfirmEdit;
    private Button mChangeBtn;
    /**
     * Requires at least one letter, plus at least one character from the listed symbols or a
     * digit, and 8 to 16 characters in all; for example "abcdefg1" matches, while "abcdefgh" (no
     * digit or symbol) and "12345678" (no letter) do not.
     */
    final String Passwrod_PATTERN = "^(?=.*[a-zA-Z]+)(?=.*[!@#$%^*+=-]|.*[0-9]+).{8,16}$";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        mToolbar = findViewById(R.id.cosmetic_toolbar);
        mTextView = findViewById(R.id.title_textView);
        mErrTextView = findViewById(R.id.error_line_color_txt);
        mBackLayout = (RelativeLayout) findViewById(R.id.close_layout);
        setSupportActionBar(mToolbar);
        mTextView.setText(getResources().getString(R.string.profile_change_password));

        mNewPassEdit = findViewById(R.id.change_password_edit);
        mNewPassConfirmEdit = findViewById(R.id.change_password_confirm_edit);
        mChangeBtn = findViewById(R.id.change_password_btn);

        // Only the confirm field's watcher below turns the button on, so the form cannot be
        // submitted until that field has input.
        mChangeBtn.setEnabled(false);
        mChangeBtn.setOnClickListener(this);
        mBackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // Each field hides the soft keyboard when it loses focus, so moving between fields or to
        // the button does not leave the keyboard open.
        mNewPassEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (!b)
                {
                    hideKeyboard(view);
                }
            }
        });
        mNewPassConfirmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (!b)
                {
                    hideKeyboard(view);
                }
            }
        });
        mNewPassConfirmEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            // Enabling depends on the confirm field alone; an empty or invalid new-password field
            // is caught later by the checks in onClick.
            @Override
            public void afterTextChanged(Editable editable)
            {
                if (editable.toString().length() > 0)
                {
                    mChangeBtn.setEnabled(true);
                }else
                {
                    mChangeBtn.setEnabled(false);
                }
            }
        });
    }

    private void hideKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the message to the UI thread so it can be called from any thread; the single error
     * view keeps the last message until another one replaces it.
     */
    private void setErrorLineColor(View view, final String str)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mErrTextView.setText(str);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.change_password_btn:
                // The format check runs first, so a mismatched pair whose first entry is also
                // malformed reports the format error; e.g. "abc" and "abd" show password_error,
                // while "abcdefg1" and "abcdefg2" show password_confirm_error.
                if (mNewPassEdit.getText().toString().length() < 8 || !Pattern.matches(Passwrod_PATTERN, mNewPassEdit.getText().toString()))
                {
                    setErrorLineColor(mNewPassEdit, getResources().getString(R.string.password_error));
                }else if (!(mNewPassEdit.getText().toString().equals(mNewPassConfirmEdit.getText().toString())))
                {
                    setErrorLineColor(mNewPassConfirmEdit,  getResources().getString(R.string.password_confirm_error));
                }else
                {
                    onChangePass(mNewPassEdit.getText().toString());
                }
                break;
        }
    }

    /**
     * Missing token or username preferences are sent as empty strings; the request is enqueued
     * asynchronously, and MyCallback decides which of the handlers below runs.
     */
    private void onChangePass(String password)
    {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token",SecurePrefManager.with(this).get("token").defaultValue("").go());
        param.put("new_password", password);
        RestClient.getInstance().get().onChangePassword(SecurePrefManager.with(this).get("username").defaultValue("").go(), param).enqueue(new MyCallback<DefaultResponseData>()
        {
            @Override
            public void success(retrofit2.Response<DefaultResponseData> response)
            {
                // Only a successful response shows the confirmation dialog; in every other case
                // the screen stays open with nothing shown to the user.
                if (response.isSuccessful())
                {
                        onChangePassPopUp(getResources().getString(R.string.change_pass_alert_msg));
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response)
            {
                // The error code is parsed from the body only for logging; the user gets no
                // feedback.
                int errorCode = getErrorCode(response);
                Log.e(TAG, "clientError Code : " + errorCode);
            }

            @Override
            public void serverError(retrofit2.Response<?> response)
            {
                Log.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e)
            {
                Log.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t)
            {
                Log.e(TAG, "unexpectedError");
            }
        });
    }

    /**
     * Parses the error body with the converter that Retrofit has registered for
     * DefaultResponseData and returns its code; it returns 0 when the body cannot be read
     * (IOException) or parsed (IllegalStateException, JsonSyntaxException).
     */
    private int getErrorCode(retrofit2.Response response)
    {
        int errorCode = 0;
        try
        {
            Converter<ResponseBody, DefaultResponseData> errorConverter = RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations());
            DefaultResponseData error = errorConverter.convert(response.errorBody());
            errorCode = error.getCode();
        } catch (IOException e1)
        {
            e1.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception)
        {
            exception.printStackTrace();
        }
        return errorCode;
    }

    /**
     * The dialog is built on the UI thread and cannot be cancelled, so the confirm button is the
     * only way out, and it also finishes the activity.
     */
    private void onChangePassPopUp(String content)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChangePasswordActivity.this);
                alertDialogBuilder.setMessage(content);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.common_btn_confirm),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

}
