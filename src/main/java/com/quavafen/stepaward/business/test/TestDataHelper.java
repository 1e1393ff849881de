/*
 * Lets a tester keep channel and device id overrides in a JSON file on external storage, then load
 * them into memory. setChannel and setDeviceId only rewrite the file, and each write is a
 * read-merge-write of the whole JSON object. The getters see new values only after applyTestData
 * copies the file's keys into the static fields. restoreDefault deletes the file and clears both
 * fields, so the getters return null until values are written and applied again.
 */
package com.quavafen.stepaward.business.test;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 测试数据：the channel and device id a tester sets are kept in a file on shared storage, so they
 * outlive a reinstall, and take effect once applied.
 */
public class TestDataHelper {

    /**
     * Volatile, so values set by applyTestData on one thread are seen by getter calls on other
     * threads; null means no override.
     */
    private static volatile String sChannel;
    private static volatile String sDeviceId;

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), ".stepaward/test_data.json");
    }

    private static JSONObject read() {
        try {
            // Any read or parse failure, including a missing file, gives an empty object instead
            // of an exception.
            return JSON.parseObject(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return new JSONObject();
        }
    }

    private static void write(String key, String value) {
        // The file is read first so that writing one key keeps the other key already stored.
        JSONObject data = read();
        data.put(key, value);
        try {
            // Creates the hidden directory on the first write; a failed write is only printed.
            file().getParentFile().mkdirs();
            Files.write(file().toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setChannel(Context context, String channel) {
        write("channel", channel);
    }

    public static void setDeviceId(String deviceId) {
        write("deviceId", deviceId);
    }

    public static void applyTestData() {
        JSONObject data = read();
        // A key absent from the file gives null, which clears that override.
        sChannel = data.getString("channel");
        sDeviceId = data.getString("deviceId");
    }

    public static void restoreDefault(Context context) {
        file().delete();
        sChannel = null;
        sDeviceId = null;
    }

    public static String getChannelOverride() {
        return sChannel;
    }

    public static String getDeviceIdOverride() {
        return sDeviceId;
    }
}
