/*
 * Shows the device-connection screen: a default top panel, a connecting panel, and a web view that
 * replaces the default panel when the advertising response carries a non-empty device_info URL.
 * Clicks on the connect, back, app-log and buy buttons go to the hosting activity through the
 * MyWaySettingListener captured in onAttach. From onViewCreated to onDestroyView the fragment is
 * registered with the application's shared MyWayFragmentObserver, whose node drives text, button
 * and panel changes through update. Each view change is posted to the main looper, so the observer
 * and the ad callback can call in from any thread.
 */
package co.melsato.skincare.View.Fragment.MyWay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.MyWayFragmentObserver;
import co.melsato.skincare.Interface.MyWaySettingListener;
import co.melsato.skincare.Model.advertising.Ad.Advertising;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Response;

public class MyWayFragment1 extends Fragment implements View.OnClickListener, Observer {

    private final String TAG = MyWayFragment1.class.getSimpleName();
    /**
     * Copied from the arguments bundle in onCreate; both stay null when the fragment was built
     * without arguments.
     */
    private String mParam1, mParam2;
    private MyWaySettingListener mListener;
    /**
     * The three top-level panels swap visibility: default, connecting, and the web view holding
     * the device_info page.
     */
    private RelativeLayout mDefaultTopLayout, mConnectingTopLayout, mWebViewLayout, mBackBtn;
    private LinearLayout mAppLogSendBtn;
    private TextView mTextView, mTitleText, mAppLogTextView;
    private Button mWayConnectBtn, mWayBuyBtn;
    private WebView mWebView;
    /**
     * Last advertising response, set by onAdLoad on the main thread and read by
     * onConnectingLayoutChange when the connecting panel closes; null until an ad request
     * succeeds.
     */
    private Advertising mAdvertising;

    public MyWayFragment1() {
    }

