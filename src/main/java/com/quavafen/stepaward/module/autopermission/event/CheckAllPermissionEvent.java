/*
 * Holds a single grant flag, false by default, which the sender sets before passing the event on.
 */
package com.quavafen.stepaward.module.autopermission.event;

public class CheckAllPermissionEvent {
    private boolean grant;

    public boolean getGrant() {
        return grant;
    }

    public void setGrant(boolean grant) {
        this.grant = grant;
    }
}
