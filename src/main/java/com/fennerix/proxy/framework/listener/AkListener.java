package com.fennerix.proxy.framework.listener;

import com.fennerix.proxy.framework.util.UserData;

import org.json.JSONObject;

/**
 * Replies of the SDK server, handed on by AKHttpUtil on the main thread.
 */
public class AkListener {

    public interface onLoginListener {
        /**
         * AKHttpUtil always passes ret as 1, since a failed request reaches no listener.
         */
        void onFinished(int ret, UserData user);
    }

    public interface onRegisterListener {
        void onFinished(int ret, UserData user);
    }

    public interface onOrderListener {
        void onFinished(int ret, JSONObject json);
    }
}