    /**
     * Stores both strings in the arguments bundle under param1 and param2, so they survive when
     * the framework re-creates the fragment through the empty constructor.
     */
    public static MyWayFragment1 newInstance(String param1, String param2) {
        MyWayFragment1 fragment = new MyWayFragment1();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_way_fragment1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated()");
        // Paired with deleteObserver in onDestroyView, so the shared observer drops this fragment
        // once its views are destroyed.
        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().addObserver(this);

        mDefaultTopLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        mConnectingTopLayout = (RelativeLayout) view.findViewById(R.id.connect_top_layout);

        mWayConnectBtn = (Button) view.findViewById(R.id.way_connect_btn);
        mWayConnectBtn.setOnClickListener(MyWayFragment1.this);
        mTextView = (TextView) view.findViewById(R.id.session_text);

        mWayBuyBtn = (Button) view.findViewById(R.id.buy_device_btn);
        mAppLogSendBtn = (LinearLayout) view.findViewById(R.id.way_app_log_btn);
        mAppLogTextView = (TextView) view.findViewById(R.id.way_app_log_text_view);

        mWebViewLayout = (RelativeLayout) view.findViewById(R.id.webview_layout);
        mWebView = (WebView) view.findViewById(R.id.webview);

        mTitleText = (TextView) view.findViewById(R.id.select_title);
        mBackBtn = (RelativeLayout) view.findViewById(R.id.back_btn);
        mTitleText.setText(getResources().getString(R.string.v40_my_way_label));

        // JavaScript and DOM storage are turned on for the device_info page, and the wide viewport
        // with overview mode fits the page to the view width.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Consume move events so the page cannot be scrolled
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only MOVE events are consumed, so down and up still reach the WebView and taps
                // on links keep working.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // On API 21 and above the setter is called directly. Older releases try reflection
        // instead, and any failure there is only logged, so view setup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        } else {
            try {
                Method m = WebSettings.class.getMethod("setMixedContentMode", int.class);
                if(m == null) {
                    LogUtil.e("WebSettings", "Error getting setMixedContentMode method");
                } else {
                    m.invoke(webSettings, 2);
                    LogUtil.e("WebSettings", "Successfully set MIXED_CONTENT_COMPATIBILITY_MODE");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error calling setMixedContentMode: " + e.getMessage());
            }
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself. It returns true only when
                // a non-empty url query parameter was handed to the external browser. For example,
                // a link with host safari and query url=<page> opens <page> outside the app. The
                // same host with no url parameter, or an empty one, loads in the WebView.
                boolean handle = false;
                LogUtil.e(TAG, "request : " + url);
                Uri uri = Uri.parse(url);
                // "safari" host links are opened in the external browser
                if ("safari".equals(uri.getHost())) {
                    String tmp_url = uri.getQueryParameter("url");
                    if (tmp_url != null && tmp_url.isEmpty() == false) {
                        onStartWebBrowser(tmp_url);
                        handle = true;
                    }
                }
                return handle;
            }
        });

        mWayBuyBtn.setOnClickListener(MyWayFragment1.this);
        mAppLogSendBtn.setOnClickListener(MyWayFragment1.this);
        mBackBtn.setOnClickListener(MyWayFragment1.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onAttachedToWindow");
        // Runs after onViewCreated, so the views found there exist. It records the screen for
        // analytics, starts the ad request, then sets the app-log button text and visibility.
        Utils.setAnalysis("PAGE", "WAYSKIN DEVICE", "DB_WAYSKIN_DISCONNECT", "디바이스연결안됨");
        Utils.setScreenGoogleAnalysis("디바이스연결안됨");
        getAd();

        // Html.fromHtml turns the resource's markup into styled spans before it reaches the
        // TextView.
        Spanned spanned = Html.fromHtml(getResources().getString(R.string.session_noti_text_7));
        mAppLogTextView.setText(spanned);

        // The send button is shown only when at least one app-log history entry exists.
        if (AppLogHistory.getInstance().getAppLogHistorySize() > 0) {
            onAppLogLayoutState(true);
        } else {
            onAppLogLayoutState(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement MyWaySettingListener fails at attach time. mListener is
        // cleared in onDetach, which is why each click path checks it for null.
        if (context instanceof MyWaySettingListener) {
            mListener = (MyWaySettingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().deleteObserver(this);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. If no installed app can handle it, the
     * ActivityNotFoundException is logged and nothing else happens.
     */
    private void onStartWebBrowser(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        try {
            getContext().startActivity(launchBrowser);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no activity for : " + url);
        }
    }

    /**
     * The changes are posted to the main looper, so they apply when the message runs, not when
     * this returns. It always makes the app-log button clickable again at full alpha, undoing what
     * onConnectingLayoutChange(true) set.
     */
    public void onTextChange(String text, boolean enabled) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(text);
                mWayConnectBtn.setEnabled(enabled);
                mAppLogSendBtn.setClickable(true);
                mAppLogSendBtn.setAlpha(1.0f);
            }
        });
    }

    /**
     * With true, only the connecting panel shows, and the connect and app-log buttons are
     * disabled. With false, the connecting panel hides and the default panel returns, unless the
     * stored ad has a non-empty device_info; then the web view shows and reloads that page. The
     * choice uses mAdvertising as it is when the runnable runs, so an ad stored by an earlier
     * posted onAdLoad is taken into account.
     */
    private void onConnectingLayoutChange(boolean change) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (change) {
                    mDefaultTopLayout.setVisibility(View.GONE);
                    mWebViewLayout.setVisibility(View.GONE);
                    mConnectingTopLayout.setVisibility(View.VISIBLE);
                    mWayConnectBtn.setEnabled(false);
                    mAppLogSendBtn.setClickable(false);
                    mAppLogSendBtn.setAlpha(0.6f);
                } else {
                    if (mAdvertising != null && mAdvertising.getResult().getDevice_info() != null && !mAdvertising.getResult().getDevice_info().isEmpty()) {
                        mDefaultTopLayout.setVisibility(View.GONE);
                        mWebViewLayout.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(mAdvertising.getResult().getDevice_info());
                    } else {
                        mDefaultTopLayout.setVisibility(View.VISIBLE);
                        mWebViewLayout.setVisibility(View.GONE);
                    }
                    mConnectingTopLayout.setVisibility(View.GONE);
                    mWayConnectBtn.setEnabled(true);
                    mAppLogSendBtn.setClickable(true);
                    mAppLogSendBtn.setAlpha(1.0f);
                }
            }
        });
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the button keeps its space and the surrounding
     * views do not shift.
     */
    public void onAppLogLayoutState(boolean visible) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    mAppLogSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mAppLogSendBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * Re-reads the app-log history size each time. update calls it when the node reports an
     * app-log state.
     */
    public void onAppLogLayoutState() {
        if (AppLogHistory.getInstance().getAppLogHistorySize() > 0) {
            onAppLogLayoutState(true);
        } else {
            onAppLogLayoutState(false);
        }
    }

    /**
     * Stores the response. If device_info is non-empty, it swaps the default panel for the web
     * view and loads that URL. With a null or empty device_info, the panels are left as they are.
     */
    private void onAdLoad(final Advertising advertising) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAdvertising = advertising;
                if (advertising.getResult().getDevice_info() != null && !advertising.getResult().getDevice_info().isEmpty()) {
                    mDefaultTopLayout.setVisibility(View.GONE);
                    mWebViewLayout.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(advertising.getResult().getDevice_info());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // For the connect button, the connecting text and panel are posted before the host's
        // onWayConnect is called. When that call runs on the main thread, the posted changes are
        // applied after it returns.
        switch (v.getId()){
            case R.id.way_connect_btn:
                onTextChange(getContext().getResources().getString(R.string.session_noti_text_4), false);
                onConnectingLayoutChange(true);
                if(mListener != null){
                    mListener.onWayConnect();
                }
                break;

            case R.id.back_btn :
                if(mListener != null){
                    mListener.onFinish();
                }
                break;

            case R.id.way_app_log_btn:
                if(mListener != null){
                    mListener.onSendAppLog();
                }
                break;

            case R.id.buy_device_btn:
                if(mListener != null){
                    mListener.onBuyWay();
                }
                break;
        }
    }

    /**
     * language comes from the app's stored locale when one is saved. Otherwise it comes from the
     * system locale, where Chinese is split by country: zh with CN sends zh, zh with TW or any
     * other country sends tw, and other languages send their own code, such as en.
     */
    private void getAd() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_version", "1.8.0");
        map.put("device", "android");
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            map.put("language", Utils.getAppLanguage(getContext()));
        } else {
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
        map.put("today", Utils.getNowDate());
        // enqueue returns at once, and the callback runs later. Only a 2xx body reaches onAdLoad.
        // Client, server, network and unexpected errors are only logged, which leaves mAdvertising
        // null and the default panel in place.
        RestClient.getInstance().get().getAdvertising(map).enqueue(new MyCallback<Advertising>() {
            @Override
            public void success(Response<Advertising> response) {
                if (response.isSuccessful()) {
                    onAdLoad(response.body());
                }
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
                LogUtil.e(TAG, "" + e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only notifications from a MyWayFragmentObserver are handled.
        if (observable instanceof MyWayFragmentObserver) {
            MyWayFragmentObserver myWayFragmentObserver = (MyWayFragmentObserver) observable;
            // When isIs is true, the node's string becomes the session text and the connect button
            // is enabled. If isFound is also false, the connecting panel closes. For example, isIs
            // true and isFound false gives the new text, an enabled connect button, and the
            // default or web view panel. isIs false changes nothing in this block.
            if (myWayFragmentObserver.getNode().isIs() == true) {
                onTextChange(myWayFragmentObserver.getNode().getStr(), myWayFragmentObserver.getNode().isIs());
                if (!myWayFragmentObserver.getNode().isFound()) {
                    onConnectingLayoutChange(false);
                }
            }

            // Checked independently of isIs, so an app-log state change refreshes the send button
            // even when no text update arrives.
            if (myWayFragmentObserver.getNode().isAppLogState()) {
                onAppLogLayoutState();
            }
        }
    }
}
