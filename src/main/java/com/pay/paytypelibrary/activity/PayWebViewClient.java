/*
 * Intercepts every navigation in the cashier WebView and dispatches on the wxpays, alipays,
 * unionpays and sandcashiers schemes. A URL containing ret_code counts as a failure, and its
 * message is shown through PayUtil.showErrMessage. A WeChat URL without it yields a token written
 * into the activity's shared orderInfo and returned as RESULT_OK. An Alipay URL without it is
 * forwarded to AliPayActivity. Parsing errors are swallowed.
 */
package com.pay.paytypelibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pay.paytypelibrary.PayUtil;

import java.net.URLDecoder;

/**
 * 拦截支付相关scheme，跳转至其他app或回传结果
 */

public class PayWebViewClient extends WebViewClient {
    public final WebViewActivity activity;

    public PayWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    /**
     * 拦截微信、支付宝、银联云闪付及收银台失败回调的scheme，始终不交由webView加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.e(activity.tag, "访问的url地址：" + url);
        // Parsing relies on fixed positions: one ?, the message as the second &-pair and the token
        // as the first; a shorter URL throws ArrayIndexOutOfBoundsException, which the catch
        // swallows so nothing visible happens.
        try {
            if (url.startsWith("wxpays://")) {//拦截微信
                Log.e(activity.tag, "拦截微信");
                if (url.contains("ret_code")) {
                    String str1 = url.split("\\?")[1];
                    Log.e(activity.tag, str1);
                    String str2 = str1.split("&")[1];
                    // The -1 limit keeps a trailing empty value, so "ret_msg=" yields "" and the
                    // default failure text instead of throwing on index 1.
                    str2 = str2.split("=", -1)[1];
                    Log.e(activity.tag, str2);
                    if (TextUtils.isEmpty(str2))
                        str2 = "下单失败";
                    else
                        str2 = URLDecoder.decode(str2);
                    PayUtil.showErrMessage(activity, str2);
                } else {
                    String str1 = url.split("\\?")[1];
                    Log.e(activity.tag, str1);
                    str1 = str1.split("&")[0].split("=")[1];
                    activity.orderInfo.setTokenId(str1);
                    Intent intent = new Intent();
                    intent.putExtra("orderInfo", activity.orderInfo);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } else if (url.startsWith("alipays://")) {
                Log.e(activity.tag, "拦截支付宝");
                if (url.contains("ret_code")) {
                    String str1 = url.split("\\?")[1];
                    Log.e(activity.tag, str1);
                    String str2 = str1.split("&")[1];
                    str2 = str2.split("=", -1)[1];
                    if (TextUtils.isEmpty(str2))
                        str2 = "下单失败";
                    else
                        str2 = URLDecoder.decode(str2);
                    PayUtil.showErrMessage(activity, str2);
                } else {
                    String str1 = url.split("&")[0] + "&" + url.split("&")[1];
                    Log.e(activity.tag, str1);
                    Intent intent = new Intent(activity, AliPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", str1);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if (url.startsWith("unionpays://")) {
                Log.e(activity.tag, "拦截银联云闪付");
                // A unionpays URL without ret_code gets no handling here but is still blocked by
                // the final return.
                if (url.contains("ret_code")) {
                    String str1 = url.split("\\?")[1];
                    Log.e(activity.tag, str1);
                    String str2 = str1.split("&")[1];
                    str2 = str2.split("=", -1)[1];
                    if (TextUtils.isEmpty(str2))
                        str2 = "下单失败";
                    else
                        str2 = URLDecoder.decode(str2);
                    PayUtil.showErrMessage(activity, str2);
                }
            }
            // Checked after the chain rather than as another else-if; the schemes exclude each
            // other, so at most one branch acts.
            if (url.startsWith("sandcashiers://") && url.contains("ret_code")) {
                String str1 = url.split("\\?")[1];
                Log.e(activity.tag, str1);
                String str2 = str1.split("&")[1];
                str2 = str2.split("=", -1)[1];
                if (TextUtils.isEmpty(str2))
                    str2 = "下单失败";
                else
                    str2 = URLDecoder.decode(str2);
                PayUtil.showErrMessage(activity, str2);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Returning true for every URL means the WebView never loads a URL passed here, whatever
        // its scheme.
        return true;
    }
}
