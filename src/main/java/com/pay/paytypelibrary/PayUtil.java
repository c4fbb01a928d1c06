/*
 * Starts an H5 cashier payment. CashierPay parses a JSON order into an OrderInfo and adds the host
 * app's name, package and jump scheme as a meta option. It then builds a query-string URL and
 * launches WebViewActivity for a result under PAY_CODE. The WebView's client later either returns
 * the OrderInfo or reports a failure through showErrMessage, which runs an ErrorMessageRunnable on
 * the UI thread.
 */
package com.pay.paytypelibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pay.paytypelibrary.activity.WebViewActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayUtil {
    public static final String TAG = "PayUtil";
    /**
     * 支付请求码
     */
    public static final int PAY_CODE = 100;

    /**
     * h5上下单支付
     *
     * @param activity 支付宿主activity
     * @param res      参数,json格式
     * @throws IllegalArgumentException 参数缺少字段或不是json时
     */
    public static void CashierPay(Activity activity, String res) {
        OrderInfo orderInfo = new OrderInfo();
        // Every key is read with getString, so any of the nineteen keys missing, or text that is
        // not JSON, throws inside this block and is rethrown as IllegalArgumentException with the
        // original cause.
        try {
            JSONObject jsonObject = new JSONObject(res);
            orderInfo.setVersion(jsonObject.getString("version"));
            orderInfo.setMerNo(jsonObject.getString("mer_no"));
            orderInfo.setMerKey(jsonObject.getString("mer_key"));
            orderInfo.setMerOrderNo(jsonObject.getString("mer_order_no"));
            orderInfo.setCreateTime(jsonObject.getString("create_time"));
            orderInfo.setExpireTime(jsonObject.getString("expire_time"));
            orderInfo.setOrderAmt(jsonObject.getString("order_amt"));
            orderInfo.setNotifyUrl(jsonObject.getString("notify_url"));
            orderInfo.setReturnUrl(jsonObject.getString("return_url"));
            orderInfo.setCreateIp(jsonObject.getString("create_ip"));
            orderInfo.setGoodsName(jsonObject.getString("goods_name"));
            orderInfo.setStoreId(jsonObject.getString("store_id"));
            orderInfo.setProductCode(jsonObject.getString("product_code"));
            orderInfo.setClearCycle(jsonObject.getString("clear_cycle"));
            orderInfo.setPayExtra(jsonObject.getString("pay_extra"));
            orderInfo.setAccsplitFlag(jsonObject.getString("accsplit_flag"));
            orderInfo.setJumpScheme(jsonObject.getString("jump_scheme"));
            orderInfo.setSignType(jsonObject.getString("sign_type"));
            orderInfo.setSign(jsonObject.getString("sign"));

            Log.e(TAG, orderInfo.toString());

            String productCode = orderInfo.getProductCode();
            if (!TextUtils.isEmpty(productCode)) {
                // For product codes containing either of these two values, pay_extra must itself
                // be a JSON string holding wx_app_id, gh_ori_id, path_url and miniProgramType; a
                // missing key here also ends in IllegalArgumentException. Other codes leave
                // pay_extra unparsed and only pass it through in the URL.
                if (productCode.contains("01010005") || productCode.contains("02010005")) {
                    String payExtra = orderInfo.getPayExtra();
                    Log.e(TAG, payExtra);
                    JSONObject payExtraJsonObject = new JSONObject(payExtra);
                    orderInfo.setWxAppId(payExtraJsonObject.getString("wx_app_id"));
                    orderInfo.setGhOriId(payExtraJsonObject.getString("gh_ori_id"));
                    orderInfo.setPathUrl(payExtraJsonObject.getString("path_url"));
                    orderInfo.setMiniProgramType(payExtraJsonObject.getString("miniProgramType"));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        /*
         * app信息
         */
        Map<String, String> map = new HashMap<>();
        // Meta option entries: s is the platform, n the host's app_name string, id the package
        // name and sc the order's jump scheme; they are sent as a one-element JSON array.
        map.put("s", "Android");
        String appName = null;
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    activity.getPackageName(), 0);
            Resources resources = packageManager.getResourcesForApplication(packageInfo.packageName);
            // Looks the app_name string resource up by name; if it is absent or any lookup fails,
            // the stack trace is printed and n is stored as null.
            appName = resources.getText(resources.getIdentifier("app_name", "string",
                    packageInfo.packageName)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("n", appName);
        String pkgName = null;
        try {
            pkgName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("id", pkgName);
        map.put("sc", orderInfo.getJumpScheme());

        JSONObject jsonObject = new JSONObject(map);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        Log.e(TAG, jsonArray.toString());

        String url;
        Intent intent = new Intent(activity, WebViewActivity.class);
        url = "https://cashier.example/h5/?";
        // Values that can hold reserved characters (merchant key, both URLs, goods name,
        // pay_extra, meta option, sign) go through single-argument URLEncoder.encode, which uses
        // the platform default charset; the others are appended raw, so they must already be
        // query-safe.
        url += ("version=" + orderInfo.getVersion() +
                "&mer_no=" + orderInfo.getMerNo() +
                "&mer_key=" + URLEncoder.encode(orderInfo.getMerKey()) +
                "&mer_order_no=" + orderInfo.getMerOrderNo() +
                "&create_time=" + orderInfo.getCreateTime() +
                "&expire_time=" + orderInfo.getExpireTime() +
                "&order_amt=" + orderInfo.getOrderAmt() +
                "&notify_url=" + URLEncoder.encode(orderInfo.getNotifyUrl()) +
                "&return_url=" + URLEncoder.encode(orderInfo.getReturnUrl()) +
                "&create_ip=" + orderInfo.getCreateIp() +
                "&goods_name=" + URLEncoder.encode(orderInfo.getGoodsName()) +
                "&store_id=" + orderInfo.getStoreId() +
                "&product_code=" + orderInfo.getProductCode() +
                "&clear_cycle=" + orderInfo.getClearCycle() +
                "&pay_extra=" + URLEncoder.encode(orderInfo.getPayExtra()) +
                "&meta_option=" + URLEncoder.encode(jsonArray.toString()) +
                "&accsplit_flag=" + orderInfo.getAccsplitFlag() +
                "&sign_type=" + orderInfo.getSignType() +
                "&sign=" + URLEncoder.encode(orderInfo.getSign()));

        Log.i(TAG, url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // OrderInfo travels as a Serializable extra so WebViewActivity can store the token in it
        // and hand it back as the result.
        bundle.putSerializable("orderInfo", orderInfo);
        intent.putExtras(bundle);
        // PAY_CODE identifies this launch in the caller's onActivityResult; RESULT_OK with an
        // orderInfo extra is set only on the WeChat token path.
        activity.startActivityForResult(intent, PAY_CODE);
    }

    /**
     * 显示错误信息弹框
     */
    public static void showErrMessage(final Activity activity, final String message) {
        // runOnUiThread lets this be called from the WebView client, or from any thread, while the
        // dialog is built on the UI thread.
        activity.runOnUiThread(new ErrorMessageRunnable(activity, message));
    }
}
