/*
 * Reads back the account that AKHttpUtil.keepUser saves, using the preference file and keys
 * declared here, which are package-private so that only this package shares them.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;

import com.fennerix.proxy.openapi.WDSdk;

public class AppUtil {
    static final String ACCOUNT_FILE = "wdproxy_account";
    static final String KEY_PASSPORT = "passport";
    static final String KEY_PASSWORD = "password";

    /**
     * The account saved by the last login or registration, or null when there is none.
     */
    public static UserData getUserData() {
        SharePreferencesHelper prefs = SharePreferencesHelper.getInstance();
        String passport = prefs.getCommonPreferences(WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, ACCOUNT_FILE, KEY_PASSPORT, "");
        // An empty or never-saved passport counts as no account. A returned user carries only
        // passport and password; uid and session stay unset.
        if (passport.equals("")) {
            return null;
        }
        UserData user = new UserData();
        user.setPassport(passport);
        user.setPassword(prefs.getCommonPreferences(WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, ACCOUNT_FILE, KEY_PASSWORD, ""));
        return user;
    }
}
