/*
 * The contract for a channel's payment: an in-app pay and a web pay, each given the purchase.
 */
package com.fennerix.proxy.framework.plugin;

import com.fennerix.proxy.framework.bean.WDPayParam;

/**
 * A channel's payment.
 */
public interface IPayPlugin {
    void pay(WDPayParam param);

    void wapPay(WDPayParam payParam);
}
