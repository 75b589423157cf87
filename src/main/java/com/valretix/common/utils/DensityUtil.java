/*
 * Converts dp to pixels using the display density, rounding half up: 10 dp at density 2.75 gives
 * 27.5 + 0.5, so 28 px.
 */
package com.valretix.common.utils;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
