/*
 * Drives the purchase flow the way Unity does: BelraLio.Pay is called with a product id, the test
 * waits for a PayDialog that carries a price view, then taps a channel and checks three things. It
 * checks what reached Unity through UnityPlayer.messages, what order SdkServer recorded, and what
 * TeaAgent logged. Alipay's answer is a static switch, PayTaskPaid, which unpay turns off after
 * every test so a paid answer never carries into the next one. The WeChat path follows the started
 * intent into PayActivity, reads the order number from its WebView's url and plays the app's
 * return by hand.
 */
package com.rn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import belralio.com.qookia.megami.belralio.BelraLio;

import com.alipay.sdk.app.PayTaskPaid;
import com.rn.sdk.dialog.PayDialog;
import com.rn.sdk.entity.Product;
import com.rn.sdk.entity.User;
import com.rn.sdk.model.PayActivity;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.ss.android.common.applog.TeaAgent;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.SdkServer;

/** Job 8: pay from BelraLio.Pay through the pay page to Alipay or WeChat H5. */
public class PayTest extends SdkTestBase {

    @Before
    public void initAds() throws Exception {
        // init runs with an app name and id so purchases get reported to TeaAgent; whatever init
        // itself recorded is then cleared, so the contains checks later only match calls the test
        // caused.
        RNSDK.getInstance().init(activity, new JSONObject().put("toutiao_app_name", "x").put("toutiao_app_id", "1"));
        TeaAgent.calls.clear();
    }

    @After
    public void unpay() {
        // PayTaskPaid keeps its answer in static state, so it must be reset here or a paid test
        // would make the next test's first Alipay tap succeed.
        PayTaskPaid.set(false);
    }

    /** Calls Pay as Unity would and returns the pay page once the product is shown. */
    private Dialog openPayPage(String productid) throws Exception {
        // g1 is the game order number that assertPaid later finds on the server order as gamecno.
        BelraLio.Pay(productid, "100001", "r1", "Hero", "10", "extra", "s1", "g1");
        // The product is fetched off the main thread, so waitFor pumps the main looper until a
        // page with a price is shown.
        waitFor(() -> !payPages().isEmpty());
        List<Dialog> pages = payPages();
        // ShadowDialog lists dialogs in the order shown, so the last one is the page this call
        // opened.
        return pages.get(pages.size() - 1);
    }

