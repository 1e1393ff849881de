/*
 * Immutable event pairing a dialog type with its data. AppWebBridge builds it only after the
 * page's string parses as JSON.
 */
package com.quavafen.stepaward.business.event;

import org.json.JSONObject;

/**
 * 网页请求展示的计步弹窗
 */
public class StepDialogEvent {

    private final String dialogType;
    private final JSONObject dialogData;

    public StepDialogEvent(String dialogType, JSONObject dialogData) {
        this.dialogType = dialogType;
        this.dialogData = dialogData;
    }

    public String getDialogType() {
        return dialogType;
    }

    public JSONObject getDialogData() {
        return dialogData;
    }
}
