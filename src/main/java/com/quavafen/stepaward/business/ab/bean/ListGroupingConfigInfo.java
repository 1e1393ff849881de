/*
 * A serializable bean for one configuration record, with plain getters and setters for its fields.
 * Its one derived value, getAbValue, is read out of the JSON text held in configData.
 */
package com.quavafen.stepaward.business.ab.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ListGroupingConfigInfo implements Serializable {

    private long id;

    private String prdId;

    private String desc;

    private int status;

    private int code;

    /**
     * Raw JSON text. Nothing here validates it; it is parsed afresh each time getAbValue is
     * called.
     */
    private String configData;

    private String deviceLastLetter;

    /**
     * Parses configData with fastjson on every call and returns the "abValue" entry. It returns ""
     * when parseObject yields null or the key is missing, so callers never receive null. Malformed
     * JSON makes parseObject throw, and the exception propagates. For example, {"abValue":"B"}
     * gives "B" and {} gives "".
     */
    public String getAbValue() {
        JSONObject jsonObject = JSON.parseObject(configData);
        if (null == jsonObject) {
            return "";
        }

        // getString converts a non-string value to its text, so {"abValue":1} returns "1".
        String value = jsonObject.getString("abValue");

        if (null == value) {
            return "";
        }

        return value;
    }

    public int getCode() {
        return code;
    }

    public String getConfigData() {
        return configData;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceLastLetter() {
        return deviceLastLetter;
    }

    public long getId() {
        return id;
    }

    public String getPrdId() {
        return prdId;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceLastLetter(String deviceLastLetter) {
        this.deviceLastLetter = deviceLastLetter;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
