/*
 * On the logout callback, writes a log line, shows a short completion toast and turns SearchSdk
 * off.
 */
package com.quavafen.stepaward.module.logout;

import cn.song.search.SearchSdk;

import com.quavafen.stepaward.business.utils.LogUtil;
import com.obraren.sceneadsdk.adcore.logout.IBeforeLogoutHint;

import com.blankj.utilcode.util.ToastUtils;

public class BeforeLogoutHandler implements IBeforeLogoutHint {
    @Override
    public void run() {
        LogUtil.logInfo("logouttag", "用户注销回调");
        ToastUtils.showShort("已完成注销");
        SearchSdk.setEnabled(false);
    }
}
