/*
 * Implements the user-plugin interface as a demonstration login channel. Construction and
 * initChannelSDK hand setup to the simpleLoginAct singleton, and login plus the Facebook invite
 * and share calls forward to it. Logout, and two dialogs, report results through WDSdk's result
 * callback. initChannelSDK also installs a floating view whose tap opens a test dialog, and the
 * activity lifecycle hooks forward to FloatManager and GoogleOpenApi. Role events only show a
 * toast and log the role info held by WDSdk.
 */
package com.fennerix.proxy.simpleAct.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.floatview.FloatManager;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.global.GoogleOpenApi;
import com.fennerix.proxy.framework.plugin.IUserPlugin;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.simpleLoginAct;
import com.fennerix.proxy.simpleAct.wapOrderId;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆sdk的实现类
 */
public class simpleUserPlugin implements IUserPlugin {
    /**
     * Activity used for dialogs, toasts and login; set by the constructor, then replaced in
     * initChannelSDK with the activity WDSdk holds at that point.
     */
    private Activity mActivity;

    public simpleUserPlugin(Activity act) {
        this.mActivity = act;
        // simpleLoginAct is initialised with the constructor's activity here, ahead of the
        // separate channel setup it gets in initChannelSDK.
        simpleLoginAct.getInstance().init(act);
    }


    @Override
    public void attachBaseContext(Context context) {

    }


    @Override
    public void applicationOnCreate(Context context) {

    }


