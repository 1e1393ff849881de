/*
 * Fixed product switch: isGrowFruit always returns false in this build.
 */
package com.quavafen.stepaward.business.utils;

/**
 * 产品区分：this build is the step-award product, not the fruit-growing one
 */
public class ProductUtils {
    public static boolean isGrowFruit() {
        return false;
    }
}
