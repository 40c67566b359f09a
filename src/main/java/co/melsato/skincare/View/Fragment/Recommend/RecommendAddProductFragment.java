/*
 * Collects a brand and product name and sends them to the server as a cosmetic registration
 * request for the stored username. The back button asks the host to pop the stack. The send button
 * validates the trimmed input and calls setRequestCosmeticRegistration, which builds the parameter
 * map and enqueues the call. The button stays disabled while a request is in flight. Success shows
 * a toast and leaves the screen, while each failure callback goes through onFail, which enables
 * the button again and shows an error.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import retrofit2.Response;

/**
 * Opened when a search finds nothing: the user names the brand and product, and the request to
 * add it to the catalogue goes to the server.
 */
public class RecommendAddProductFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = RecommendAddProductFragment.class.getSimpleName();

    /**
     * Set in onAttach and cleared in onDetach, so every use checks it for null.
     */
    private HomeBasicInterface mListener;
    private EditText mBrandText;
    private EditText mNameText;
    private TextView mErrorText;
    private View mSendBtn;

    public static RecommendAddProductFragment newInstance(String param1, String param2) {
        return new RecommendAddProductFragment();
    }

    public RecommendAddProductFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_add_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBrandText = (EditText) view.findViewById(R.id.add_product_brand);
        mNameText = (EditText) view.findViewById(R.id.add_product_name);
        mErrorText = (TextView) view.findViewById(R.id.add_product_error_text);
        mSendBtn = view.findViewById(R.id.add_product_send_btn);
        mSendBtn.setOnClickListener(this);
        view.findViewById(R.id.add_product_back_btn).setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            // A host that doesn't implement HomeBasicInterface fails at attach time instead of at
            // the first navigation.
            throw new RuntimeException(context.toString() + " must implement HomeBasicInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_product_back_btn:
                if (mListener != null)
                    mListener.onRecommendPopStack();
                break;
            case R.id.add_product_send_btn:
                String brand = mBrandText.getText().toString().trim();
                String name = mNameText.getText().toString().trim();
                // Whitespace-only input is empty after trim, so "  " shows the fill-in message and
                // nothing is sent.
                if (brand.isEmpty() || name.isEmpty()) {
                    mErrorText.setText(R.string.add_product_fill_in);
                    return;
                }
                // Clears an earlier validation or failure message before the new attempt.
                mErrorText.setText("");
                setRequestCosmeticRegistration(brand, name);
                break;
        }
    }

    private void setRequestCosmeticRegistration(String brand, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("brand", brand);
        params.put("name", name);
        // The language sent is the app's own language when app_locale_language holds a non-empty
        // value, and the device locale's language otherwise.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");

        // Disabled until the call ends so repeated taps can't send the same request twice; only
        // onFail enables it again, since success leaves the screen.
        mSendBtn.setEnabled(false);
        RestClient.getInstance().get().setRequestCosmeticRegistration(
                SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
                    @Override
                    public void success(Response<DefaultResponseMessage> response) {
                        // The reply can arrive after the fragment has detached; with no context
                        // there is nothing to toast or navigate.
                        if (getContext() == null)
                            return;
                        Toast.makeText(getContext(), R.string.add_product_sent, Toast.LENGTH_LONG).show();
                        if (mListener != null)
                            mListener.onRecommendPopStack();
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError " + response.code());
                        onFail();
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, "serverError " + response.code());
                        onFail();
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, "networkError " + e.getMessage());
                        onFail();
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, "unexpectedError " + t.getMessage());
                        onFail();
                    }
                });
    }

    private void onFail() {
        // Without a view the fields refer to widgets of a destroyed layout, so the failure is
        // dropped.
        if (getView() == null)
            return;
        mSendBtn.setEnabled(true);
        mErrorText.setText(R.string.add_product_fail);
    }
}
