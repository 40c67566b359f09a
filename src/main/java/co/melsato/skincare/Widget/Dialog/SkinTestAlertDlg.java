/*
 * Shows a non-cancelable two-button prompt after a skin test and reports the choice through
 * onButtonListener. The no-save button goes straight to onDelete. The save button calls onSave at
 * once, unless a diary id was set with setId. In that case it first sends a delete request for
 * that id. Only after a successful response does it notify fragment observers to refresh the diary
 * and then call onSave. Callers chain setListener and setId before the save button is pressed.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Response;

public class SkinTestAlertDlg extends Dialog implements View.OnClickListener {

    private static final String TAG = SkinTestAlertDlg.class.getSimpleName();

    private Button mNoSaveBtn;
    private Button mSaveBtn;
    /**
     * Empty means no diary entry is tied to this dialog, so the save button skips the network
     * call.
     */
    private String mId = "";

    /**
     * onDelete is fired by the no-save button; onSave is fired by the save button, either directly
     * or after a diary delete succeeds.
     */
    public interface onButtonListener {
        void onSave(SkinTestAlertDlg dlg);
        void onDelete(SkinTestAlertDlg dlg);
    }

    private onButtonListener mListener;

    /**
     * Returns this for chaining; with no listener set, clicks still run the delete request but
     * report nothing.
     */
    public SkinTestAlertDlg setListener(onButtonListener listener) {
        this.mListener = listener;
        return this;
    }

    public SkinTestAlertDlg(Context context) {
        super(context, 2131755205);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427795);
        // Back key and outside taps can't close it, so it ends only through one of the two buttons
        // or the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mNoSaveBtn = findViewById(R.id.no_save_btn);
        mSaveBtn = findViewById(R.id.save_btn);
        mNoSaveBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }


    /**
     * A non-empty id changes what the save button does: that diary entry is deleted on the server
     * before onSave is called.
     */
    public SkinTestAlertDlg setId(String id) {
        mId = id;
        return this;
    }

    private String getId() {
        return mId;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.no_save_btn:
                if(mListener != null)
                    mListener.onDelete(this);
                break;
            case R.id.save_btn:
                // TextUtils.isEmpty also treats a null id as empty, so setId(null) behaves like no
                // id at all.
                if(!TextUtils.isEmpty(getId()))
                    DeleteDiaryInfo(getId());
                else {
                    if(mListener != null)
                        mListener.onSave(this);
                }
                break;
        }
    }

    /**
     * Called only after a successful delete response. Posting to the main looper keeps the
     * observer update and the listener call on the UI thread, whichever thread the callback runs
     * on. Observers get a WayDeviceNode flagged for a diary refresh before onSave fires.
     */
    private void onDeleted() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                WayDeviceNode node = new WayDeviceNode();
                node.setDiaryRefresh(true);
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                if(mListener != null)
                    mListener.onSave(SkinTestAlertDlg.this);
            }
        });
    }


    /**
     * Builds the query map for the delete request: diary id, language, locale, optional device
     * type, time offset and app version. It then sends the map together with the stored username.
     */
    private void DeleteDiaryInfo(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("diary_id", id);
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            map.put("language", Utils.getAppLanguage(getContext()));
        } else {
            // With no stored app language, Chinese is split by country: zh-CN sends "zh", while
            // zh-TW or zh-HK sends "tw". Any other device language, such as en-US, sends its own
            // code "en".
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    map.put("language", "zh");
                } else {
                    map.put("language", "tw");
                }
            } else {
                map.put("language", Locale.getDefault().getLanguage());
            }
        }

        // A stored locale overrides the device country; with none stored, a device set to en-US
        // sends "US".
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            map.put("locale", Locale.getDefault().getCountry());
        } else {
            map.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }

        // The device type key is only added for WAYHOME devices and is left out of the map
        // otherwise.
        if (MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAYHOME))
            map.put("wayDeviceType", "WayskinHome");

        map.put("off_set", Utils.getOffset());
        map.put("app_version", "1.8.0");

        RestClient.getInstance().get().DeleteDiaryInfo(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), map).enqueue(new MyCallback<DefaultResponseMessage>() {
            @Override
            public void success(Response<DefaultResponseMessage> response) {
                // Only a 2xx response triggers the refresh and onSave; the error callbacks just
                // log, so neither listener method runs when the delete fails.
                if (response.isSuccessful()) {
                  onDeleted();
                }
            }

            @Override
            public void unexpectedError(Throwable t) {

            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
            }
        });
    }
}
