/*
 * Base for the SDK's Robolectric tests. Before each test it starts SdkServer if none is running
 * yet, on the port of the host in the app's settings file, and then builds and resumes a fresh
 * GameActivity. After each test it destroys the activity and resets the SDK state that outlives
 * it: user data, the wap order id and the three kept role objects. Helpers find the newest dialog
 * and the float window, and press dialog buttons while draining the main looper. Others log in or
 * register through the login dialog and read the game's results, which are strings of a code, a
 * space and JSON.
 */
package com.fennerix.proxy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.fennerix.example.GameActivity;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.widget.FloatView;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.wapOrderId;
import com.fennerix.stubs.SdkServer;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * The example game, started fresh for each test, over the SDK server stand-in that all tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Passed to SdkServer as the folder it serves files from; it is created before the first
     * start.
     */
    protected static final File FILES = new File("target/sdk-files");
    /**
     * Static and started only while null, so later tests reuse the running server and its accounts
     * and orders instead of binding the port again.
     */
    protected static SdkServer server;

    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            FILES.mkdirs();
            server = SdkServer.start(SdkServer.settingsPort(new File("src/main/assets/wdproxy_config.properties")), FILES);
        }
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void endGame() throws Exception {
        // Lifecycle steps run in order; the WDSdk and ProxyConfig singletons outlive the activity,
        // so their state is reset by hand below.
        controller.pause().stop().destroy();
        ProxyConfig.getInstance().setUserData(null);
        wapOrderId.setOrderId("");
        for (String role : new String[] {"mCreateRoleInfo", "mEnterRoleInfo", "mLevelUpRoleInfo"}) {
            // Reflection with setAccessible reaches the fields whatever their access, so each test
            // starts with no kept create, enter or level-up role.
            field(WDSdk.class, role).set(WDSdk.getInstance(), null);
        }
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Changes one setting of the loaded settings file. */
    protected static void setting(String key, String value) throws Exception {
        ((Properties) field(ProxyConfig.class, "sConfig").get(null)).setProperty(key, value);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass idles the main looper and then tests the condition, sleeping 10 ms between
        // passes so that background work can post; after 10 000 ms the test fails with timed out.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        assertTrue("timed out", false);
    }

    /** The JSON of the game's last result with that code, or null. */
    protected JSONObject result(int code) throws Exception {
        // Searches newest first, so the latest result with that code wins; the space in the prefix
        // keeps code 1 from matching a result that starts with 11.
        for (int i = game.results.size() - 1; i >= 0; i--) {
            if (game.results.get(i).startsWith(code + " ")) {
                return new JSONObject(game.results.get(i).substring((code + " ").length()));
            }
        }
        return null;
    }

    /** The float view's window, or null when there is none. */
    protected static FloatView floatView() {
        FloatView found = null;
        // Scans every root view; if more than one is a FloatView, the last one listed is returned.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(name);
            found = view instanceof FloatView ? (FloatView) view : found;
        }
        return found;
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected EditText field(AlertDialog dialog, String name) {
        // Views are found by resource name through ResourcesUtil, not by a compiled id.
        return dialog.findViewById(ResourcesUtil.getViewID(game, name));
    }

    /** Opens the login dialog, fills it and presses 登录 (positive) or 注册 (negative). */
    protected AlertDialog submit(String user, String pwd, int button) {
        WDSdk.getInstance().login();
        AlertDialog dialog = dialog();
        field(dialog, "wdproxy_simple_user").setText(user);
        field(dialog, "wdproxy_simple_password").setText(pwd);
        click(dialog, button);
        return dialog;
    }

    /** Registers the account through the login dialog and waits until it is logged in. */
    protected JSONObject register(String user) throws Exception {
        // Uses the fixed password secret1 and counts the account as logged in once result code 3
        // appears.
        submit(user, "secret1", DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> result(3) != null);
        return result(3);
    }

    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs what the click posted, such as opening the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
