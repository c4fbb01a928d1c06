/*
 * Hosts the cashier page. It reads the url and orderInfo extras set by PayUtil.CashierPay and
 * configures a WebView with JavaScript, DOM storage and no cache. It then loads the URL, with
 * PayWebViewClient handling each navigation. The client reads tag and orderInfo and finishes this
 * activity, so those fields are shared state.
 */
package com.pay.paytypelibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.R;

/**
 * webView加载收银台url，并通过拦截scheme与native交互
 */

public class WebViewActivity extends Activity {
    public String tag = "WebViewActivity";
    public WebView webView;
    public String url = null;
    public OrderInfo orderInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        // Finishing here sets no result, so the caller's PAY_CODE request comes back cancelled.
        if (bundle == null) {
            finish();
            return;
        }
        try {
            url = bundle.getString("url");
            // orderInfo must be set before the client is installed, since the WeChat path writes
            // the token into it and returns it.
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
        } catch (Exception e) {
            finish();
            return;
        }

        webView = findViewById(R.id.webview);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        webView.setWebViewClient(new PayWebViewClient(this));
        //执行网页加载
        webView.loadUrl(url);
    }

}
