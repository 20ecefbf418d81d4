package com.fennerix.proxy.simpleAct.plugin;

/**
 * The outcome handed to simpleCallBack; the paid order itself is kept by simpleLoginAct.
 */
public class simpleBaseResult {
}
