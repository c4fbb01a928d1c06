/*
 * Robolectric tests that drive the cashier flow end to end. PayUtil.CashierPay turns an order JSON
 * into a result-expecting launch of WebViewActivity, whose web client reacts to payment-scheme
 * links. Shared helpers build a fixed order, capture the launch intent, start the cashier page
 * from that intent and feed links straight to the client's shouldOverrideUrlLoading. The checks
 * cover what WeChat links send back, how AliPay links are forwarded, the failure dialogs, silent
 * links and starts without extras.
 */
package com.pay.paytypelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pay.paytypelibrary.activity.AliPayActivity;
import com.pay.paytypelibrary.activity.PayWebViewClient;
import com.pay.paytypelibrary.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Builds a complete order in which each listed key maps to its own name plus "_v", so
     * assertions such as "mer_order_no_v" identify which key a value came from.
     */
    private static String order(String productCode) throws Exception {
        JSONObject order = new JSONObject();
        for (String key : new String[]{"version", "mer_no", "mer_key", "mer_order_no", "create_time", "expire_time",
                "order_amt", "notify_url", "return_url", "create_ip", "goods_name", "store_id", "clear_cycle",
                "accsplit_flag", "sign_type", "sign"}) {
            order.put(key, key + "_v");
        }
        order.put("product_code", productCode);
        order.put("jump_scheme", "demo");
        // pay_extra is stored as a JSON string rather than a nested object, so the code under test
        // must parse it a second time to reach the WeChat fields.
        order.put("pay_extra", new JSONObject().put("wx_app_id", "wxA").put("gh_ori_id", "gh_1")
                .put("path_url", "pages/pay").put("miniProgramType", "0").toString());
        return order.toString();
    }

    /**
     * Starts from a bare host activity and returns the intent CashierPay launched. This is null if
     * nothing was started.
     */
    private static Intent cashierPay(String productCode) throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtil.CashierPay(app, order(productCode));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Product code "02010002" is a non-mini-program order, so the WeChat fields stay null.
     */
    private static WebViewActivity cashier() throws Exception {
        return Robolectric.buildActivity(WebViewActivity.class, cashierPay("02010002")).setup().get();
    }

    /**
     * Calls the installed client directly instead of loading the page. The returned boolean shows
     * whether the client claimed the link.
     */
    private static boolean open(WebViewActivity cashier, String link) {
        ShadowWebView webView = shadowOf(cashier.webView);
        return webView.getWebViewClient().shouldOverrideUrlLoading(cashier.webView, link);
    }

    @Test
    public void cashierPayStartsCashierForResult() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtil.CashierPay(app, order("02010002"));
        // Reading the launch consumes it. The null check at the end of this test therefore proves
        // that the failing call started nothing new.
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(PayUtil.PAY_CODE, started.requestCode);
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        Uri url = Uri.parse(started.intent.getStringExtra("url"));
        assertEquals("mer_order_no_v", url.getQueryParameter("mer_order_no"));
        // meta_option is a JSON array; only its first element is checked, where sc echoes the
        // order's jump_scheme "demo".
        JSONObject meta = new JSONArray(url.getQueryParameter("meta_option")).getJSONObject(0);
        assertEquals("Android", meta.getString("s"));
        assertEquals("paytypelibrary", meta.getString("n"));
        assertEquals(app.getPackageName(), meta.getString("id"));
        assertEquals("demo", meta.getString("sc"));
        OrderInfo orderInfo = (OrderInfo) started.intent.getSerializableExtra("orderInfo");
        assertEquals("sign_v", orderInfo.getSign());
        assertNull(orderInfo.getWxAppId());
        // Dropping order_amt must make CashierPay throw IllegalArgumentException before it
        // launches anything.
        JSONObject broken = new JSONObject(order("02010002"));
        broken.remove("order_amt");
        assertThrows(IllegalArgumentException.class, () -> PayUtil.CashierPay(app, broken.toString()));
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void miniProgramOrderFillsWeChatFields() throws Exception {
        OrderInfo orderInfo = (OrderInfo) cashierPay("01010005").getSerializableExtra("orderInfo");
        assertEquals("wxA", orderInfo.getWxAppId());
        assertEquals("gh_1", orderInfo.getGhOriId());
        assertEquals("pages/pay", orderInfo.getPathUrl());
        assertEquals("0", orderInfo.getMiniProgramType());
        // An empty product code leaves the WeChat fields null even though pay_extra is still
        // present.
        assertNull(((OrderInfo) cashierPay("").getSerializableExtra("orderInfo")).getWxAppId());
    }

    @Test
    public void cashierPageLoadsUrlWithPayClient() throws Exception {
        Intent intent = cashierPay("02010002");
        WebViewActivity cashier = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = cashier.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getAllowFileAccess());
        assertTrue(settings.getBuiltInZoomControls());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(((RoboWebSettings) settings).getGeolocationEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof PayWebViewClient);
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void weChatLinkHandsTokenBack() throws Exception {
        WebViewActivity cashier = cashier();
        // The token link is claimed; the page finishes with RESULT_OK and returns the original
        // order with only tokenId added. The link's mer_no=1 does not replace the stored order
        // number.
        assertTrue(open(cashier, "wxpays://pay?token_id=T123&mer_no=1"));
        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        OrderInfo orderInfo = (OrderInfo) shadowOf(cashier).getResultIntent().getSerializableExtra("orderInfo");
        assertEquals("T123", orderInfo.getTokenId());
        assertEquals("mer_order_no_v", orderInfo.getMerOrderNo());
    }

    @Test
    public void aliPayLinkOpensAliPay() throws Exception {
        WebViewActivity cashier = cashier();
        String uri = "alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fpay.example";
        // The trailing "&extra=1" is expected to be dropped. The URL forwarded to AliPayActivity
        // equals uri without that parameter.
        open(cashier, uri + "&extra=1");
        assertTrue(cashier.isFinishing());
        Intent toAliPay = shadowOf(cashier).getNextStartedActivity();
        assertEquals(AliPayActivity.class.getName(), toAliPay.getComponent().getClassName());
        assertEquals(uri, toAliPay.getStringExtra("url"));

        AliPayActivity aliPay = Robolectric.buildActivity(AliPayActivity.class, toAliPay).setup().get();
        Intent browsable = shadowOf(aliPay).getNextStartedActivity();
        assertEquals(Uri.parse(uri), browsable.getData());
        assertTrue(browsable.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The forwarded view intent is implicit, with no component or selector, so the system
        // picks the app that handles the alipays link.
        assertNull(browsable.getComponent());
        assertNull(browsable.getSelector());
        assertTrue(aliPay.isFinishing());
    }

    @Test
    public void failureLinksShowMessageThatFinishes() throws Exception {
        for (String scheme : new String[]{"wxpays", "alipays", "unionpays", "sandcashiers"}) {
            WebViewActivity cashier = cashier();
            // With ret_code=1, each of the four schemes must show a dialog whose text is the
            // URL-decoded ret_msg. A fresh cashier per scheme keeps each dialog and finish check
            // independent.
            open(cashier, scheme + "://pay?ret_code=1&ret_msg=%E4%BD%99%E9%A2%9D%E4%B8%8D%E8%B6%B3");
            assertEquals(scheme, "余额不足", dialogMessage());
            clickOk(cashier);
        }
    }

    @Test
    public void emptyFailureMessageShowsDefault() throws Exception {
        WebViewActivity cashier = cashier();
        // An empty ret_msg falls back to the fixed default text.
        open(cashier, "alipays://pay?ret_code=1&ret_msg=");
        assertEquals("下单失败", dialogMessage());
        clickOk(cashier);
    }

    @Test
    public void otherLinkIsNotLoadedAndHandledSilently() throws Exception {
        WebViewActivity cashier = cashier();
        // A plain https link is claimed and otherwise ignored: no dialog, no new activity and no
        // finish. This relies on Robolectric clearing the latest dialog between tests.
        assertTrue(open(cashier, "https://cashier.example/next"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertFalse(cashier.isFinishing());
    }

    /**
     * Both activities must finish on their own when started without the extras they need.
     */
    @Test
    public void activitiesWithoutExtrasFinish() {
        assertTrue(Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AliPayActivity.class).setup().get().isFinishing());
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void clickOk(Activity cashier) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(cashier.isFinishing());
        // The OK action is expected on the negative button. Idling the main looper runs the posted
        // click and dismiss work before the dialog and finish checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(cashier.isFinishing());
    }
}
