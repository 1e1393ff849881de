/*
 * Shows an alert that names the title earned for a star count.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 称号祝贺：the title the user's stars give
 */
public class CongratulationDialog {
    public static void show(Context context, int star) {
        // Below 21 gives the first title, 21 to 89 the second, and 90 and above the third; for
        // example, 20 gives the first title and 90 the third.
        String title = star < 21 ? "运动萌星" : star < 90 ? "运动达人" : "运动之星";
        new AlertDialog.Builder(context)
                .setTitle("恭喜")
                .setMessage("你已获得称号：" + title)
                .setPositiveButton("好的", null)
                .show();
    }
}
