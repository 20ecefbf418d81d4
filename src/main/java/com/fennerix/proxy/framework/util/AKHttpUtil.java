/*
 * Sends form posts to the SDK server and turns successful replies into stored users, a pending
 * order and listener calls. login, Register and getOrder build an ordered parameter map and hand
 * it to request. request shows an optional dialog, posts on a new thread, parses the body and
 * returns to the main looper, and only a reply with state 1 reaches its Reply. keepUser stores the
 * returned account in ProxyConfig and in shared preferences, where AppUtil reads it back, and
 * getWebPay only builds a URL.
 */
package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.wapOrderId;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Requests to the SDK server at ProxyConfig.getHost(). Each runs on a worker thread; the reply,
 * {state, data | error_msg}, is handled on the main thread. A failure is shown as a tip and no
 * listener is called.
 */
public class AKHttpUtil {

    /** The data of a reply whose state is 1, on the main thread. */
    public interface Reply {
        void onData(JSONObject data);
    }

    public static void login(final Activity act, String user, final String pwd, boolean isAutoLogin) {
        // LinkedHashMap keeps insertion order, so the body lists user, then pwd, such as
        // user=a&pwd=b.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user", user);
        params.put("pwd", pwd);
        // An automatic login runs without the progress bar.
        request(isAutoLogin ? null : act, "/login", params, new Reply() {
            @Override
            public void onData(JSONObject data) {
                // The listener is fetched when the reply arrives, so it must be set in ProxyConfig
                // by then; code 1 means success. pwd comes from the call, because the reply holds
                // only the server's fields.
                ProxyConfig.getLoginListener().onFinished(1, keepUser(act, data, pwd));
            }
        });
    }

