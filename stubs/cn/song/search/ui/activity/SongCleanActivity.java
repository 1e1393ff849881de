// Stand-in for outside code: the song-search SDK's phone-clean page, a plain page here.
package cn.song.search.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.song.search.IActivityLifecycle;

public class SongCleanActivity implements IActivityLifecycle {

    private Activity activity;

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TextView title = new TextView(activity);
        title.setText("手机清理");
        activity.setContentView(title);
    }
}
