// Stand-in for outside code: UMeng's shared image.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Keeps no bitmap, unlike UMeng's UMImage.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }

    public void setThumb(UMImage thumb) {
    }
}
