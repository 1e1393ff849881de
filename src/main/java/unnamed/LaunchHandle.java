/*
 * Nodes are linked through setNext into a singly linked chain, and launch tries this node first
 * and then walks the rest of the chain until one returns true.
 */
package unnamed;

import android.content.Context;

/**
 * 启动协议处理链的节点：a node handles a protocol ({"type":...,"param":{...}}) it knows, else hands
 * it to the next one.
 */
public abstract class LaunchHandle {

    private LaunchHandle next;

    public void setNext(LaunchHandle next) {
        this.next = next;
    }

    /** True when this node or one after it handled the protocol. */
    public boolean launch(Context context, String data) {
        // Stops at the first node whose doLaunch returns true, so later nodes never see the data,
        // and a null next ends the chain with false.
        return doLaunch(context, data) || next != null && next.launch(context, data);
    }

    /** Handles the node's own protocol; a node declines (false) what isn't its own. */
    public boolean doLaunch(Context context, String data) {
        return false;
    }
}
