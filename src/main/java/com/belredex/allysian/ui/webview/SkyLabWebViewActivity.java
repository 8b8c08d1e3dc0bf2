/*
 * Shows the page given by the url extra in a full-screen WebView built in code. A plain
 * WebViewClient keeps link navigation inside this WebView instead of handing it to a browser app.
 */
package com.belredex.allysian.ui.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belredex.allysian.ui.base.BaseActivity;

public class SkyLabWebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
