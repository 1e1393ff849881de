package com.obraren.sceneadsdk.matrix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xmbranch.app.RouteKeys;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 向用户App传递数据的ContentProvider
 */
public class MatrixProvider extends ContentProvider {

    /**
     * 匹配传入的Uri
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * cursor中的字段名
     */
    private static final String[] columnNames = {RouteKeys.lookup(""), RouteKeys.lookup("")};


    /**
     * 返回只含一行数据的Cursor
     */
    private Cursor buildCursor(int code, String data) {
        Object[] obj = new Object[]{code, data};
        MatrixCursor mc = new MatrixCursor(columnNames);
        mc.addRow(obj);
        return mc;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        String authority = context.getPackageName() + RouteKeys.lookup("");
        uriMatcher.addURI(authority, RouteKeys.lookup(""), 1001);
        uriMatcher.addURI(authority, RouteKeys.lookup(""), 1002);
        return true;
    }

    @Override
    public int delete(@NonNull @NotNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull @NotNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull @NotNull Uri uri, @Nullable ContentValues values) {
        String error = null;
        int code = uriMatcher.match(uri);
        if (values != null) {
            switch (code) {
                case 1002:
                    String actionUrl = values.getAsString(RouteKeys.lookup(""));
                    String actionTag = values.getAsString(RouteKeys.lookup(""));
                    if (!TextUtils.isEmpty(actionUrl)) {
                        LogUtils.logi(null, RouteKeys.lookup("") + actionUrl + RouteKeys.lookup(""));
                        MatrixHelper.save(actionUrl, actionTag);
                    } else {
                        error = RouteKeys.lookup("");
                    }
                    break;
            }
        } else {
            error = RouteKeys.lookup("");
        }
        if (error != null) {
            LogUtils.logw(null, error);
        }
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull @NotNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int code = uriMatcher.match(uri);
        switch (code) {
            case 1001:
                return buildCursor(code, RouteKeys.lookup(""));
            case UriMatcher.NO_MATCH:
                return buildCursor(code, RouteKeys.lookup(""));
            default:
                return buildCursor(-1, RouteKeys.lookup(""));
        }
    }

    @Override
    public int update(@NonNull @NotNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
