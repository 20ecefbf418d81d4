/*
 * Checks that starting the example game reports result code 1 with the configured game, partner,
 * channel and package ids, and that it shows the float view.
 */
package com.fennerix.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initReportsTheSettingsAndPutsTheFloatOverTheGame() throws Exception {
        JSONObject init = result(1);
        assertEquals("1001", init.getString("game_id"));
        assertEquals("250", init.getString("partner_id"));
        assertEquals("simple", init.getString("channel_id"));
        assertEquals("simple_pkg", init.getString("game_pkg"));

        assertEquals(View.VISIBLE, floatView().getVisibility());
        // Matching window tokens tie the float window to the game activity's own window.
        assertTrue(((WindowManager.LayoutParams) floatView().getLayoutParams()).token == game.getWindow().getAttributes().token);
    }
}
