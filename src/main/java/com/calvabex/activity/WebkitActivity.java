/*
 * Opens a page in an in-app WebView under a title bar, with both the page and the title taken from
 * the launching intent's extras.
 */
package com.calvabex.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calvabex.mflib_common.R;

/**
 * Shows a web page, the URL of its WebKitUrl extra, inside the app.
 */
public class WebkitActivity extends MFFragmentActivity {

    /**
     * Intent extra keys that a caller sets before starting this screen: the page's URL and the
     * title text.
     */
    public static final String EXTRA_URL = "WebKitUrl";
    public static final String EXTRA_TITLE = "WebKitTitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webkit);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
