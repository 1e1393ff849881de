/*
 * Asks the server for the permission configuration that matches this ROM version and hands the
 * caller the reply's data map, which maps string keys to lists of integer permission types.
 */
package com.test.rommatch.model;

import android.content.Context;

import com.test.rommatch.bean.BaseModel;
import com.test.rommatch.util.RequestUtil;
import com.test.rommatch.util.RomUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * 服务端下发的权限配置：{"permission": [limited types], "allpermission": [all types]}
 */
public class PermissionInitModel {

    private static final String PATH = "/callshow-account/api/permission/config";

    public static class PermissionConfig extends BaseModel {
        public Map<String, List<Integer>> data;
    }

    /** Empty when the request fails or the server has no configuration. */
    public static void getPermissionList(Context context, Consumer<Optional<Map<String, List<Integer>>>> callback) {
        // A reply that parsed but reports failure is filtered out, and a null data field becomes
        // empty through Optional.map, so the callback always receives an Optional and never null.
        RequestUtil.post(PATH, PermissionConfig.class, map -> map.put("romVersion", RomUtils.getVersion()),
                response -> callback.accept(response.filter(config -> !config.isFailure()).map(config -> config.data)));
    }
}
