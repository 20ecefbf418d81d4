/*
 * Groups the listener interfaces for Facebook calls. Only invite and share declare a method, each
 * receiving a code and a message. The other seven are empty types with nothing to implement.
 */
package com.fennerix.proxy.framework.global;

/**
 * Listeners of the Facebook calls (see InterFBSdkManager).
 */
public class FacebookInterface {

    public interface OnFacebookCallHttpLinkListener {
    }

    public interface OnFacebookGameInviteListener {
        void onFacebookGameInviteFinished(int code, String msg);
    }

    public interface OnFacebookGameRequestListener {
    }

    public interface OnFacebookGameShareListener {
        void onFacebookGameShareFinished(int code, String msg);
    }

    public interface OnFacebookLoginListener {
    }

    public interface OnFacebookLogoutListener {
    }

    public interface OnFacebookUserInfoListener {
    }

    public interface OnFacebookAccessTokenListener {
    }

    public interface OnFacebookPermissionsListener {
    }
}
