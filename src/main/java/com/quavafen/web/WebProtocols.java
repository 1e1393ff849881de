/*
 * Passes an incoming launch-protocol string to a fixed chain of module handlers.
 * ProtocolDispatcher sees it only if that chain returns false. The chain is built once in the
 * static initializer: the common web method handle, then soft input, owner jump, ecpm and lottery,
 * linked with setNext in that order.
 */
package com.quavafen.web;

import android.content.Context;

import com.quavafen.web.handle.CommonWebMethodHandle;
import com.quavafen.web.handle.LaunchOwnerJumpProtocolHandle;
import com.quavafen.web.handle.ProtocolDispatcher;
import com.quavafen.web.handle.SoftInputMethodHandle;
import com.quavafen.web.handle.ecpm.EcpmHandle;
import com.quavafen.web.handle.lottery.LotteryHandle;

import unnamed.LaunchHandle;

/**
 * 页面与其他应用发给本应用的启动协议：the module handles first (the two that only listen come
 * first, as they never consume a protocol), then ProtocolDispatcher's chain.
 */
public class WebProtocols {

    private static final LaunchHandle MODULES = new CommonWebMethodHandle();

    static {
        LaunchHandle softInput = new SoftInputMethodHandle();
        LaunchHandle ownerJump = new LaunchOwnerJumpProtocolHandle();
        LaunchHandle ecpm = new EcpmHandle();
        MODULES.setNext(softInput);
        softInput.setNext(ownerJump);
        ownerJump.setNext(ecpm);
        ecpm.setNext(new LotteryHandle());
    }

    public static boolean launch(Context context, String data) {
        // Short-circuit OR: the dispatcher is asked only when the module chain returns false.
        return MODULES.launch(context, data) || ProtocolDispatcher.dispatch(context, data);
    }
}
