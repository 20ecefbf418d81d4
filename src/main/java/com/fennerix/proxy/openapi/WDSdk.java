/*
 * One eagerly built instance keeps the game's activity and callback, the user and pay plugins, and
 * the last role given to createRole, enterGame and roleUpLevel. init has to come first: the calls
 * that forward to a plugin dereference fields that only init assigns, and before it they throw
 * NullPointerException. The game-facing calls from login to onBackPressed first mark their name
 * "true" in PlatformUntilTest's map, which FloatTest's report counts. The float-menu calls instead
 * post a typed event to FloatManager.
 */
package com.fennerix.proxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.floatview.FloatManager;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.plugin.IPayPlugin;
import com.fennerix.proxy.framework.plugin.IUserPlugin;
import com.fennerix.proxy.framework.util.PlatformUntilTest;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.simpleAct.plugin.simplePayPlugin;
import com.fennerix.proxy.simpleAct.plugin.simpleUserPlugin;
import com.fennerix.util.base.WDLogUtil;

/**
 * The SDK's front: the game calls it, it hands each call on to the channel's plugins and
 * reports every result through the game's WDResultCallback.
 */
public class WDSdk {
    /** Type codes of the float menu's events, as FloatManager's listener gets them. */
    public static final int FLOAT_ACCOUNT = 1;
    public static final int FLOAT_PAY = 2;
    public static final int FLOAT_GM = 3;
    public static final int FLOAT_HOME = 4;

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static final WDSdk instance = new WDSdk();

    private Activity mActivity;
    private WDResultCallback mResultCallback;
    private IUserPlugin mUserPlugin;
    private IPayPlugin mPayPlugin;
    private WDRoleParam mCreateRoleInfo;
    private WDRoleParam mEnterRoleInfo;
    private WDRoleParam mLevelUpRoleInfo;
    private boolean mCpExitGame = false;

    public static WDSdk getInstance() {
        return instance;
    }

    /**
     * Loads the settings, creates the channel's plugins and starts the channel: result 1 and the
     * float view follow.
     */
    public void init(Activity activity, WDResultCallback callback) {
        // Kept for getActivity and getResultCallback, which other SDK classes such as
        // SimpleDownloadClient read.
        mActivity = activity;
        mResultCallback = callback;
        ProxyConfig.load(activity);
        mUserPlugin = new simpleUserPlugin(activity);
        mPayPlugin = new simplePayPlugin(activity);
        mUserPlugin.initChannelSDK();
    }

    /**
     * Marks the call as seen in the shared map; a repeated call only writes "true" again, so the
     * map keeps one entry per name.
     */
    private void called(String name) {
        PlatformUntilTest.getInstance().getMap().put(name, "true");
    }

    public void login() {
        called("login");
        mUserPlugin.login();
    }

    public void logout() {
        called("logout");
        mUserPlugin.logout();
    }

    public void pay(WDPayParam param) {
        called("pay");
        mPayPlugin.pay(param);
    }

    public void createRole(WDRoleParam role) {
        called("createRole");
        // The plugin's createRole takes no argument, so the role is stored before the call and can
        // be read back through getOnCreateRoleInfo.
        mCreateRoleInfo = role;
        mUserPlugin.createRole();
    }

    public void enterGame(WDRoleParam role) {
        called("enterGame");
        mEnterRoleInfo = role;
        // The level is copied into UserData before the plugin runs. In FloatTest a money item
        // hidden at level 5 returns once enterGame reports level 10 against a threshold of 10.
        setUserRoleLevel(role);
        mUserPlugin.enterGame();
    }

    public void roleUpLevel(WDRoleParam role) {
        called("roleUpLevel");
        mLevelUpRoleInfo = role;
        setUserRoleLevel(role);
        mUserPlugin.roleUpLevel();
    }

    /** The float menu shows 充值 from the role level that the user's wapPayRoleLevel names. */
    private void setUserRoleLevel(WDRoleParam role) {
        // With no UserData the level is dropped rather than kept for a later login.
        if (getUserData() != null) {
            getUserData().setUser_roleLevel(role.getRoleLevel());
        }
    }

    public void FBGameInvite(String ApplinkUrl, String PreviewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener) {
        called("FBGameInvite");
        mUserPlugin.FBGameInvite(ApplinkUrl, PreviewImageUrl, listener);
    }

    public void FBGameShare(String Type, String ContentUrl, String ImageUrl, FacebookInterface.OnFacebookGameShareListener listener) {
        called("FBGameShare");
        mUserPlugin.FBGameShare(Type, ContentUrl, ImageUrl, listener);
    }

    public void onResume() {
        called("onResume");
        mUserPlugin.onResume();
    }

    public void onPause() {
        called("onPause");
        mUserPlugin.onPause();
    }

    public void onDestroy() {
        called("onDestroy");
        mUserPlugin.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        called("onActivityResult");
        mUserPlugin.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        called("onConfigurationChanged");
        mUserPlugin.onConfigurationChanged(newConfig);
    }

    public boolean onBackPressed() {
        called("onBackPressed");
        // Returns the plugin's answer; FloatTest sees true, with the exit dialog shown.
        return mUserPlugin.onBackPressed();
    }

    public void closeFloat() {
        // Not recorded in the integration map, unlike the lifecycle calls.
        mUserPlugin.closeFloat();
    }

    public void gotoAccountSetting() {
        // The float events reuse the menu's type codes; FLOAT_ACCOUNT and FLOAT_PAY carry an empty
        // string.
        FloatManager.getInstance().floatEvent(FLOAT_ACCOUNT, "");
    }

    public void wapPay(WDPayParam payParam) {
        FloatManager.getInstance().floatEvent(FLOAT_PAY, "");
    }

    public void gmH5(String url) {
        // A null URL is sent as "", so FloatManager never gets null as the payload.
        FloatManager.getInstance().floatEvent(FLOAT_GM, url == null ? "" : url);
    }

    public void homeUrl(String url) {
        FloatManager.getInstance().floatEvent(FLOAT_HOME, url == null ? "" : url);
    }

    /** A purchase, for the ad tracking that this channel does not carry: it is only logged. */
    public void reportPaySuc() {
        // Printed only while debug mode is on, as WDLogUtil decides.
        WDLogUtil.d("reportPaySuc");
    }

    public Activity getActivity() {
        return mActivity;
    }

    public WDResultCallback getResultCallback() {
        return mResultCallback;
    }

    public UserData getUserData() {
        // Read from ProxyConfig on each call, so a setUserData there, as FloatTest's menuFor does,
        // is seen at once; setUserRoleLevel allows for null here.
        return ProxyConfig.getInstance().getUserData();
    }

    public WDRoleParam getOnCreateRoleInfo() {
        return mCreateRoleInfo;
    }

    public WDRoleParam getOnEnterRoleInfo() {
        return mEnterRoleInfo;
    }

    public WDRoleParam getOnLevelUpRoleInfo() {
        return mLevelUpRoleInfo;
    }

    public boolean isCpExitGame() {
        return mCpExitGame;
    }

    public void setCpExitGame(boolean cpExitGame) {
        mCpExitGame = cpExitGame;
    }
}
