/*
 * Converts dp to whole pixels with the system display density.
 */
package com.quavafen.stepaward.base.utils;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DrawUtils {
    public static int dip2px(float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
