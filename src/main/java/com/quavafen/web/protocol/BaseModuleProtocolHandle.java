/*
 * Chain node whose doLaunch returns doLaunchSelf's answer, so subclasses implement only
 * doLaunchSelf and return true when they consumed the data.
 */
package com.quavafen.web.protocol;

import android.content.Context;

import unnamed.LaunchHandle;

/**
 * 模块的协议处理：a node of the launch chain whose own handling is doLaunchSelf (true = consumed).
 */
public abstract class BaseModuleProtocolHandle extends LaunchHandle {

    @Override
    public boolean doLaunch(Context context, String data) {
        return doLaunchSelf(context, data);
    }

    public abstract boolean doLaunchSelf(Context context, String data);
}
