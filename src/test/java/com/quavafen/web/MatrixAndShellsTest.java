/*
 * The first test queries the app's content provider, then opens MatrixActivity with a webview
 * protocol in its extra. It expects that screen to finish at once and start WebActivity with the
 * protocol's title. The second test builds the two shell activities and reads the TextView that
 * each search page set as its content.
 */
package com.quavafen.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.matrix.MatrixActivity;
import com.quavafen.base.ui.WebActivity;
import com.quavafen.countstep.shutterufantastic.RiotjascertainActivity;
import com.quavafen.countstep.stereoyassimilate.EpisodexhighlightActivity;
import com.quavafen.stepaward.testing.AppTestBase;
import com.xmbranch.app.RouteKeys;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A sibling app's Matrix entry, and the search SDK's pages in the app's shell activities. */
public class MatrixAndShellsTest extends AppTestBase {

    @Test
    public void aSiblingAppsActionRunsInTheInvisibleScreen() {
        try (Cursor cursor = app().getContentResolver().query(Uri.parse("content://com.quavafen.stepaward"), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The provider must answer one row whose first column is -1.
            assertEquals(-1, cursor.getInt(0));
        }
        Intent intent = new Intent(app(), MatrixActivity.class)
                .putExtra(RouteKeys.lookup(""), "{\"type\":\"webview\",\"param\":{\"title\":\"矩阵\"}}");
        MatrixActivity matrix = Robolectric.buildActivity(MatrixActivity.class, intent).setup().get();
        // The screen finishes itself as soon as it has handed the protocol on, without showing
        // anything.
        assertTrue(matrix.isFinishing());
        assertEquals("矩阵", WebProtocolsTest.started(WebActivity.class).getStringExtra("title"));
    }

    private static String pageText(Activity shell) {
        // The first child of android.R.id.content is the view the page passed to setContentView;
        // both shells are expected to hold a TextView there.
        return ((TextView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theShellActivitiesShowTheSearchSdkPagesAndGiveThemBack() {
        RiotjascertainActivity clean = Robolectric.buildActivity(RiotjascertainActivity.class).setup().get();
        assertEquals("手机清理", pageText(clean));
        // The page's onBackPressed returns false by default, and the shell must then finish.
        clean.onBackPressed();
        assertTrue(clean.isFinishing());
        assertEquals("热点资讯", pageText(Robolectric.buildActivity(EpisodexhighlightActivity.class).setup().get()));
    }
}
