package com.fennerix.proxy.framework.floatview;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.fennerix.proxy.framework.widget.FloatView;
import com.fennerix.util.base.ResourcesUtil;

/**
 * The one float view over the game and the listener that its menu's events reach.
 */
public class FloatManager {
    /**
     * One float view for the whole app: startFloatView removes any earlier one first.
     */
    private static final FloatManager instance = new FloatManager();

    private FloatView mFloatView;
    private FloatMangetListener mListener;
    private String mFloatIcon = "wd_image_float_logo";

    public interface FloatMangetListener {
        void onFinished(int type, String content);
    }

    public static FloatManager getInstance() {
        return instance;
    }

    public void setFloatViewListener(FloatMangetListener listener) {
        mListener = listener;
    }

    /** The drawable that the icon shows when the view is made. */
    public void setFloatIcon(String name) {
        mFloatIcon = name;
    }

    /**
     * Makes the float view over the activity, in place of any earlier one; unless show is true it
     * stays hidden until showFloat.
     */
    public void startFloatView(Activity activity, boolean show) {
        // Removing the earlier view first keeps one icon on screen and drops the old Activity.
        floatDestroy();
        mFloatView = new FloatView(activity);
        ImageView icon = mFloatView.findViewById(ResourcesUtil.getViewID(activity, "wd_float_view_icon_imageView"));
        icon.setImageResource(ResourcesUtil.getDrawableId(activity, mFloatIcon));
        if (!show) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void showFloat(Activity activity) {
        // Called before any start, the view is made hidden and then shown straight away.
        if (mFloatView == null) {
            startFloatView(activity, false);
        }
        mFloatView.show();
    }

    public void closeFloat() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void floatResume(Activity activity) {
        if (mFloatView != null) {
            // A view hidden by closeFloat comes back here too, since floatPause hides it the same
            // way.
            mFloatView.show();
        }
    }

    public void floatPause() {
        closeFloat();
    }

    public void floatDestroy() {
        if (mFloatView != null) {
            mFloatView.destroy();
            // Cleared so a later showFloat builds a fresh view.
            mFloatView = null;
        }
    }

    /** Re-docks the view on its side of the new screen. */
    public void floatConfigurationChanged(Configuration newConfig) {
        if (mFloatView != null) {
            mFloatView.dispatchConfigurationChanged(newConfig);
        }
    }

    /** Hands an event of the float menu (its type and URL) to the listener. */
    public void floatEvent(int type, String content) {
        // Events that arrive with no listener set are dropped.
        if (mListener != null) {
            mListener.onFinished(type, content);
        }
    }
}
