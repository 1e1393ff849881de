/*
 * Carries one boolean grant flag, false until setGrant is called, for whoever receives the event.
 */
package com.quavafen.stepaward.module.autopermission.event;

public class AutoPermissionEvent {
    private boolean grant;

    public boolean getGrant() {
        return grant;
    }

    public void setGrant(boolean grant) {
        this.grant = grant;
    }
}
