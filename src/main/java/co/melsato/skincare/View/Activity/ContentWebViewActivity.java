/*
 * Loads the URL from the intent in onCreate and again in onNewIntent through loadContent, so the
 * same WebView is reused for each new page. Back steps through the WebView's history before it
 * leaves the screen.
 */
package co.melsato.skincare.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.melsato.skincare.R;

/**
 * Shows a content page (extra "content_url") in a WebView. Started with SINGLE_TOP, a running
 * instance takes the next page through onNewIntent.
 */
public class ContentWebViewActivity extends AppCompatActivity {

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_web_view);

        mWebView = (WebView) findViewById(R.id.content_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links stay inside this screen.
        mWebView.setWebViewClient(new WebViewClient());

        findViewById(R.id.content_web_view_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadContent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would still return the intent from the first launch.
        setIntent(intent);
        loadContent(intent);
    }

    private void loadContent(Intent intent) {
        String url = intent.getStringExtra("content_url");
        // A missing or empty extra loads nothing and keeps the page that is already shown.
        if (!TextUtils.isEmpty(url))
            mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Only once the page history is exhausted does Back close the activity.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView here so its resources do not outlive the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
