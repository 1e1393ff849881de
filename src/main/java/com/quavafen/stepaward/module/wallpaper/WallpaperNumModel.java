/*
 * Sends a GET request with an empty JSON body to the wallpaper set-count endpoint through the base
 * network model, and passes the outcome to the given callback.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;

import org.json.JSONObject;

/**
 * Description: 更换壁纸次数请求
 * */
public class WallpaperNumModel extends BaseNetModel {
    /**
     * Protected, so WallpaperHelper in the same package can still create it.
     */
    protected WallpaperNumModel(Context context) {
        super(context);
    }

    public void reportWallpaperNum(NetworkResultHelper networkResultHelper){
        // A relative path; the base model supplies the host.
        String url = "currency-service-api/api/common/wallpaper/setNum";
        addRequestSimple(url, METHOD_GET, new JSONObject(), networkResultHelper);
    }
}
