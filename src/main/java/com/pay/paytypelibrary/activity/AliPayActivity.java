/*
 * Turns the alipays URL forwarded by PayWebViewClient into an intent and starts it, then finishes;
 * missing extras or a parse or start failure just finish it.
 */
package com.pay.paytypelibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 跳转至支付宝
 */
public class AliPayActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        if (bundle == null) {
            finish();
            return;
        }
        try {
            String url = bundle.getString("url");
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Adding BROWSABLE and clearing component and selector keeps the parsed intent from
            // naming a target component explicitly.
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            finish();
        }
    }
}
