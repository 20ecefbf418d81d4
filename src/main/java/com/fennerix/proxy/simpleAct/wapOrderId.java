package com.fennerix.proxy.simpleAct;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.simpleAct.plugin.simpleBaseResult;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The order last paid on the web page, until the server says it is paid.
 */
public class wapOrderId {
    private static String sOrderId = "";

    public static void setOrderId(String orderId) {
        sOrderId = orderId;
    }

    /**
     * Asks the server about the pending order; once it is paid the pay callback fires, one time.
     */
    public static void checkOderIdStatus() {
        // Copied once, so the reply is checked against the order it asked about.
        final String orderId = sOrderId;
        if (orderId.equals("")) {
            return;
        }
        AKHttpUtil.request(null, "/order_status", Collections.singletonMap("orderid", orderId), new AKHttpUtil.Reply() {
            @Override
            public void onData(JSONObject data) {
                // If the order changed or was already handled while the request was out, nothing
                // happens; the callback fires once per order.
                if (data.optBoolean("paid") && orderId.equals(sOrderId)) {
                    // Cleared before the callback, so a check started from inside it returns at
                    // once.
                    sOrderId = "";
                    simpleLoginAct.getCallBack().onCallback(new simpleBaseResult());
                }
            }
        });
    }
}
