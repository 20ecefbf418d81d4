/*
 * The contract a channel implements for everything apart from payment. That covers application
 * hooks, starting the channel SDK, account actions, role events, showing or closing the float
 * menu, and forwarding the Activity lifecycle. It also covers Google and web pay launched with a
 * purchaser string, and Facebook invite, share, login and bind.
 */
package com.fennerix.proxy.framework.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fennerix.proxy.framework.global.FacebookInterface;

/**
 * A channel's accounts, role events, float menu and the host Activity's lifecycle.
 */
public interface IUserPlugin {
    void attachBaseContext(Context context);

    void applicationOnCreate(Context context);

    void initChannelSDK();

    void gotoBind();

    void gotoAccountSetting();

    void login();

    void logout();

    void switchAccount();

    void createRole();

    void enterGame();

    void roleUpLevel();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onRestart();

    void showFloat();

    void closeFloat();

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * A true return marks the back press as handled by the channel.
     */
    boolean onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void googlePay(Activity mContext, String purchaser);

    void wapPay(Activity mContext, String purchaser);

    /**
     * The outcome reaches the caller through the listener's code and message rather than as a
     * return value.
     */
    void FBGameInvite(String ApplinkUrl, String PreviewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener);

    void FBGameShare(String Type, String ContentUrl, String ImageUrl, FacebookInterface.OnFacebookGameShareListener listener);

    void FBGameLogin();

    void FBGameBind();
}
