/*
 * Drives the login dialog opened by WDSdk.login through SdkTestBase helpers. It checks toasts, the
 * UserData held by WDSdk and the JSON results the game gets under codes 3 and 7. A positive-button
 * submit logs in and a negative one registers, and each test uses its own account name.
 */
package com.fennerix.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends SdkTestBase {

    /**
     * Server replies arrive after the click, so the check polls until the latest toast matches.
     */
    private void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerCreatesTheAccountAndReportsALogin() throws Exception {
        WDSdk.getInstance().login();
        // Before anything is registered, the user field is prefilled with testuser01.
        assertEquals("testuser01", field(dialog(), "wdproxy_simple_user").getText().toString());

        JSONObject user = register("player01");
        assertEquals("player01", user.getString("account"));
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("token").isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册成功"));
    }

    @Test
    public void loginChecksThePasswordAndKeepsTheAccount() throws Exception {
        register("player02");
        // Clears register's results, so result(3) below reflects only the logins.
        game.results.clear();

        submit("player02", "wrong12", DialogInterface.BUTTON_POSITIVE);
        waitForToast("密码错误");
        // A wrong password yields the 密码错误 toast and no code-3 result.
        assertNull(result(3));

        submit("player02", "secret1", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> result(3) != null);
        assertEquals("player02", result(3).getString("account"));
        assertEquals(0, result(3).getInt("review"));
        assertEquals(result(3).getString("uid"), WDSdk.getInstance().getUserData().getUid());

        // Reopening the dialog shows the account and password of the last login.
        WDSdk.getInstance().login();
        assertEquals("player02", field(dialog(), "wdproxy_simple_user").getText().toString());
        assertEquals("secret1", field(dialog(), "wdproxy_simple_password").getText().toString());
    }

    @Test
    public void emptyFieldsAndAnUnreachableServerGiveTipsOnly() throws Exception {
        // Empty fields are refused before any request, so the toast is there at once without
        // waiting.
        submit("", "secret3", DialogInterface.BUTTON_POSITIVE);
        assertEquals("用户名为空!", ShadowToast.getTextOfLatestToast());
        submit("player03", "", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("密码为空!", ShadowToast.getTextOfLatestToast());

        // Port 1 on localhost refuses connections, giving the network-failure toast and no result.
        setting("host", "http://localhost:1");
        submit("player03", "secret3", DialogInterface.BUTTON_POSITIVE);
        waitForToast("网络连接失败");
        assertNull(result(3));
    }

    @Test
    public void registerChecksLengthsAndTakenNames() throws Exception {
        // abc12 is five characters, one short of the six-character minimum the tip names; the
        // password check below fails the same way.
        submit("abc12", "secret4", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("账号格式错误（6-18个字符，支持字母、数字、下划线）", ShadowToast.getTextOfLatestToast());
        submit("player04", "abc12", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("密码格式错误（6-16个字母或数字，区分大小写）", ShadowToast.getTextOfLatestToast());

        register("player04");
        game.results.clear();
        submit("player04", "secret4", DialogInterface.BUTTON_NEGATIVE);
        waitForToast("账号已被注册");
        assertNull(result(3));
    }

    @Test
    public void logoutReportsTheUser() throws Exception {
        WDSdk.getInstance().logout();
        // With no one logged in, logout still reports code 7, as an empty object.
        assertEquals(0, result(7).length());

        register("player05");
        WDSdk.getInstance().logout();
        assertEquals(result(3).getString("uid"), result(7).getString("uid"));
        assertEquals("player05", result(7).getString("account"));
    }
}
