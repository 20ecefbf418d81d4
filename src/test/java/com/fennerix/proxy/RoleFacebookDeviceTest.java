/*
 * Covers the SDK's role events, its two Facebook dialogs and DeviceUtil's readings of the device
 * id, carrier, screen size, phone number, UUID and network type. The tests set what the device
 * reports through Robolectric shadows of TelephonyManager and ConnectivityManager, with
 * READ_PHONE_STATE granted first. Each role event is checked three ways: by the toast it shows, by
 * the exact role object WDSdk keeps, and by the level stored in the user data.
 */
package com.fennerix.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.utils.DeviceUtil;
import com.fennerix.proxy.openapi.WDSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class RoleFacebookDeviceTest extends SdkTestBase {

    @Test
    public void roleEventsKeepTheRoleAndItsLevel() {
        // Starts from a blank UserData, whose role level reads 0 until enterGame sets it.
        ProxyConfig.getInstance().setUserData(new UserData());
        WDRoleParam role = PayTest.role(3, "");
        // createRole toasts its name, keeps this very role object and logs role.toString under the
        // tag simplePlugin:createRole, but leaves the stored level at 0.
        WDSdk.getInstance().createRole(role);
        assertEquals("createRole", ShadowToast.getTextOfLatestToast());
        assertSame(role, WDSdk.getInstance().getOnCreateRoleInfo());
        assertEquals(role.toString(), ShadowLog.getLogsForTag("simplePlugin:createRole").get(0).msg);
        assertEquals(0, WDSdk.getInstance().getUserData().getUser_roleLevel());

        // enterGame copies the role's level, 3, into the user data.
        WDSdk.getInstance().enterGame(role);
        assertEquals("enterGame", ShadowToast.getTextOfLatestToast());
        assertSame(role, WDSdk.getInstance().getOnEnterRoleInfo());
        assertEquals(3, WDSdk.getInstance().getUserData().getUser_roleLevel());

        WDRoleParam up = PayTest.role(4, "");
        // roleUpLevel keeps the new role object and raises the stored level to 4.
        WDSdk.getInstance().roleUpLevel(up);
        assertEquals("roleUpLevel", ShadowToast.getTextOfLatestToast());
        assertSame(up, WDSdk.getInstance().getOnLevelUpRoleInfo());
        assertEquals(4, WDSdk.getInstance().getUserData().getUser_roleLevel());
    }

    @Test
    public void facebookDialogsEchoTheArgumentsAndAnswerTheListener() {
        final List<String> heard = new ArrayList<String>();
        // Each call shows a dialog that echoes its arguments; positive answers the listener with
        // code 1 and negative with -1, and the list records them in the order they arrive.
        WDSdk.getInstance().FBGameInvite("app://link", "http://img", (code, msg) -> heard.add("invite " + code));
        assertEquals("ApplinkUrl:app://link\n PreviewImageUrl:http://img", shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        WDSdk.getInstance().FBGameInvite("app://link", "http://img", (code, msg) -> heard.add("invite " + code));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);

        WDSdk.getInstance().FBGameShare("link", "http://url", "http://img", (code, msg) -> heard.add("share " + code));
        assertEquals("Type:link\n Url:http://url\n ImageUrl:http://img", shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        WDSdk.getInstance().FBGameShare("link", "http://url", "http://img", (code, msg) -> heard.add("share " + code));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[invite 1, invite -1, share 1, share -1]", heard.toString());
    }

    @Test
    public void deviceUtilReadsTheDevice() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("861234567890123");
        // A usable device id comes back with _0 appended.
        assertEquals("861234567890123_0", DeviceUtil.getDeviceID(game));
        phone.setDeviceId("000000000000000");
        assertEquals(DeviceUtil.getMac() + "_0", DeviceUtil.getDeviceID(game));

        // The subscriber id's prefix picks the carrier name, for example 46001 for chinaUnicom;
        // 310261234, which has none of the listed prefixes, gives an empty string.
        String[][] carriers = {{"460001234", "chinaMobile"}, {"460011234", "chinaUnicom"}, {"460031234", "chinaTelecom"},
                {"460201234", "chinaTietong"}, {"310261234", ""}};
        for (String[] carrier : carriers) {
            phone.setSubscriberId(carrier[0]);
            assertEquals(carrier[1], DeviceUtil.getProvidersName(game));
        }

        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        // The screen is described as width*height in pixels, taken from the display metrics.
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, DeviceUtil.getDisplayMetrics(game));
        phone.setLine1Number(null);
        // A missing line number is reported as the text -1, not as null.
        assertEquals("-1", DeviceUtil.getPhoneNumber(game));
        phone.setLine1Number("13800138000");
        assertEquals("13800138000", DeviceUtil.getPhoneNumber(game));
        // getUUID is not cached: two calls give different values.
        assertNotEquals(DeviceUtil.getUUID(game), DeviceUtil.getUUID(game));
        // With the phone-state permission withdrawn, getDeviceID gives getMac() plus _0 even
        // though a device id is set.
        phone.setReadPhoneStatePermission(false);
        assertEquals(DeviceUtil.getMac() + "_0", DeviceUtil.getDeviceID(game));
    }

    private static NetworkInfo network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so mTypeName is set by reflection.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void networkTypeFollowsTheConnectionAndRadio() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        assertEquals("WIFI", DeviceUtil.getNetWork(game));

        // On a mobile connection the radio type decides the answer: EDGE gives 2G, UMTS 3G, LTE
        // 4G, and NR gives other.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        int[][] radios = {{TelephonyManager.NETWORK_TYPE_EDGE, 2}, {TelephonyManager.NETWORK_TYPE_UMTS, 3},
                {TelephonyManager.NETWORK_TYPE_LTE, 4}, {TelephonyManager.NETWORK_TYPE_NR, 0}};
        for (int[] radio : radios) {
            phone.setNetworkType(radio[0]);
            assertEquals(radio[1] == 0 ? "other" : radio[1] + "G", DeviceUtil.getNetWork(game));
        }

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the result is the text null, not a null reference.
        assertEquals("null", DeviceUtil.getNetWork(game));
    }
}
