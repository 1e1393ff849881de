/*
 * Process-wide flag, true by default; volatile so a value set on one thread is seen by others.
 */
package com.quavafen.stepaward.module.dialog;

public class MarketUploadHelper {

    private static volatile boolean check = true;

    public static boolean isCheck() {
        return check;
    }

    public static void setCheck(boolean check) {
        MarketUploadHelper.check = check;
    }

}
