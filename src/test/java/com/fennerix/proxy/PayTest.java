/*
 * Drives WDSdk.pay from the example game. Each pay shows a confirmation dialog, and the tests
 * press its buttons with click. Outcomes are read back from the game's recorded results by code: 9
 * for a paid order and 11 for a failure. The tests cover the checks made before paying and the
 * login prompt. They also cover the web pay page that opens in simplePaymentActivity with a
 * PayJsplugin bridge, the paid order reported when the game resumes, and the simulated payment
 * behind the neutral button.
 */
package com.fennerix.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.PayJsplugin;
import com.fennerix.proxy.simpleAct.simplePaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    /**
     * Static so RoleFacebookDeviceTest can build roles too; its ids r1 and s1 are the same ones
     * that param puts in the order.
     */
    static WDRoleParam role(int level, String payNotifyUrl) {
        WDRoleParam role = new WDRoleParam();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(level);
        role.setServerId("s1");
        role.setPayNotifyUrl(payNotifyUrl);
        return role;
    }

    /**
     * The price of 6 is expected back as 6.0, both in the pay URL and in the paid report.
     */
    private WDPayParam param(String payNotifyUrl) {
        WDPayParam param = new WDPayParam();
        param.setCpBill("cp-1");
        param.setPrice(6);
        param.setRoleId("r1");
        param.setServerId("s1");
        param.setExtension("ext");
        param.setPayNotifyUrl(payNotifyUrl);
        return param;
    }

    /**
     * Robolectric's shadow records the title that was set on the dialog.
     */
    private String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void payChecksTheRoleAndTheNotifyUrls() {
        // Before any enterGame, pay stops at an error dialog instead of the confirmation.
        WDSdk.getInstance().pay(param(""));
        assertEquals("角色收集接口漏了！", title(dialog()));

        WDSdk.getInstance().enterGame(role(1, "http://game.test/a"));
        // The entered role and the order name different notify URLs, so pay refuses with a
        // mismatch dialog.
        WDSdk.getInstance().pay(param("http://game.test/b"));
        assertTrue(title(dialog()).startsWith("支付回调地址不一致"));

        // An empty notify URL in the order is accepted even though the entered role has one, and
        // the confirmation dialog shows the order's toString as its message.
        WDPayParam param = param("");
        WDSdk.getInstance().pay(param);
        assertEquals("请查看充值信息是否正确", title(dialog()));
        assertEquals(param.toString(), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void payWhileLoggedOutAsksForALogin() {
        WDSdk.getInstance().enterGame(role(1, ""));
        WDSdk.getInstance().pay(param(""));
        // Positive confirms the order; with no user data (endGame clears it) the SDK opens the
        // login dialog and toasts the failure instead.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("登录", title(dialog()));
        assertEquals("调用Pay接口失败, 请登录", ShadowToast.getTextOfLatestToast());
    }

    /** 充值 while logged in: the order's page opens. */
    private ActivityController<simplePaymentActivity> openPayPage(WDPayParam param) throws Exception {
        // A fresh name on each call, because the server keeps its accounts while it runs and
        // answers a second registration of the same name with an error.
        register("payer" + System.nanoTime() % 1000000);
        WDSdk.getInstance().enterGame(role(1, ""));
        WDSdk.getInstance().pay(param);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The payment activity is started only after the SDK's request returns, so waitFor keeps
        // running the main looper until the game has recorded a started activity.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Robolectric only records the started intent, so the test replays it into a
        // simplePaymentActivity of its own and runs it to resumed.
        return Robolectric.buildActivity(simplePaymentActivity.class, intent).setup();
    }

    private static WebView web(ActivityController<simplePaymentActivity> page) {
        // The page's content view holds the WebView as its first child.
        return (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void payOpensTheServersPageForTheOrderAndReportsAFailure() throws Exception {
        WDPayParam param = param("");
        ActivityController<simplePaymentActivity> page = openPayPage(param);
        // pay writes these fields and the order id into the caller's own param object, which is
        // why the test keeps a reference to it.
        assertEquals("2", param.getPayWay());
        assertEquals("1", param.getPayChannel());
        String uid = WDSdk.getInstance().getUserData().getUid();
        // For example, uid 10001 and order WD1 would give host +
        // "/pay?uid=10001&orderid=WD1&amount=6.0"; both the intent extra and the WebView's loaded
        // URL must match it.
        String url = ProxyConfig.getHost() + "/pay?uid=" + uid + "&orderid=" + param.getOrderID() + "&amount=6.0";
        assertEquals(url, page.getIntent().getStringExtra("wapurl"));
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());

        // Gets the object the activity registered under PayJsplugin.ANDROIDJSPLUG and calls its
        // methods directly, as the page's script would.
        PayJsplugin plugin = (PayJsplugin) shadowOf(web(page)).getJavascriptInterface(PayJsplugin.ANDROIDJSPLUG);
        plugin.payFail();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Besides the toast, payFail reports code 11 with state -1, the toast's text as error_msg
        // and an empty data object.
        JSONObject fail = result(11);
        assertEquals(-1, fail.getInt("state"));
        assertEquals("支付失败", fail.getString("error_msg"));
        assertEquals(0, fail.getJSONObject("data").length());

        plugin.payOrderInfo("order info");
        assertEquals("order info", ShadowToast.getTextOfLatestToast());
        // A progress bar is shown first so that the last assertion can check errorBackGame hides
        // it as well as finishing the page.
        ProgressBarUtil.showProgressBar(game);
        plugin.errorBackGame();
        assertTrue(page.get().isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPaidOrderIsReportedOnceOnResume() throws Exception {
        WDPayParam param = param("");
        ActivityController<simplePaymentActivity> page = openPayPage(param);
        ((PayJsplugin) shadowOf(web(page)).getJavascriptInterface(PayJsplugin.ANDROIDJSPLUG)).paySuccess("");
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();

        // On resume the SDK asks the server about the pending order; the server still has it
        // unpaid, so no code 9 may appear.
        controller.pause().resume();
        // A null result gives waitFor nothing to wait for, so the test sleeps to let the request
        // finish and then idles the looper once with a condition that is already true.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(result(9));

        // The server now answers that this order is paid, so the next resume reports it.
        server.markPaid(param.getOrderID());
        controller.pause().resume();
        waitFor(() -> result(9) != null);
        JSONObject paid = result(9);
        assertEquals(param.getOrderID(), paid.getString("orderNo"));
        assertEquals("cp-1", paid.getString("cpOrderNo"));
        assertEquals("6.0", paid.getString("amount"));
        assertEquals("ext", paid.getString("extension"));
        assertEquals(WDSdk.getInstance().getUserData().getUid(), paid.getString("uid"));

        // Results are cleared and the game resumed again; a second code 9 would mean the paid
        // order had been reported twice.
        game.results.clear();
        controller.pause().resume();
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(result(9));
    }

    @Test
    public void simulatedPayReportsSuccessOrFailure() throws Exception {
        WDSdk.getInstance().enterGame(role(1, ""));
        WDPayParam param = param("");
        WDSdk.getInstance().pay(param);
        // Neutral opens a second dialog, where positive simulates success and reports code 9
        // without any login; uid and roleid are both r1, taken from the role.
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("r1", result(9).getString("uid"));
        assertEquals("r1", result(9).getString("roleid"));
        assertEquals("s1", result(9).getString("server_id"));

        WDSdk.getInstance().pay(param);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        // Neutral in the second dialog simulates a failure, reported as code 11 with an empty JSON
        // object.
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, result(11).length());

        // result() returns the newest match, so the earlier codes 9 and 11 are cleared first;
        // otherwise they would still be found.
        game.results.clear();
        WDSdk.getInstance().pay(param);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        // Negative in the second dialog reports nothing at all.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(game.results.isEmpty());
    }
}
