/*
 * A singleton map from each of fourteen game calls to "false", kept in a fixed insertion order.
 * getMap returns the live map itself, so a value changed through it is seen by every later caller.
 */
package com.fennerix.proxy.framework.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which of WDSdk's game calls have been made: "false" until the game makes the call.
 */
public class PlatformUntilTest {
    private static final PlatformUntilTest instance = new PlatformUntilTest();
    /**
     * LinkedHashMap keeps the listed order of the calls when iterated.
     */
    private final Map<String, String> mMap = new LinkedHashMap<String, String>();

    private PlatformUntilTest() {
        String[] calls = {"login", "logout", "pay", "createRole", "enterGame", "roleUpLevel",
                "FBGameInvite", "FBGameShare", "onResume", "onPause", "onDestroy", "onActivityResult",
                "onConfigurationChanged", "onBackPressed"};
        for (String call : calls) {
            mMap.put(call, "false");
        }
    }

    public static PlatformUntilTest getInstance() {
        return instance;
    }

    public Map<String, String> getMap() {
        return mMap;
    }
}
