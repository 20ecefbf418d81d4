/*
 * Drives a channel login, registration and payment flow for the WDSdk proxy and reports each
 * outcome to the SDK's result callback as JSON. initChannelSDK registers the payment, login and
 * register listeners and reports the game configuration with code 1. Login shows a dialog that
 * passes the entered credentials to AKHttpUtil. Login and register responses are reported with
 * code 3. pay requests an order, keeps the parameters in the static _payParam and opens
 * simplePaymentActivity; the payment callback later reads _payParam to report code 9, so an order
 * must complete first. Facebook invite and share are answered through confirmation dialogs, and
 * UntiTest summarizes PlatformUntilTest's map in a dialog.
 */
package com.fennerix.proxy.simpleAct;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.PlatformUntilTest;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.plugin.simpleBaseResult;
import com.fennerix.proxy.simpleAct.plugin.simpleCallBack;
import com.fennerix.util.base.WDLogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class simpleLoginAct extends Activity {

    private ProgressDialog mProgress;

    private static final int MY_PASSWORD_DIALOG_ID = 4;
    private AlertDialog customDialog;

    /**
     * Context for toasts, dialogs and starting the payment screen; initChannelSDK sets it from
     * WDSdk, and Login replaces it with the caller's activity, so later dialogs use whichever was
     * set last.
     */
    private static  Activity mAct;

    /**
     * Set only inside pay's order listener and read by the payment callback from initChannelSDK,
     * so that callback relies on an order having completed first.
     */
    private static WDPayParam _payParam;


    /**
     * Rebound each time createDialog inflates a layout; the button handlers read the fields of the
     * most recently created dialog.
     */
    private static EditText editUserText;
    private static EditText editPasswordText;
    private static EditText editEmailText;

    /**
     * Hold the values from the last button press; they are overwritten on each press, including
     * presses that fail validation.
     */
    private static String strUserId = "";
    private static String strPassword = "";
    private static String strEmail ="";

    public final static int DEVICE = 1;
    /**
     * Starts as "250" and becomes the partner id once init runs.
     */
    public static String CHANNELID = "250";

    /**
     * Static holder shared by all callers; initChannelSDK installs the payment-result handler
     * here.
     */
    private static simpleCallBack sCallBack = null;

    private static simpleLoginAct instance = null;
    /**
     * A zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * from each creating one.
     */
    public static simpleLoginAct getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new simpleLoginAct();
                }
            }
        }
        return instance;
    }

    /**
     * The act argument is not read; only CHANNELID is refreshed from ProxyConfig.
     */
    public void init(Activity act) {

        CHANNELID = ProxyConfig.getPartnerId();
    }

    /**
     * Installs all listeners before any login or payment response can arrive; mAct is taken from
     * WDSdk first because the listeners show toasts on it.
     */
    public void initChannelSDK() {
        mAct = WDSdk.getInstance().getActivity();

        simpleLoginAct.setCallBack(new simpleCallBack() {
            @Override
            public void onCallback(simpleBaseResult ret) {

                JSONObject json = new JSONObject();

                try {
                    // uid and account are added only when WDSdk holds user data, while the order
                    // fields always come from _payParam.
                    if(WDSdk.getInstance().getUserData() != null){
                        json.put("uid", WDSdk.getInstance().getUserData().getUid());
                        json.put("account", WDSdk.getInstance().getUserData().getPassport());
                    }
                    json.put("cpOrderNo", _payParam.getCpBill());
                    json.put("orderNo", _payParam.getOrderID());
                    json.put("amount", String.valueOf(_payParam.getPrice()));
                    json.put("extension", _payParam.getExtension());
                     // Payment success is reported to WDSdk before result code 9 is delivered to
                     // the game.
                     WDSdk.getInstance().reportPaySuc();
                    WDSdk.getInstance().getResultCallback().onResult(9, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WDLogUtil.d("simplePayCallback");

            }
        });

        // Sends the game, partner, ad-channel and package identifiers from ProxyConfig under
        // result code 1 once listener setup starts.
        JSONObject json = new JSONObject();
        try {
            json.put("game_id", ProxyConfig.getGameId());
            json.put("partner_id", ProxyConfig.getPartnerId());
            json.put("channel_id", ProxyConfig.getAdChannel());
            json.put("game_pkg", ProxyConfig.getPkgChannel());
            WDSdk.getInstance().getResultCallback().onResult(1, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ret is not read; each call shows the user's string form and forwards uid, account, token
        // and review under code 3.
        ProxyConfig.setLoginListener(new AkListener.onLoginListener() {
            @Override
            public void onFinished(int ret, UserData user) {

                ToastUtil.showToast(mAct,user.toString());
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", user.getUid());
                    json.put("account", user.getPassport());
                    json.put("token", user.getSessionid());
                    json.put("review", user.getReview());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the game receives whatever keys were added
                // before the failure.
                WDSdk.getInstance().getResultCallback().onResult(3, json);
            }
        });
        // Shares code 3 with login, but sends no review field and also shows a tip containing the
        // JSON.
        ProxyConfig.setRegisterLitener(new AkListener.onRegisterListener() {
            @Override
            public void onFinished(int ret, UserData user) {

                ToastUtil.showToast(mAct, user.toString());
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", user.getUid());
                    json.put("account", user.getPassport());
                    json.put("token", user.getSessionid());
                    AKHttpUtil.showTipsforString("注册成功" + json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WDSdk.getInstance().getResultCallback().onResult(3, json);
            }
        });
    }


    /**
     * Shows the dialog and returns at once; the result arrives later through the login or register
     * listener.
     */
    public void Login(Activity activity) {

        mAct = activity;
        createDialog(activity).show();
    }

    // 创建自己的登录对话框 提供用户输入
    private Dialog createDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = context.getLayoutInflater();
        // Looks up the layout and view ids by name at runtime through getIdentifier, so they need
        // not be in this module's R class; an unknown name yields 0.
        int nIDLayout = context.getResources().getIdentifier("wdproxy_login_dialog", "layout", context.getPackageName());

        View layout = inflater.inflate(nIDLayout, null);

        int nUseric = context.getResources().getIdentifier("wdproxy_simple_user", "id",
                context.getPackageName());
        editUserText = layout.findViewById(nUseric);

        int nPasswordic = context.getResources().getIdentifier("wdproxy_simple_password", "id",
                context.getPackageName());
        editPasswordText = layout.findViewById(nPasswordic);


        int nEmail = context.getResources().getIdentifier("wdproxy_simple_email", "id",
                context.getPackageName());
        editEmailText = layout.findViewById(nEmail);

        // Prefills the fields with the stored account when AppUtil has one, otherwise with fixed
        // defaults; the email field always starts empty.
        UserData userdata = AppUtil.getUserData();

        if (userdata != null) {
            editUserText.setText(userdata.getPassport());
            editPasswordText.setText(userdata.getPassword());
            editEmailText.setText("");

        } else {

            editUserText.setText("testuser01");
            editPasswordText.setText("YOUR_PASSWORD");
            editEmailText.setText("");

        }


        builder.setTitle("登录");
        builder.setView(layout);

        // Checks for an empty user name, then an empty password, and stops with a toast on the
        // first failure; the email is read but not passed to login.
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                strUserId = editUserText.getText().toString();
                strPassword = editPasswordText.getText().toString();
                strEmail = editEmailText.getText().toString();

                if (strUserId.equals("")) {
                    ToastUtil.showToast(mAct, "用户名为空!");
                    return;
                } else {
                    strPassword = editPasswordText.getText().toString();
                    if (strPassword.equals("")) {
                        ToastUtil.showToast(mAct, "密码为空!");
                        return;
                    }
                    strEmail = editEmailText.getText().toString();

                    AKHttpUtil.login(mAct, strUserId, strPassword, false);

                }

            }
        });

        // The register button applies the same empty checks and then length rules before calling
        // Register with the email.
        builder.setNegativeButton("注册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                strUserId = editUserText.getText().toString();

                if (strUserId.equals("")) {
                    ToastUtil.showToast(mAct, "用户名为空!");
                    return;
                } else {
                    strPassword = editPasswordText.getText().toString();
                    if (strPassword.equals("")) {
                        ToastUtil.showToast(mAct, "密码为空!");
                        return;
                    } else {
                        // Lengths are inclusive: user name 6–18 and password 6–16 characters. For
                        // example, "testuser01" (10) passes, while a 5-character name shows the
                        // account-format tip before the password length is checked.
                        if (strUserId.length() >= 6 && strUserId.length() <= 18) {
                            if (strPassword.length() >= 6 && strPassword.length() <= 16) {
                                strEmail = editEmailText.getText().toString();
                                AKHttpUtil.Register(mAct, strUserId, strPassword, strEmail);
                            } else {
                                AKHttpUtil.showTipsforString("密码格式错误（6-16个字母或数字，区分大小写）");
                                return;
                            }

                        } else {
                            AKHttpUtil.showTipsforString("账号格式错误（6-18个字符，支持字母、数字、下划线）");
                            return;
                        }
                    }
                }

            }
        });

        customDialog = builder.create();
        return customDialog;
    }

    /**
     * If ProxyConfig has no user, this opens the login dialog but does not wait for it and carries
     * on.
     */
    public void pay(final WDPayParam payParam) {
        if (ProxyConfig.getInstance()
                .getUserData() == null) {// 是否已经登录
            Login(mAct);
        }

        // Writes the pay way and pay channel into the caller's object before the order request.
        payParam.setPayWay("2");
        payParam.setPayChannel("1");

        // Tests WDSdk's user data, not the ProxyConfig check above, before it requests an order.
        if (WDSdk.getInstance().getUserData() != null) {
            // The listener is registered before getOrder so the order response reaches it; ret is
            // not read.
            ProxyConfig.setOrderListener(new AkListener.onOrderListener() {
                @Override
                public void onFinished(int ret, JSONObject json) {

                    // Only orderid is used. A missing key yields "" through optString rather than
                    // an exception.
                    String orderid = json.optString("orderid");

                    // Writes the returned order id into the same payParam and keeps it in
                    // _payParam for the later payment callback.
                    payParam.setOrderID(orderid);
                    _payParam = payParam;
                    Intent it = new Intent(mAct,
                            simplePaymentActivity.class);
                    // Builds the web payment URL from ProxyConfig's uid, with null as the second
                    // argument, and passes it to the payment screen as the "wapurl" extra.
                    String str = AKHttpUtil.getWebPay(
                            ProxyConfig.getInstance().getUserData()
                                    .getUid(), null, payParam);
                    it.putExtra("wapurl", str);
                    mAct.startActivity(it);
                }
            });

            AKHttpUtil
                    .getOrder(mAct, WDSdk.getInstance().getUserData().getUid(),WDSdk.getInstance().getOnEnterRoleInfo(), payParam);
        } else {

            // When there is no WDSdk user it shows a toast and stops, though payParam already
            // holds the pay way and channel set above.
            Toast.makeText(mAct, "调用Pay接口失败, 请登录", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
    }


    /**
     * Makes no Facebook call. It shows both URLs for confirmation and reports 1 with a success
     * message on confirm, or -1 on cancel. The log line runs right after the dialog is shown,
     * before any choice.
     */
    public void FBGameInvite(String ApplinkUrl, String PreviewImageUrl, final FacebookInterface.OnFacebookGameInviteListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setTitle("请查看信息是否正确");
        String Mess = "ApplinkUrl:" + ApplinkUrl + "\n" + " PreviewImageUrl:" + PreviewImageUrl;
        builder.setMessage(Mess);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                listener.onFacebookGameInviteFinished(1, "{msg:'游戏邀请成功'}");
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                listener.onFacebookGameInviteFinished(-1, "{msg:'游戏邀请失败'}");

                dialog.dismiss();
            }
        });
        builder.create().show();

        WDLogUtil.d("simplePlugin:FBGameInvite", Mess);
    }

    /**
     * Uses the same confirm/cancel pattern as FBGameInvite: 1 on confirm, -1 on cancel, with the
     * type and both URLs in the message.
     */
    public void FBGameShare(String type, String Url, String imageUrl, final FacebookInterface.OnFacebookGameShareListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setTitle("请查看信息是否正确");
        String Mess = "Type:" + type + "\n" + " Url:" + Url + "\n" + " ImageUrl:" + imageUrl;
        builder.setMessage(Mess);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                listener.onFacebookGameShareFinished(1, "{msg:'游戏分享成功'}");
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                listener.onFacebookGameShareFinished(-1, "{msg:'游戏分享失败'}");

                dialog.dismiss();
            }
        });
        builder.create().show();

        WDLogUtil.d("simplePlugin:FBGameShare", Mess);
    }

    public static simpleCallBack getCallBack() {
        return sCallBack;
    }

    public static void setCallBack(simpleCallBack callBack) {
        sCallBack = callBack;
    }


    public static void UntiTest2(){

    }
    /**
     * Lists every key and value from PlatformUntilTest's map and counts values equal to "false"; a
     * map of 3 entries with one "false" gives counts 3 and 1.
     */
    public static void UntiTest() {

        int nullzhi = 0;
        String strTest = "";


        Map<String, String> Collect = PlatformUntilTest.getInstance().getMap();


        for (Map.Entry<String, String> entry : Collect.entrySet()) {
            WDLogUtil.d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            strTest += entry.getKey() + ":\n" + entry.getValue() + "\n\n";

            if (entry.getValue().equals("false"))
                nullzhi += 1;
        }

        // The heading is added after the loop so it carries the final totals ahead of the entries.
        strTest = "事件数:" + String.valueOf(Collect.size()) + "没调用:" + nullzhi + "\n" + strTest;
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setTitle("接入提示");
        builder.setMessage(strTest);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });


        builder.create().show();
    }



    /**
     * Callback interface taking a single sign string.
     */
    public interface LoginListenter{

        public void onFinished(String sign);
    }
}
