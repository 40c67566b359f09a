/*
 * Hosts a WebView that shows a page with JavaScript on and touch scrolling blocked. setUrl only
 * stores the URL, and onAttachedToWindow loads it, so the URL must be set before the view is
 * attached. A link the page opens whose host is "safari" is not loaded in place. Instead, its url
 * query parameter is handed to another app through a VIEW intent.
 */
package co.melsato.skincare.Widget.Home.UserCase;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;

/**
 * PACKAGE : co.melsato.skincare.Widget.Home.UserCase
 */
public class UserCaseEventView extends RelativeLayout {

    private static final String TAG = UserCaseEventView.class.getSimpleName();

    /**
     * The page to load on attach. When it is null or empty, nothing is loaded.
     */
    private String mUrl;
    private WebView mWebView;

    public UserCaseEventView(Context context) {
        this(context, null);
    }

    public UserCaseEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCaseEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UserCaseEventView setUrl(String url) {
        mUrl = url;
        return UserCaseEventView.this;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context ctx) {
        // Inflates the layout into this view, so findViewById below searches the inflated
        // children. The layout must contain item_db_web_view as a WebView.
        inflate(ctx, R.layout.view_db_user_case_event, UserCaseEventView.this);
        mWebView = (WebView) findViewById(R.id.item_db_web_view);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // Returning true for ACTION_MOVE consumes drag events, so the WebView never scrolls. Down
        // and up events still reach it, so taps keep working.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                LogUtil.e(TAG, "request : " + url);
                Uri parsedUri = Uri.parse(url);

                // Only this host is intercepted. Returning true stops the WebView from loading the
                // link. Any other URL, or one whose url parameter is missing or empty, returns
                // false and loads normally.
                if ("safari".equals(parsedUri.getHost())) {
                    String value = parsedUri.getQueryParameter("url");
                    if (value != null && !value.isEmpty()) {
                        result = true;
                        onStartWebBrowser(value);
                    }
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(TAG, "onPageFinished : ");
                super.onPageFinished(view, url);
            }
        });
    }



    private void onStartWebBrowser(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        // When no app can handle the URL, the failure is only logged and the tap does nothing.
        try {
            getContext().startActivity(launchBrowser);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no activity for : " + url);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because the load happens here and not in setUrl, each re-attach reloads the page.
        if (mUrl != null && !mUrl.isEmpty()) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
