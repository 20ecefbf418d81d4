/*
 * Offers payment-page callbacks to WebView JavaScript through @JavascriptInterface methods. The
 * success and error paths close the activity from simplePaymentActivity.getActiviy, a failure is
 * reported through the SDK result callback, and payOrderInfo shows a toast. No state is held;
 * activities are reached through static accessors.
 */
package com.fennerix.proxy.simpleAct;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJsplugin {
    public static final String ANDROIDJSPLUG = "androidPayJSPlug";
	private static final String TAG = PayJsplugin.class.getSimpleName();

	/**
	 * Closes the page. The result comes when the game resumes: wapOrderId asks the server about
	 * the order and reports it once it is paid.
	 */
	@JavascriptInterface
	public void paySuccess(String Info) {
		backGame();
	}

    @JavascriptInterface
    public void payFail(){
        // Sends result code 11 with state -1, an empty data object and an error message. The
        // payment page stays open.
        JSONObject js2 = new JSONObject();
        try {
            js2.put("state", -1);
            js2.put("data", new JSONObject());
            js2.put("error_msg", "支付失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(simplePaymentActivity.getActiviy(), "支付失败",Toast.LENGTH_SHORT).show();
        WDSdk.getInstance().getResultCallback().onResult(11,js2);

    }

	@JavascriptInterface
	public static void backGame() {
		// The payment activity may be absent when the page calls back.
		if (simplePaymentActivity.getActiviy() != null) {
			simplePaymentActivity.getActiviy().finish();
		}

	}
	@JavascriptInterface
	public void errorBackGame(){
		// Hides the progress bar on the SDK's main activity before closing the payment page.
		ProgressBarUtil.hideProgressBar(WDSdk.getInstance().getActivity());
		if (simplePaymentActivity.getActiviy() != null) {
			simplePaymentActivity.getActiviy().finish();
		}
	}

	@JavascriptInterface
	public void payOrderInfo(String info) {
		WDLogUtil.d(info);
		// The toast uses the SDK's main activity as its context, not the payment activity.
		Toast.makeText(WDSdk.getInstance().getActivity(), info, Toast.LENGTH_SHORT).show();
	}

}
