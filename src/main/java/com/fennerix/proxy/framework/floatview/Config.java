/*
 * Converts dp to whole pixels for the current display.
 */
package com.fennerix.proxy.framework.floatview;

import android.content.Context;

public class Config {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5 + 0.5, which
        // gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
