// Stand-in for outside code: the keep-alive library's one-pixel screen (not reached in this version).
package com.fanjun.keeplive.activity;

import android.app.Activity;

public class OnePixelActivity extends Activity {
}
