// Stand-in for outside code: UMeng's share action. Sharing is the host's part: the share is handed
// to the platform's app as an intent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The image is dropped here, unlike UMeng's ShareAction, so only the text reaches the share
     * intent.
     */
    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        String pkg = platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm";
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(pkg)
                .setType("image/*").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }
}