    @Override
    public void initChannelSDK() {
        // Refreshes mActivity so that the float dialog, login and toasts below use WDSdk's current
        // activity.
        this.mActivity = WDSdk.getInstance().getActivity();
        simpleLoginAct.getInstance().initChannelSDK();


        // The listener ignores type and content, so every finished float interaction opens the
        // same three-button dialog built on mActivity.
        FloatManager.getInstance().setFloatViewListener(new FloatManager.FloatMangetListener() {
            @Override
            public void onFinished(int type, String content) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                dialog.setTitle("提示");
                dialog.setMessage("请检查测试数据!");
                dialog.setIcon(ResourcesUtil.getDrawableId(mActivity, "wd_sidebar_nomal"));
                dialog.setPositiveButton("测试数据", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        Toast.makeText(mActivity, "测试数据", Toast.LENGTH_SHORT).show();
                        // Calls simpleLoginAct's static UntiTest rather than going through the
                        // singleton instance.
                        simpleLoginAct.UntiTest();
                    }
                });
                dialog.setNegativeButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        Toast.makeText(mActivity, "注销", Toast.LENGTH_SHORT).show();
                        // Reuses this plugin's logout, so the user data is reported with result
                        // code 7.
                        logout();

                    }
                });
                dialog.setNeutralButton("关闭游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        Toast.makeText(mActivity, "关闭游戏", Toast.LENGTH_SHORT).show();
                        // Builds the same uid and account payload as logout; with no user data the
                        // empty object is still sent with result code 12.
                        JSONObject js = new JSONObject();
                        try {
                            if (WDSdk.getInstance().getUserData() != null) {
                                js.put("uid", WDSdk.getInstance().getUserData().getUid());
                                js.put("account", WDSdk.getInstance().getUserData().getPassport());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WDSdk.getInstance().getResultCallback().onResult(12, js);

                    }
                });

                dialog.create().show();
            }
        });

        // Sets the icon by resource name before starting the float view, then shows it on WDSdk's
        // activity; debug mode is switched on last.
        FloatManager.getInstance().setFloatIcon("wd_sidebar_nomal");
        FloatManager.getInstance().startFloatView(WDSdk.getInstance().getActivity(), true);
        showFloat();
        ProxyConfig.setDebugMode(true);

    }


    @Override
    public void gotoBind() {

    }


    @Override
    public void gotoAccountSetting() {

    }


    @Override
    public void login() {
        // Delegates entirely to simpleLoginAct; this method returns nothing and reports no login
        // result itself.
        simpleLoginAct.getInstance().Login(mActivity);
    }


    @Override
    public void logout() {
        // uid and account (the passport) are added only when WDSdk has user data. Otherwise an
        // empty object is still sent with code 7. A JSONException is printed and the partly filled
        // object is sent anyway.
        JSONObject js = new JSONObject();
        try {
            if (WDSdk.getInstance().getUserData() != null) {
                js.put("uid", WDSdk.getInstance().getUserData().getUid());
                js.put("account", WDSdk.getInstance().getUserData().getPassport());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WDSdk.getInstance().getResultCallback().onResult(7, js);
        WDLogUtil.d("simplePlugin:logout");
    }


    @Override
    public void switchAccount() {

    }

    @Override
    public void createRole() {
        // Each role hook calls toString on the matching role info from WDSdk, so that info must be
        // non-null when the hook runs.
        Toast.makeText(mActivity, "createRole", Toast.LENGTH_SHORT).show();
        WDLogUtil.d("simplePlugin:createRole", WDSdk.getInstance().getOnCreateRoleInfo().toString());

    }

    @Override
    public void enterGame() {
        Toast.makeText(mActivity, "enterGame", Toast.LENGTH_SHORT).show();
        WDLogUtil.d("simplePlugin:enterGame", WDSdk.getInstance().getOnEnterRoleInfo().toString());
    }

    @Override
    public void roleUpLevel() {
        Toast.makeText(mActivity, "roleUpLevel", Toast.LENGTH_SHORT).show();
        WDLogUtil.d("simplePlugin:roleUpLevel", WDSdk.getInstance().getOnLevelUpRoleInfo().toString());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }


    @Override
    public void onStart() {

    }


    @Override
    public void onNewIntent(Intent newIntent) {

    }


    @Override
    public void onStop() {

    }


    @Override
    public void onRestart() {

    }

    @Override
    public void showFloat() {
        // Uses WDSdk's activity rather than mActivity, so the float attaches to whatever activity
        // WDSdk currently holds.
        FloatManager.getInstance().showFloat(WDSdk.getInstance().getActivity());
    }

    @Override
    public void closeFloat() {
        FloatManager.getInstance().closeFloat();
    }

    @Override
    public void onResume() {
        FloatManager.getInstance().floatResume(WDSdk.getInstance().getActivity());
        // Besides resuming the float, every resume also runs wapOrderId's order status check.
        wapOrderId.checkOderIdStatus();
    }


    @Override
    public void onPause() {
        FloatManager.getInstance().floatPause();

    }


    @Override
    public void onDestroy() {
        GoogleOpenApi.getInstance().onDestroy();
        FloatManager.getInstance().floatDestroy();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded only to GoogleOpenApi; simpleLoginAct does not see them
        // here.
        GoogleOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FloatManager.getInstance().floatConfigurationChanged(newConfig);
    }


    @Override
    public boolean onBackPressed() {
        // Always shows a confirmation dialog and returns true, whichever button the user later
        // picks.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
                .setTitle("示例SDK发起退出游戏")
                .setMessage("您确定要退出游戏么?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If isCpExitGame is false the process is killed and the VM exited.
                        // Otherwise the uid and account payload is sent with result code 12,
                        // matching the float dialog's close-game button.
                        if (!WDSdk.getInstance().isCpExitGame()) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } else {
                            JSONObject js = new JSONObject();
                            try {
                                if (WDSdk.getInstance().getUserData() != null) {
                                    js.put("uid", WDSdk.getInstance().getUserData().getUid());
                                    js.put("account", WDSdk.getInstance().getUserData().getPassport());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            WDSdk.getInstance().getResultCallback().onResult(12, js);
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only dismisses the dialog and leaves the game running.
                        dialog.dismiss();
                    }
                });
        dialog.show();
        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void googlePay(Activity mContext, String purchaser) {

    }

    @Override
    public void wapPay(Activity mContext, String purchaser) {
    }

    @Override
    public void FBGameInvite(String ApplinkUrl, String PreviewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener) {
        simpleLoginAct.getInstance().FBGameInvite(ApplinkUrl, PreviewImageUrl, listener);
    }

    @Override
    public void FBGameShare(String Type, String ContentUrl, String ImageUrl, FacebookInterface.OnFacebookGameShareListener listener) {
        simpleLoginAct.getInstance().FBGameShare(Type, ContentUrl, ImageUrl, listener);
    }

    @Override
    public void FBGameLogin() {

    }

    @Override
    public void FBGameBind() {

    }
}
