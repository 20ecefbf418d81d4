package com.fennerix.proxy.simpleAct;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The server's pay page for an order ("wapurl"); the page talks back through PayJsplugin.
 */
public class simplePaymentActivity extends Activity {
    private static simplePaymentActivity sActivity;

    /** The page that is open, or null. */
    public static Activity getActiviy() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest page wins; onDestroy clears the field only while it still points here.
        sActivity = this;
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PayJsplugin(), PayJsplugin.ANDROIDJSPLUG);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("wapurl"));
    }

    @Override
    protected void onDestroy() {
        // A newer page may already have taken the field; leave that one set.
        if (sActivity == this) {
            sActivity = null;
        }
        super.onDestroy();
    }
}
