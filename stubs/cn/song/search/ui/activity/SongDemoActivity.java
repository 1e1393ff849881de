// Stand-in for outside code: the search SDK's demo page, a plain screen here.
package cn.song.search.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SongDemoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("搜索 Demo");
        setContentView(title);
    }
}
