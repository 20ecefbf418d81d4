package com.fennerix.proxy.simpleAct.plugin;

/**
 * Told when a web payment has gone through.
 */
public interface simpleCallBack {
    /**
     * The result has no fields, so receivers learn only that a payment went through.
     */
    void onCallback(simpleBaseResult ret);
}
