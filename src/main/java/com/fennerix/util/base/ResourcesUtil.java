package com.fennerix.util.base;

import android.content.Context;

/**
 * Resource ids looked up by name in the host's package, so the SDK needs no R class of its own.
 */
public class ResourcesUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // 0 when nothing has that name and type; the name has no extension, as "ll_menu" for
        // R.id.ll_menu.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
