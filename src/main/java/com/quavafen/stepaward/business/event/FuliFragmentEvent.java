/*
 * Immutable event of an int type and an untyped payload; receivers must check and cast data
 * themselves.
 */
package com.quavafen.stepaward.business.event;

/**
 * 福利页提现引导：type 1 shows it (data is a WithdrawConfig), type 2 hides it.
 */
public class FuliFragmentEvent {

    private final int type;
    private final Object data;

    public FuliFragmentEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
