/*
 * Exercises the float icon and its menu, the back-key exit dialog and the forwarding of lifecycle
 * calls, using real views looked up by resource name. Touches go straight to the icon view as
 * synthetic MotionEvents. Position and alpha are read from the float's WindowManager.LayoutParams,
 * and menu layout from UserData flags set directly on ProxyConfig.
 */
package com.fennerix.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.floatview.Config;
import com.fennerix.proxy.framework.util.PlatformUntilTest;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class FloatTest extends SdkTestBase {

    private View view(String id) {
        // Ids are resolved in the game's package through ResourcesUtil, as the SDK itself does.
        return floatView().findViewById(ResourcesUtil.getViewID(game, id));
    }

    private void touch(int action, float x, float y) {
        view("wd_float_view_icon_imageView").dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private WindowManager.LayoutParams window() {
        return (WindowManager.LayoutParams) floatView().getLayoutParams();
    }

    @Test
    public void aTapTogglesTheMenuAndEachItemReachesTheTestDialog() throws Exception {
        view("wd_float_view_icon_imageView").performClick();
        assertEquals(View.VISIBLE, view("ll_menu").getVisibility());
        Thread.sleep(250);
        view("wd_float_view_icon_imageView").performClick();
        assertEquals(View.GONE, view("ll_menu").getVisibility());

        for (String item : new String[] {"tv_account", "tv_money", "tv_gm"}) {
            view(item).performClick();
            // Each of the three items opens the same dialog asking to check the test data.
            assertEquals("请检查测试数据!", shadowOf(dialog()).getMessage().toString());
        }
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Counted after the click: the SDK events whose entry is still "false" rather than the
        // "true" that WDSdk.called writes. The report's first line states the map size and this
        // count.
        int notCalled = Collections.frequency(PlatformUntilTest.getInstance().getMap().values(), "false");
        assertEquals("接入提示", shadowOf(dialog()).getTitle().toString());
        assertTrue(shadowOf(dialog()).getMessage().toString()
                .startsWith("事件数:" + PlatformUntilTest.getInstance().getMap().size() + "没调用:" + notCalled + "\n"));

        view("tv_account").performClick();
        // From the account dialog, the negative button gives an empty code-7 result and the
        // neutral one an empty code-12 result.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, result(7).length());
        view("tv_account").performClick();
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, result(12).length());
    }

    /** Logs a user in with these flags and lets a touch on the icon refresh the menu. */
    private void menuFor(int review, int fbBut, int wapPayRoleLevel, int roleLevel) {
        UserData user = new UserData();
        user.setReview(review);
        user.setFbBut(fbBut);
        user.setWapPayRoleLevel(wapPayRoleLevel);
        user.setUser_roleLevel(roleLevel);
        ProxyConfig.getInstance().setUserData(user);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
    }

    /**
     * Widths are given in dp and converted, so the check holds at any screen density.
     */
    private void assertMenu(int widthDp, boolean money, boolean facebook, boolean gm) {
        assertEquals(Config.dip2px(game, widthDp), view("ll_menu").getLayoutParams().width);
        assertEquals(money, view("tv_money").getVisibility() == View.VISIBLE);
        assertEquals(facebook, view("tv_facebook").getVisibility() == View.VISIBLE);
        assertEquals(gm, view("tv_gm").getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMenuFollowsReviewFacebookRoleLevelAndHost() throws Exception {
        // Menu width tracks how many items are visible: one item gives 180 dp, two give 230 and
        // three give 288. For example, flags (0,1,0,0) show money, facebook and gm, for 288.
        menuFor(0, 0, 0, 0);
        assertMenu(230, true, false, true);
        menuFor(0, 1, 0, 0);
        assertMenu(288, true, true, true);
        menuFor(2, 0, 0, 0);
        assertMenu(180, false, false, true);
        // With the first flag at 2, money waits for the role level: level 5 against a threshold of
        // 10 hides it.
        menuFor(2, 1, 10, 5);
        assertMenu(230, false, true, true);
        // enterGame updates the level, and a lone touch up redraws the menu with money back.
        WDSdk.getInstance().enterGame(PayTest.role(10, ""));
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertMenu(288, true, true, true);

        setting("host", "http://sdk.ab.proxyhost.example");
        menuFor(0, 1, 0, 0);
        assertMenu(230, true, true, false);
        menuFor(1, 0, 0, 0);
        assertEquals(Config.dip2px(game, 180), view("ll_menu").getLayoutParams().width);
    }

    @Test
    public void dragDocksAtTheNearerEdgeAndTheIconFades() throws Exception {
        int width = game.getResources().getDisplayMetrics().widthPixels;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, width - 20, 200);
        // While dragging, y follows the finger less the touch offset inside the icon: 200 - 10 =
        // 190.
        assertEquals(200 - 10, window().y);
        touch(MotionEvent.ACTION_UP, width - 20, 200);
        waitFor(() -> window().x == width);

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 40, 300);
        touch(MotionEvent.ACTION_UP, 40, 300);
        waitFor(() -> window().x == 0);
        // Right after docking the icon is fully opaque, and it then fades to 0.7.
        assertEquals(1.0f, window().alpha, 0);
        waitFor(() -> window().alpha == 0.7f);
    }

    @Test
    public void backKeyAsksBeforeTheGameCloses() throws Exception {
        // The SDK consumes the back key and shows its own exit dialog; cancelling gives no code-12
        // result.
        assertTrue(WDSdk.getInstance().onBackPressed());
        assertEquals("示例SDK发起退出游戏", shadowOf(dialog()).getTitle().toString());
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(result(12));

        // Once the game has set cpExitGame, its own back press also reaches the dialog, and
        // confirming reports an empty code-12 result.
        WDSdk.getInstance().setCpExitGame(true);
        game.onBackPressed();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, result(12).length());
    }

    @Test
    public void theFloatFollowsTheGamesLifecycle() throws Exception {
        // Pausing the game hides the float, and resuming shows it again.
        controller.pause();
        assertEquals(View.GONE, floatView().getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, floatView().getVisibility());

        int width = game.getResources().getDisplayMetrics().widthPixels;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, width - 20, 200);
        touch(MotionEvent.ACTION_UP, width - 20, 200);
        waitFor(() -> window().x == width);
        // A configuration change re-docks on the side last docked, moving x from 5 back to the
        // full width.
        window().x = 5;
        WDSdk.getInstance().onConfigurationChanged(new Configuration(game.getResources().getConfiguration()));
        assertEquals(width, window().x);

        ShadowLog.clear();
        WDSdk.getInstance().onActivityResult(7, 8, null);
        // The result is forwarded and logged with both codes under GoogleOpenApi.
        assertEquals("onActivityResult 7 8", ShadowLog.getLogsForTag("GoogleOpenApi").get(0).msg);

        WDSdk.getInstance().onDestroy();
        // Removal of the float after onDestroy is awaited rather than checked at once.
        waitFor(() -> floatView() == null);
    }
}