    public static void Register(final Activity act, String user, final String pwd, String email) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user", user);
        params.put("pwd", pwd);
        params.put("email", email);
        request(act, "/register", params, new Reply() {
            @Override
            public void onData(JSONObject data) {
                // Registration ends like a login: the returned account is kept and saved, then
                // handed to the register listener.
                ProxyConfig.getRegisterListener().onFinished(1, keepUser(act, data, pwd));
            }
        });
    }

    /**
     * Asks the server for an order; the order becomes the pending wap order that
     * wapOrderId.checkOderIdStatus asks about.
     */
    public static void getOrder(Activity act, String uid, WDRoleParam role, WDPayParam pay) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", uid);
        params.put("role_id", role.getRoleId());
        params.put("role_name", role.getRoleName());
        // Numbers travel as decimal text, such as level 12 as "12" and price 6 as "6.0".
        params.put("role_level", String.valueOf(role.getRoleLevel()));
        params.put("server_id", role.getServerId());
        params.put("cp_bill", pay.getCpBill());
        params.put("price", String.valueOf(pay.getPrice()));
        params.put("extension", pay.getExtension());
        params.put("pay_notify_url", pay.getPayNotifyUrl());
        params.put("pay_way", pay.getPayWay());
        params.put("pay_channel", pay.getPayChannel());
        request(act, "/order", params, new Reply() {
            @Override
            public void onData(JSONObject data) {
                // The order id is stored before the listener runs, so the listener already sees
                // the new pending order; a reply without orderid stores an empty string.
                wapOrderId.setOrderId(data.optString("orderid"));
                ProxyConfig.getOrderListener().onFinished(1, data);
            }
        });
    }

    /**
     * The server's pay page for the order in pay.
     */
    public static String getWebPay(String uid, String extra, WDPayParam pay) {
        // Query values are URL-encoded, except the price, which is appended as a float. For
        // example, uid u1, order A&B and price 6 give /pay?uid=u1&orderid=A%26B&amount=6.0.
        String url = ProxyConfig.getHost() + "/pay?uid=" + encode(uid) + "&orderid=" + encode(pay.getOrderID())
                + "&amount=" + pay.getPrice();
        // A null extra leaves the parameter out, while an empty one adds extra= with no value.
        return extra == null ? url : url + "&extra=" + encode(extra);
    }

    public static void showTipsforString(String text) {
        // The tip shows on the Activity that WDSdk holds, not on one passed in.
        ToastUtil.showToast(WDSdk.getInstance().getActivity(), text);
    }

    /**
     * Posts params to the server's path. While it runs, the progress bar shows on progressOn
     * unless that is null.
     */
    public static void request(final Activity progressOn, final String path, final Map<String, String> params, final Reply reply) {
        // The dialog is made on the caller's thread, so a request with progressOn must start on
        // the main thread.
        if (progressOn != null) {
            ProgressBarUtil.showProgressBar(progressOn);
        }
        // The handler is bound to the main looper, so replies reach the main thread whichever
        // thread called request.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request gets its own thread with no queue, so replies to several requests can come
        // back in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(ProxyConfig.getHost() + path, params);
                } catch (IOException e) {
                    // An I/O failure, a timeout included, becomes a reply with state 0 that takes
                    // the normal path: the dialog is hidden and the tip is shown as for a server
                    // error.
                    body = "{state:0, error_msg:'网络连接失败'}";
                    WDLogUtil.d(path + ": " + e);
                }
                // Parsing happens on the worker thread; only the parsed object crosses to the main
                // thread.
                final JSONObject json = StringUtil.toJSON(body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is hidden before the state is checked, so it closes whether
                        // the request succeeded or not.
                        if (progressOn != null) {
                            ProgressBarUtil.hideProgressBar(progressOn);
                        }
                        JSONObject data = json.optJSONObject("data");
                        // Only state 1 counts as success. A missing state, or any other value such
                        // as 0 or 2, shows error_msg or the fallback text, and the Reply is never
                        // called.
                        if (json.optInt("state") == 1) {
                            // A success without a data object passes an empty one, so handlers
                            // never receive null.
                            reply.onData(data == null ? new JSONObject() : data);
                        } else {
                            showTipsforString(json.optString("error_msg", "服务器返回错误"));
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Joins key=value pairs with &, encoding only the values. For example, user "a b" and
            // pwd "x&y" give user=a+b&pwd=x%26y.
            form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits apply to connecting and to each read; hitting either raises the
        // IOException that request turns into the failure reply.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Enabling output makes the request a POST.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // Status 400 and above reads the error stream, so an error body from the server still
        // reaches the parser; that stream can be null, and the loop then reads nothing.
        InputStream in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the end of the stream; a null stream gives an empty body.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // The body is decoded as UTF-8, whatever charset the server declares.
        return bytes.toString("UTF-8");
    }

    /**
     * Builds the user from the reply, with absent fields becoming "" or 0, and makes it
     * ProxyConfig's current user. It then saves passport and password to the account file that
     * AppUtil.getUserData reads.
     */
    private static UserData keepUser(Activity act, JSONObject data, String pwd) {
        UserData user = new UserData();
        user.setUid(data.optString("uid"));
        user.setPassport(data.optString("passport"));
        user.setPassword(pwd);
        user.setSessionid(data.optString("sessionid"));
        user.setReview(data.optInt("review"));
        user.setFbBut(data.optInt("fbBut"));
        user.setWapPayRoleLevel(data.optInt("wapPayRoleLevel"));
        user.setFbHomeUrl(data.optString("fbHomeUrl"));
        ProxyConfig.getInstance().setUserData(user);
        SharePreferencesHelper prefs = SharePreferencesHelper.getInstance();
        prefs.setCommonPreferences(act, Context.MODE_PRIVATE, AppUtil.ACCOUNT_FILE, AppUtil.KEY_PASSPORT, user.getPassport());
        prefs.setCommonPreferences(act, Context.MODE_PRIVATE, AppUtil.ACCOUNT_FILE, AppUtil.KEY_PASSWORD, pwd);
        return user;
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty value, not as the text null.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