    /** The pay dialogs that show a product. */
    private List<Dialog> payPages() {
        List<Dialog> pages = new ArrayList<Dialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A PayDialog counts only once its layout holds rn_pay_price_tv; PayDialogs without
            // that view are skipped.
            if (d instanceof PayDialog && d.findViewById(id("rn_pay_price_tv")) != null) {
                pages.add(d);
            }
        }
        return pages;
    }

    private String text(Dialog page, String name) {
        return ((TextView) page.findViewById(id(name))).getText().toString();
    }

    private int payCallbacks() {
        int n = 0;
        // The SDK can post to Unity from background threads, so the list is read under its own
        // lock; m[1] is the called method name.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                n += "PayCallBack".equals(m[1]) ? 1 : 0;
            }
        }
        return n;
    }

    /** Lets a pending answer arrive, then checks the player is still on the pay page. */
    private void assertStillOnPayPage(Dialog page) throws Exception {
        // The sleep lets a reply still on its way reach the main looper; waitFor with a true
        // condition then just runs the looper once before the page and the missing callback are
        // checked.
        Thread.sleep(200);
        waitFor(() -> true);
        assertTrue(page.isShowing());
        assertEquals(0, payCallbacks());
    }

    /** Checks Unity's code 0 message against the order the server made; returns its cno. */
    private String assertPaid(String payType, String productId, String charge) throws Exception {
        JSONObject m = unityMessage("PayCallBack");
        assertEquals("0", m.getString("code"));
        assertEquals(payType, m.getString("payType"));
        assertEquals(productId, m.getString("productId"));
        assertEquals(charge, m.getString("productCharge"));
        // The cno Unity got must name an order the server holds, and that order's channel,
        // productid and gamecno must match, so the callback is tied to a real order.
        Map<String, String> order = server.order(m.getString("cno")).params;
        assertEquals(payType, order.get("channel"));
        assertEquals(productId, order.get("productid"));
        assertEquals("g1", order.get("gamecno"));
        return m.getString("cno");
    }

    @Test
    public void payPageShowsTheProductAndAlipayPaysOnceBillingSaysPaid() throws Exception {
        // A saved guest named G1 makes the account line read "Guest G1".
        CurrentLoginUserUtil.saveUser(activity, new User(new JSONObject().put("type", "guest").put("name", "G1").put("token", "t1")));
        Dialog page = openPayPage("gold60");
        assertEquals("¥6", text(page, "rn_pay_price_tv"));
        assertEquals("Game", text(page, "rn_pay_app_name_tv"));
        assertEquals("60 Gold", text(page, "rn_pay_product_tv"));
        assertEquals("Guest G1", text(page, "rn_pay_account_tv"));
        assertNotNull(((ImageView) page.findViewById(id("rn_pay_icon_iv"))).getDrawable());

        // The order count is taken before the tap so the wait below needs exactly one new order.
        final int orders = server.hits("/payment/sdkOrder");
        // With PayTaskPaid false, this tap creates an order but the payment does not finish, so
        // the page stays and Unity hears nothing.
        page.findViewById(id("rn_pay_ali")).performClick();
        waitFor(() -> server.hits("/payment/sdkOrder") == orders + 1);
        assertStillOnPayPage(page);

        // Now the payment reports paid, so the second tap ends with a code 0 PayCallBack for
        // gold60 at a charge of 6.
        PayTaskPaid.set(true);
        page.findViewById(id("rn_pay_ali")).performClick();
        assertPaid("alipay", "gold60", "6");
        // The purchase is reported once with the product name, id, count 1, channel alipay, CNY,
        // success true and amount 6.
        waitFor(() -> TeaAgent.calls.contains("setPurchase inapp,60 Gold,gold60,1,alipay,CNY,true,6"));
    }

    /** Taps WeChat and opens the page the order's url leads to; returns it with its order number. */
    private PayActivity openWeChat(Dialog page, String[] cno) throws Exception {
        page.findViewById(id("rn_pay_wechat")).performClick();
        final Intent[] started = new Intent[1];
        // Each poll takes the next started intent and keeps it in the array so the lambda can hand
        // it back; intents without a component are dropped and polling goes on.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        // setup runs create, start and resume, so by the time it returns the WebView has loaded
        // the order url.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started[0]).setup().get();
        ShadowWebView web = shadowOf(webView(pay));
        // The order number is everything after "cno=", e.g. ".../payment/h5pay?cno=A7" gives "A7",
        // so cno must be the url's last parameter.
        cno[0] = web.getLastLoadedUrl().substring(web.getLastLoadedUrl().indexOf("cno=") + 4);
        return pay;
    }

    private static WebView webView(Activity pay) {
        // The WebView is the first child of the first child of the content frame.
        return (WebView) ((ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** The payment page sends the browser on to the WeChat app. */
    private static void openWeixinLink(PayActivity pay, String cno) {
        WebView web = webView(pay);
        // true means PayActivity's client took over the weixin link instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?cno=" + cno));
    }

    @Test
    public void weChatH5LoadsTheOrderUrlAndWithoutTheAppShowsNotInstalled() throws Exception {
        Dialog page = openPayPage("gold300");
        String[] cno = new String[1];
        PayActivity pay = openWeChat(page, cno);
        ShadowWebView web = shadowOf(webView(pay));
        // The page loaded is the server base from rn.sdk.server plus /payment/h5pay with this
        // order's cno.
        assertEquals(System.getProperty("rn.sdk.server") + "/payment/h5pay?cno=" + cno[0], web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals("https://www.sdk-vendor.example", headers.get("referer"));

        // No activity answers the weixin intent here, so PayActivity closes with a toast while the
        // pay page stays open and no callback is sent.
        openWeixinLink(pay, cno[0]);
        waitFor(() -> true);
        assertTrue(pay.isFinishing());
        assertEquals("[WeChat is not installed]", ShadowToast.getTextOfLatestToast());
        assertStillOnPayPage(page);
    }

    @Test
    public void returnFromWeChatAsksTheOrderStatus() throws Exception {
        Dialog page = openPayPage("gold300");
        String[] cno = new String[1];
        // Two rounds on one page: the first is left unpaid, the second is marked paid; each round
        // makes a new order, so cno[0] ends as the second order.
        for (boolean paid : new boolean[] {false, true}) {
            PayActivity pay = openWeChat(page, cno);
            if (paid) {
                server.markPaid(cno[0]);
            }
            // Registering an app for this exact weixin intent lets the link start an activity
            // instead of showing the not-installed toast.
            Intent wechat = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://wap/pay?cno=" + cno[0]));
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.applicationInfo = new ApplicationInfo();
            app.activityInfo.packageName = app.activityInfo.applicationInfo.packageName = "wechat";
            app.activityInfo.name = "wechat.Pay";
            shadowOf(pay.getPackageManager()).addResolveInfoForIntent(wechat, app);
            final int queries = server.hits("/payment/sdkQuery");
            openWeixinLink(pay, cno[0]);
            // Handing PayActivity a result for the WeChat intent plays the return from the app,
            // which must lead to one more sdkQuery.
            shadowOf(pay).receiveResult(wechat, Activity.RESULT_OK, null);
            waitFor(() -> server.hits("/payment/sdkQuery") > queries);
            if (!paid) {
                assertStillOnPayPage(page);
            }
        }
        // Unity's payType is spH5 and it names the second order, the one marked paid, at a charge
        // of 30.
        assertEquals(cno[0], assertPaid("spH5", "gold300", "30"));
        // TeaAgent gets the channel as wechatpay even though Unity's payType is spH5.
        waitFor(() -> TeaAgent.calls.contains("setPurchase inapp,300 Gold,gold300,1,wechatpay,CNY,true,30"));
    }

    @Test
    public void backOnThePayPageSendsMinusOne() throws Exception {
        openPayPage("gold980").findViewById(id("rn_pay_back_iv")).performClick();
        // Back sends a JSON with only the code -1 and no other keys.
        assertEquals("{\"code\":\"-1\"}", unityMessage("PayCallBack").toString());
    }

    @Test
    public void twoPaysFromUnityEachShowTheirOwnProduct() throws Exception {
        // Both calls come from one non-main thread back to back, so the second starts before the
        // first page is shown; join makes sure both have returned.
        Thread unity = new Thread(() -> {
            BelraLio.Pay("gold60", "100001", "r1", "Hero", "10", "extra", "s1", "g1");
            BelraLio.Pay("gold300", "100001", "r1", "Hero", "10", "extra", "s1", "g2");
        });
        unity.start();
        unity.join();
        // The two pages may be shown in either order, so the prices are sorted as strings: "¥30"
        // comes before "¥6" because '3' sorts before '6'.
        waitFor(() -> payPages().size() == 2);
        List<String> prices = new ArrayList<String>();
        for (Dialog page : payPages()) {
            prices.add(text(page, "rn_pay_price_tv"));
        }
        Collections.sort(prices);
        assertEquals("[¥30, ¥6]", prices.toString());
    }

    @Test
    public void payPageShownAgainShowsTheNewProduct() throws Exception {
        // An already shown page given a new Product swaps its price and name in place.
        Dialog page = openPayPage("gold60");
        ((PayDialog) page).displayPayItemView(new Product("gold300", "300 Gold", "", "30", "300"));
        assertEquals("¥30", text(page, "rn_pay_price_tv"));
        assertEquals("300 Gold", text(page, "rn_pay_product_tv"));
    }

    @Test
    public void answerWithoutExactlyOneProductSendsAnError() throws Exception {
        // For this comma-joined id the SDK sends Constants.RESPONSE_DATA_NULL as the PayCallBack
        // code instead of showing a page.
        BelraLio.Pay("gold60,gold300", "100001", "r1", "Hero", "10", "extra", "s1", "g1");
        assertEquals(String.valueOf(Constants.RESPONSE_DATA_NULL), unityMessage("PayCallBack").getString("code"));
    }

    @Test
    public void payPageRecreatedAfterTheProcessDiedClosesOnBack() throws Exception {
        // Clearing the static CALLBACK matches a process that was restarted, where static state is
        // gone; back must still finish the activity without it.
        Field callback = PayActivity.class.getDeclaredField("CALLBACK");
        callback.setAccessible(true);
        callback.set(null, null);
        Intent intent = new Intent(activity, PayActivity.class).putExtra("paymenturl", System.getProperty("rn.sdk.server") + "/payment/h5pay");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void unknownProductSendsTheServerError() throws Exception {
        // The server's error number and its message are passed to Unity as the code and msg.
        BelraLio.Pay("gold1", "100001", "r1", "Hero", "10", "extra", "s1", "g1");
        JSONObject m = unityMessage("PayCallBack");
        assertEquals(String.valueOf(SdkServer.ERR_PRODUCT), m.getString("code"));
        assertEquals("unknown product: gold1", m.getString("msg"));
    }
}
