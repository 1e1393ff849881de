/*
 * Loads a bitmap from a URL off the UI thread and sets it on an ImageView, ignoring results that
 * arrive after the view was asked for another URL.
 */
package com.quavafen.stepaward.business.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavafen.stepaward.base.thread.ThreadUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片加载：downloaded on the work thread, set on the UI thread
 */
public class ImageLoader {

    public static void load(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The tag records the newest URL requested for this view. If the view asks for A, then B,
        // and A finishes last, the check below drops A.
        imageView.setTag(url);
        ThreadUtils.runInGlobalWorkThread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into an effectively final local so the UI lambda can capture it. On any
            // failure it stays null and the view keeps its old image.
            Bitmap result = bitmap;
            ThreadUtils.runInUIThread(() -> {
                if (result != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(result);
                }
            });
        });
    }
}
