package co.melsato.skincare.View.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page screen for events (extra "content_url"), like EventFullScrDialog's page: links and
 * the page's JS bridge (Android.eventURL) share one rule. A link to the app's "skin" host ends the
 * page and hands that link back as the result data (request 6000 of its callers); a "safari" link
 * opens its "url" parameter in the browser, a "modalweb" link loads it here.
 */
public class EventPageActivity extends ContentWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void eventURL(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!onEventUrl(url))
                            mWebView.loadUrl(url);
                    }
                });
            }
        }, "Android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onEventUrl(url);
            }
        });
    }

    private boolean onEventUrl(String url) {
        Uri uri = Uri.parse(url);
        String target = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        if ("skin".equals(uri.getHost())) {
            setResult(RESULT_OK, new Intent().setData(uri));
            finish();
            return true;
        }
        if ("safari".equals(uri.getHost()) && !TextUtils.isEmpty(target)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        if ("modalweb".equals(uri.getHost()) && !TextUtils.isEmpty(target)) {
            mWebView.loadUrl(target);
            return true;
        }
        return false;
    }
}
