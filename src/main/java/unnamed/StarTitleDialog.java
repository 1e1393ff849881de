/*
 * Shows a one-button dialog that lists the star range of each title and then the given count, so a
 * star of 35 ends the message with 当前：35星.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 运动称号说明：the three titles and the stars they need
 */
public class StarTitleDialog {
    public static void show(Context context, int star) {
        new AlertDialog.Builder(context)
                .setTitle("运动称号")
                .setMessage("运动萌星：0-20星\n运动达人：21-89星\n运动之星：90星以上\n当前：" + star + "星")
                .setPositiveButton("知道了", null)
                .show();
    }
}
