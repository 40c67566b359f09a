package co.melsato.skincare.View.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page screen for events (extra "content_url"). A link to the app's "skin" host ends the
 * page and hands that link back as the result data (request 6000 of its callers); a "safari" link
 * opens its "url" parameter in the browser.
 */
public class EventPageActivity extends ContentWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("skin".equals(uri.getHost())) {
                    setResult(RESULT_OK, new Intent().setData(uri));
                    finish();
                    return true;
                }
                if ("safari".equals(uri.getHost()) && !TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("url"))));
                    return true;
                }
                return false;
            }
        });
    }
}
