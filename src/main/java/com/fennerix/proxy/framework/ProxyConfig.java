/*
 * Channel settings are loaded from the assets properties file into one static table, alongside a
 * debug flag, three server-reply listeners and the current user. Each settings getter reads that
 * shared table, so load must run before them; until it does, each returns an empty string.
 * AKHttpUtil fetches the listeners when a reply arrives and stores the user here after a login or
 * registration.
 */
package com.fennerix.proxy.framework;

import android.content.Context;

import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.UserData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The channel's settings, read from assets/wdproxy_config.properties, the logged-in user and the
 * listeners that AKHttpUtil reports to.
 */
public class ProxyConfig {
    private static final String CONFIG_FILE = "wdproxy_config.properties";
    private static final Properties sConfig = new Properties();
    private static final ProxyConfig instance = new ProxyConfig();

    /**
     * Off until setDebugMode is called; nothing here reads it from the properties file.
     */
    private static boolean sDebugMode = false;
    private static AkListener.onLoginListener sLoginListener;
    private static AkListener.onRegisterListener sRegisterListener;
    private static AkListener.onOrderListener sOrderListener;

    /**
     * Instance state, unlike the static settings, and null until setUserData.
     */
    private UserData mUserData;

    public static ProxyConfig getInstance() {
        return instance;
    }

    public static void load(Context context) {
        // A missing or unreadable file is only printed, and every getter then falls back to an
        // empty string. Calling load again adds to the table, and keys present in both are
        // overwritten.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            sConfig.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String get(String key) {
        // Absent keys give "" and values are trimmed, so a value written as "123 " comes back as
        // "123".
        return sConfig.getProperty(key, "").trim();
    }

    public static String getGameId() {
        return get("game_id");
    }

    public static String getPartnerId() {
        return get("partner_id");
    }

    public static String getAdChannel() {
        return get("ad_channel");
    }

    public static String getPkgChannel() {
        return get("pkg_channel");
    }

    public static String getHost() {
        return get("host");
    }

    /**
     * @throws NumberFormatException when the mode is not a whole number
     */
    public static int getTestGoogleDownMode() {
        // With no google_down_mode key, this parses "" and also throws.
        return Integer.parseInt(get("google_down_mode"));
    }

    public static String getHostGoogleDownResTest() {
        return get("google_down_link");
    }

    public static String getGoogleDownFileName() {
        return get("google_down_file_name");
    }

    public static boolean isUseSingleResPack() {
        // Only the text true, in any case, gives true; absent or any other value gives false.
        return Boolean.parseBoolean(get("single_res_pack"));
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static AkListener.onLoginListener getLoginListener() {
        return sLoginListener;
    }

    public static void setLoginListener(AkListener.onLoginListener listener) {
        sLoginListener = listener;
    }

    public static AkListener.onRegisterListener getRegisterListener() {
        return sRegisterListener;
    }

    public static void setRegisterLitener(AkListener.onRegisterListener listener) {
        sRegisterListener = listener;
    }

    public static AkListener.onOrderListener getOrderListener() {
        return sOrderListener;
    }

    public static void setOrderListener(AkListener.onOrderListener listener) {
        sOrderListener = listener;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public void setUserData(UserData userData) {
        mUserData = userData;
    }
}
