/*
 * Full-screen activity that shows an event web page from the content_url extra and lets that page
 * open further pages. Links whose host is safari go to an external browser. Links whose host is
 * modalweb, and calls to the page's Android.eventURL bridge, go through onEventWebView, which adds
 * query parameters and opens EventPageActivity for a result. If that activity returns a skin link
 * with action skin_diary, the result is passed back to this activity's caller and the screen
 * closes. The never-show button stores true under the content_id extra before finishing.
 */
package co.melsato.skincare.Widget.Dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.View.Activity.EventPageActivity;
import co.melsato.skincare.WaySkinCareApplication;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.lang.reflect.Method;
import java.util.Date;

import org.joda.time.DateTimeZone;

public class EventFullScrDialog extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = EventFullScrDialog.class.getSimpleName();

    public static interface InterfaceListener {
        public void onCallBack(String str);
    }

    public class Android {
        Context mContext;

        InterfaceListener mListener;

        Android(Context context) {
            mContext = context;
        }

        public Android setListener(InterfaceListener listenr) {
            this.mListener = listenr;
            return this;
        }

        @JavascriptInterface
        public void eventURL(String str) {
            LogUtil.e(EventFullScrDialog.TAG, "str : " + str);
            if (null != mListener)
                mListener.onCallBack(str);
        }

        @JavascriptInterface
        public void resize(final float height) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(EventFullScrDialog.TAG, "height :  " + height);
                    LogUtil.e(EventFullScrDialog.TAG, "density :  " + getResources().getDisplayMetrics().density);
                }
            });

        }

    }

    private Button mCloseBtn;
    private Button mNeverShowBtn;
    private WebView mWebView;
    private String url = ""; //WebView를 사용하기 위한 대상 URL.
    /**
     * Holds the content_id extra, which becomes the preference key when the never-show button is
     * pressed.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.event_full_screen);

        Bundle bundle = getIntent().getExtras();

        // Both extras are optional; without content_url no page is loaded.
        if (bundle != null) {
            if (bundle.getString("content_url") != null)
                url = bundle.getString("content_url");

            if (bundle.get("content_id") != null)
                id = bundle.getString("content_id");
        }


        mWebView = (WebView) findViewById(R.id.web_view);
        mNeverShowBtn = (Button) findViewById(R.id.event_full_scr_close_btn);
        mCloseBtn = (Button) findViewById(R.id.event_full_src_back);

        // The LOAD_CACHE_ELSE_NETWORK mode below serves stored copies even when they are expired,
        // and uses the network only on a cache miss.
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true); //wide viewport 설정
        webSettings.setSupportMultipleWindows(false); //복수 윈도우창 설정
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //자바스크립트로 윈도우창 제어(팝업등)
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //Cache 설정
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);


            // On API 21 and later the mixed content mode is set directly. Below that the method is
            // looked up by reflection, and any exception is only logged so that loading still goes
            // ahead.
            if (Build.VERSION.SDK_INT >= 21)
            {
                webSettings.setMixedContentMode(0);
            } else
            {
                try {
                    Method m = WebSettings.class.getMethod("setMixedContentMode", int.class);
                    if(null == m)
                    {
                        LogUtil.e("WebSettings", "Error getting setMixedContentMode method");
                    }else
                    {
                        m.invoke(webSettings, 2);
                        LogUtil.e("WebSettings", "Successfully set MIXED_CONTENT_COMPATIBILITY_MODE");
                    }
                } catch (Exception e) {
                    LogUtil.e(EventFullScrDialog.TAG, "Error calling setMixedContentMode: "+e.getMessage());
                }
            }


        // Registered before loadUrl so the page's scripts can reach the bridge under the name
        // Android from the start.
        mWebView.addJavascriptInterface(new Android(this).setListener(new InterfaceListener() {
            @Override
            public void onCallBack(String str) {
                onEventWebView(str);
            }
        }),"Android");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isAction = false;
                LogUtil.e(EventFullScrDialog.TAG, "request : " + url);
                Uri uri = Uri.parse(url);

                if("safari".equals(uri.getHost())) //외부 브라우져를 시작한다.
                {
                    // Reassigns the parameter, not the field, so the page URL that onEventWebView
                    // compares against is unchanged.
                    url = uri.getQueryParameter("url");
                    if(!TextUtils.isEmpty(url))
                    {
                        onStartWebBrowser(url);
                        isAction = true;
                    }
                }else if("modalweb".equals(uri.getHost())) //내부 웹뷰로 services를 시작한다.
                {

                    if(!TextUtils.isEmpty(uri.getQueryParameter("url")))
                    {
                        onEventWebView(uri.getQueryParameter("url"));

                        isAction = true;
                    }

                }

                return isAction;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(EventFullScrDialog.TAG, "onPageFinished : " );
                super.onPageFinished(view, url);
            }
        });



        mNeverShowBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        if(!TextUtils.isEmpty(url) && null != mWebView) {
            LogUtil.e(TAG,"url : " + url);

            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


        LogUtil.e(TAG,"onAttachedToWindow : " );
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.e(TAG,"onDetachedFromWindow : " );
    }

    private void onStartWebBrowser(String url)
    {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        try {
            startActivity(launchBrowser);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no activity for : " + url);
        }
    }

    private void onEventWebView(String str)
    {
        Uri.Builder builtUri = Uri.parse(str).buildUpon();
        // The push token, email and name go only to the host of the event page itself.
        boolean isOwnHost = TextUtils.equals(Uri.parse(str).getHost(), Uri.parse(url).getHost());

        // TextUtils.equals counts two null hosts as equal, so the host check passes in that case
        // too.
        if(isOwnHost)
            builtUri.appendQueryParameter("uuid", SecurePrefManager.with(this).get("gcmtoken").defaultValue("").go());

        // For a target on the page's own host with a signed-in user, the parameters are appended
        // in the order uuid, email, name, device, timestamp. Email and name are each skipped when
        // empty. A target on another host gets only device and timestamp.
        if(isOwnHost && WaySkinCareApplication.getInstance().isUserSession())
        {
            if(!SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty()) {
                builtUri.appendQueryParameter("email", SecurePrefManager.with(this).get("username").defaultValue("").go());
            }


            if(WaySkinCareApplication.getInstance().getUserName() != null && !WaySkinCareApplication.getInstance().getUserName().isEmpty()) {
                builtUri.appendQueryParameter("name", WaySkinCareApplication.getInstance().getUserName());
            }
        }


        builtUri.appendQueryParameter("device", "android");

        // convertLocalToUTC treats the current epoch milliseconds as a local wall time and
        // subtracts the zone offset. In a zone at UTC+9 the value sent is the epoch seconds minus
        // 32400.
        long now = System.currentTimeMillis();
        Date localDate = new Date(now);
        DateTimeZone tz = DateTimeZone.getDefault();
        long utcTime = tz.convertLocalToUTC(localDate.getTime(), false);
        Date utc = new Date(utcTime);

        // Sent in whole seconds; the division drops the milliseconds.
        builtUri.appendQueryParameter("timestamp", Long.toString(utc.getTime()/1000));


        builtUri.build();

        LogUtil.e(EventFullScrDialog.TAG, "URI : " + builtUri.toString());

        Intent i = new Intent(this,EventPageActivity.class);
        i.putExtra("content_url",builtUri.toString());
        // Request code 6000 is the one onActivityResult checks for.
        EventFullScrDialog.this.startActivityForResult(i, 6000);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * The back key is reported as handled and every other key as unhandled, and super is called
     * for neither.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_full_src_back:
                finish();
                break;
            case R.id.event_full_scr_close_btn:
                // Stores true under the content_id value, then closes; the back button closes
                // without storing anything.
                SecurePrefManager.with(this)
                        .set(id)
                        .value(true)
                        .go();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "onActivityResult : " + requestCode + " " + resultCode);

        // Only results from EventPageActivity are handled. A skin-host link with action skin_diary
        // is forwarded unchanged to this activity's caller, and any other result leaves this
        // screen open.
        if(requestCode == 6000) {
            if(resultCode == RESULT_OK && null != data) {
                Uri url = data.getData();
                if (null != url && url.getHost().equals("skin")) {
                    if(url.getQueryParameter("action").equals("skin_diary"))
                    {
                        setResult(RESULT_OK,data);
                        finish();
                    }
                }
            }
        }

    }
}
