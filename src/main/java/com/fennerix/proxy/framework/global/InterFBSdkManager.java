package com.fennerix.proxy.framework.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Contract a platform adapter implements so the proxy layer can reach Facebook login, sharing,
 * invites and token queries without depending on the SDK directly.
 */
public abstract class InterFBSdkManager {
	/** * 服务器回调流程中，获取返回的AppLinks数据
	 * @see InterFBSdkManager#AppLinksCallback(Activity activity)
	 * @param activity
	 * @return data
	 */
	public abstract String AppLinksCallback(Activity activity);

	/** * 调用HttpLink
	 * @param data :拓展参数
	 * @param listener :成功回调侦听
	 */
	public abstract void FBcallHttpLink(String data,FacebookInterface.OnFacebookCallHttpLinkListener listener);
	/** * 游戏邀请系统
	 * @param data :拓展参数
	 * @param listener :成功回调侦听
	 */
	public abstract void FBGameInvite(String data,FacebookInterface.OnFacebookGameInviteListener listener);
	/** * 游戏请求系统
	 * @param data :拓展参数
	 * @param listener :成功回调侦听
	 */
	public abstract void FBGameRequest(String data,FacebookInterface.OnFacebookGameRequestListener listener);
	/** * 游戏分享系统
	 * @param data ：拓展参数
	 * @param listener：成功回调侦听
	 */
	public abstract void FBGameShare(String data,FacebookInterface.OnFacebookGameShareListener listener);
	/** * 登陆
	 * @param data :拓展参数
	 * @param listener :成功回调侦听
	 */
	public abstract void login(String data,FacebookInterface.OnFacebookLoginListener listener);
	/** * 注销
	 * @param data ：拓展参数
	 * @param listener：成功回调侦听
	 */
	public abstract void logout(String data,FacebookInterface.OnFacebookLogoutListener listener);
	/** * 获取用户Profile信息
	 * @param data ：拓展参数
	 * @param listener：成功回调侦听
	 */
	public abstract void getUserInfo(String data,FacebookInterface.OnFacebookUserInfoListener listener);
	/** * 获取用户AccessToken
	 * @param data ：拓展参数
	 * @param listener：成功回调侦听
	 */
	public abstract void FBcurrentAccessToken(String data,FacebookInterface.OnFacebookAccessTokenListener listener);
	/** * 获取权限信息
	 * @param data ：拓展参数
	 * @param listener：成功回调侦听
	 */
	public abstract void FBpermissions(String data,FacebookInterface.OnFacebookPermissionsListener listener);
	/**
	 * Takes a Context and returns nothing, so any computed hash leaves only through side effects
	 * such as logging.
	 */
	public abstract void getKeyHash(Context context);

	/**
	 * Implementations may rely on an Activity here, so this must run before the Facebook calls
	 * above.
	 */
	public abstract void initSdk(Activity activity) ;
	/**
	 * Forwards the host Activity's result so a login or share that opened another screen can
	 * deliver its outcome to the pending listener.
	 */
	public abstract void onActivityResult(int requestcode,int resultcode,Intent intent);
	/**
	 * The lifecycle hooks below are meant to be called from the matching Activity callbacks.
	 */
	public abstract void onResume();
	public abstract void onPause();
	public abstract void onDestroy();
	public abstract void onStop();
	public abstract void onStart();


}
