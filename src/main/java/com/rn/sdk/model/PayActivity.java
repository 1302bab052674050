/*
 * Shows a payment page in a full-screen WebView and reports one result code back to the caller.
 * pay() stores the callback in a static field and starts the activity with the URL; onCreate
 * builds the WebView and loads that URL. The WebViewClient hands weixin links to an external app,
 * and the code is reported when that app returns, when it cannot be resolved, or when the user
 * presses back. Each report goes through callback(), which notifies once and finishes.
 */
package com.rn.sdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rn.sdk.RNCode;
import com.rn.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends Activity {

    /**
     * Intent extra key that carries the payment URL from pay() to onCreate().
     */
    private static final String PAYMENT_URL = "paymenturl";
    /**
     * Request code for the external app launched from shouldOverrideUrlLoading; onActivityResult
     * matches on it.
     */
    private static final int WECHATPAY = 1001;
    /**
     * Static so the launching code can hand it over without the Intent. pay() sets it before the
     * activity starts and callback() clears it; it is null in a process the system restarted. A
     * second pay() call replaces the first callback.
     */
    private static PayCallback CALLBACK = null;

    private LinearLayout mainLayout;
    private WebView mWebView;

    /**
     * CALLBACK must be assigned before startActivity, because onCreate and every later path read
     * the static field rather than the Intent.
     */
    public static void pay(final Context context, String paymentUrl, PayCallback callback) {
        Logger.d("PayActivity pay() called");
        CALLBACK = callback;
        Intent i = new Intent(context, PayActivity.class);
        i.putExtra(PAYMENT_URL, paymentUrl);
        // NEW_TASK lets a non-Activity Context, such as an application context, start this
        // activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("PayActivity onCreate() called");

        // Views are built first so mWebView exists before either load call below.
        setupViews();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            String url = intent.getStringExtra(PAYMENT_URL);
            int osVersion = Build.VERSION.SDK_INT;
            Logger.d("PayActivity - requestUrl = " + url + ", osVersion : " + osVersion);
            // API level 19 is Android 4.4; newer versions take the else branch.
            if (osVersion <= 19) {
                // Old WebViews: redirect through a script so the page is loaded from the base URL
                mWebView.loadDataWithBaseURL(
                        "https://www.sdk-vendor.example",
                        "<script>window.location.href=\"" + url + "\";</script>",
                        "text/html",
                        "utf-8",
                        null);
            } else {
                Map<String, String> headers = new HashMap<String, String>();
                // The loadUrl overload with a header map sends this referer on the first request.
                headers.put("referer", "https://www.sdk-vendor.example");
                mWebView.loadUrl(url, headers);
            }
        }
    }

    private void setupViews() {
        mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);

        mWebView = new WebView(this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportMultipleWindows(true);
        // Raises the minimum font size 8 points above the WebView's current default, e.g. 1
        // becomes 9.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // Without this client the WebView would not route weixin links through
        // shouldOverrideUrlLoading.
        mWebView.setWebViewClient(wvClient);
        mainLayout.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(mainLayout);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never navigates within the page; it always reports CANCEL
        // and finishes.
        callback(RNCode.CANCEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult() called, requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Only the WECHATPAY request leads to a report, and it reports OK whatever resultCode
        // holds; resultCode is only logged.
        if (WECHATPAY == requestCode) {
            callback(RNCode.OK);
        }
    }

    /**
     * Nulling CALLBACK after use means a second path, such as back after a result, still finishes
     * but does not notify again. finish() runs even when no callback was set.
     */
    private void callback(int code) {
        Logger.d("PayActivity callback() called, code = " + code);
        if (CALLBACK != null) {
            CALLBACK.onCompleted(code);
            CALLBACK = null;
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("PayActivity onStart() called");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("PayActivity onStop() called");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("PayActivity onPause() called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("PayActivity onDestroy() called");
    }

    public interface PayCallback {
        void onCompleted(int code);
    }

    public WebViewClient wvClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("shouldOverrideUrlLoading() called, url = " + url);
            // A URL without "://" is left for the WebView to load itself.
            int schemeEnd = url.indexOf("://");
            if (schemeEnd == -1) {
                return false;
            } else {
                boolean isHandled = false;
                String scheme = url.substring(0, schemeEnd);
                if ("weixin".equals(scheme)) {
                    Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    final PackageManager manager = PayActivity.this.getPackageManager();
                    // resolveActivity returns null when no installed app handles the URI, which is
                    // reported as WECHAT_NOT_INSTALLED.
                    if (intent.resolveActivity(manager) != null) {
                        Logger.d("wechat app is installed, so start wechat app");
                        PayActivity.this.startActivityForResult(intent, WECHATPAY);
                    } else {
                        Logger.d("wechat app not installed, so callback error");
                        callback(RNCode.WECHAT_NOT_INSTALLED);
                    }
                    // Returning true for weixin links in both branches keeps the WebView from
                    // trying to load a scheme it cannot fetch.
                    isHandled = true;
                }
                return isHandled;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.d("onReceivedSslError () called, error = " + error);
            // The base WebViewClient cancels the request, so a page with a certificate error does
            // not load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // super is not called; the error is only logged and the activity stays open without
            // reporting a code.
            Logger.d("onReceivedError () called, errorCode = " + errorCode + ", description = " + description + ", failingUrl = " + failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.d("onLoadResource() called, url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished() called, url = " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.d("onPageStarted() called, url = " + url);
        }
    };
}
