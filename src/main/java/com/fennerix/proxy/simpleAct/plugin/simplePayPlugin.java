/*
 * Shows dialogs that check a payment request before passing it on. pay needs role info already
 * recorded in WDSdk, then checks that the notify URLs from the role info and from the pay param
 * agree when both are set. Only then does it offer to pay through simpleLoginAct, cancel, or run
 * paySimulatoin. paySimulatoin lets a tester fire the SDK result callback with code 9 and a JSON
 * object of order fields, or with code 11, without any real payment.
 */
package com.fennerix.proxy.simpleAct.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.plugin.IPayPlugin;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.simpleLoginAct;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class simplePayPlugin implements IPayPlugin {
    private Activity mActivity;

	/**
	 * The activity passed in here is replaced by WDSdk's current activity each time pay or
	 * paySimulatoin runs.
	 */
	public simplePayPlugin(Activity activity){
		mActivity=activity;
	}
	public void pay(final WDPayParam param){
        mActivity=WDSdk.getInstance().getActivity();
        final WDRoleParam roleInfo=WDSdk.getInstance().getOnEnterRoleInfo();
        // With no recorded role, only a dialog naming the createRole, enterGame and roleUpLevel
        // calls is shown, and no payment is started.
        if(roleInfo==null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("角色收集接口漏了！");
            builder.setMessage("角色收集接口没有接入，请认真检查接口createRole\n" +
                    "enterGame\n" +
                    "roleUpLevel");
            builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
        else
        {
            // A mismatch needs both URLs non-empty and different; for example, role URL "" with
            // param URL "u1" goes straight to the confirm dialog.
            if(roleInfo!=null && !roleInfo.getPayNotifyUrl().equals("") && !param.getPayNotifyUrl().equals("") && !roleInfo.getPayNotifyUrl().equals(param.getPayNotifyUrl())){
                //接口判断
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("支付回调地址不一致，请检查，不需要请不要填写！");
                String payBackagestr="角色收集接口支付回调地址："+roleInfo.getPayNotifyUrl()+"\n应用支付接口地址："+param.getPayNotifyUrl();
                builder.setMessage(payBackagestr);
                builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();

            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("请查看充值信息是否正确");
                builder.setMessage(param.toString());
                builder.setPositiveButton("充值", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Only the 充值 button forwards the request; cancel just closes the dialog.
                        simpleLoginAct.getInstance().pay(param);
                        WDLogUtil.d("simplePlugin:pay", param.toString());
                    }
                });
                builder.setNegativeButton("取消充值", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.setNeutralButton("客户端模拟充值流程", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        paySimulatoin(param);
                    }
                });

                builder.create().show();
            }
        }



	}

    public void wapPay(WDPayParam payParam) {
    }

    public void paySimulatoin(final WDPayParam param){
        mActivity=WDSdk.getInstance().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("请查看模拟充值信息是否正确,只限于客户端回调测试");
        builder.setMessage(param.toString());
        builder.setPositiveButton("充值成功", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                WDLogUtil.d("simplePlugin:pay", param.toString());

                // If a put fails, the exception is printed and the object is still sent with the
                // fields added so far.
                JSONObject js = new JSONObject();
                try {
                    js.put("uid",  param.getRoleId());
                    js.put("orderid", param.getOrderID());
                    js.put("server_id", param.getServerId());
                    js.put("roleid", param.getRoleId() );
                } catch (JSONException jse) {
                    jse.printStackTrace();
                }

                // The payment success is reported to WDSdk before the callback receives code 9.
                WDSdk.getInstance().reportPaySuc();
                WDSdk.getInstance().getResultCallback().onResult(9, js);

            }
        });
        builder.setNeutralButton("充值失败", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // A simulated failure sends code 11 with StringUtil.toJSON(""), not the order
                // fields.
                WDSdk.getInstance().getResultCallback().onResult(11, StringUtil.toJSON(""));

            }
        });
        builder.setNegativeButton("取消充值", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
