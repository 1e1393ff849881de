/*
 * Event with a public, mutable int amount; no range is enforced here.
 */
package com.quavafen.stepaward.business.event;

/**
 * 虚拟充电：amount is the charge to add
 */
public class VirtualChargeEvent {

    public int amount;

    public VirtualChargeEvent(int amount) {
        this.amount = amount;
    }
}
