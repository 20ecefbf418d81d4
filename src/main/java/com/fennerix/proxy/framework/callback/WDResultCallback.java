package com.fennerix.proxy.framework.callback;

import org.json.JSONObject;

/**
 * The game's callback: every result of the SDK, by code (1 init, 3 login, 7 logout, 9 paid,
 * 11 pay failed, 12 exit).
 */
public interface WDResultCallback {
    /**
     * The code names the event; what data holds depends on the code.
     */
    void onResult(int code, JSONObject data);
}
