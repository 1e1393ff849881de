/*
 * Runs as an IntentService: startDownload starts it, and onHandleIntent posts the device maker and
 * the ROM version to the rules endpoint. Each returned rule becomes a PermissionRuleBean that
 * holds an IntentBean built from its action, data, package and class. The whole list is then
 * installed on the AutoPermissionHelper singleton as one RuleBean.
 */
package com.test.rommatch.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.imusic.ringshow.accessibilitysuper.model.rule.IntentBean;
import com.imusic.ringshow.accessibilitysuper.model.rule.PermissionRuleBean;
import com.imusic.ringshow.accessibilitysuper.model.rule.RuleBean;
import com.test.rommatch.activity.AutoPermissionHelper;
import com.test.rommatch.bean.BaseModel;
import com.test.rommatch.util.RequestUtil;
import com.test.rommatch.util.RomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载本机 ROM 的权限规则：the settings screen of each permission type, handed to the helper.
 */
public class PermissionDownloadService extends IntentService {

    private static final String PATH = "/callshow-account/api/permission/rules";

    /**
     * One row of the reply, where type is the permission type and the four strings describe the
     * Intent for its settings screen, all passed on unchanged with nulls included.
     */
    public static class Rule {
        public int type;
        public String action;
        public String data;
        public String packageName;
        public String className;
    }

    public static class Rules extends BaseModel {
        public List<Rule> data;
    }

    public PermissionDownloadService() {
        super("PermissionDownloadService");
    }

    public static void startDownload(Context context) {
        context.startService(new Intent(context, PermissionDownloadService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        RequestUtil.post(PATH, Rules.class, map -> {
            map.put("manufacturer", Build.MANUFACTURER);
            map.put("romVersion", RomUtils.getVersion());
        }, response -> {
            // orElse(null) turns the empty result of a failed request into null, so the single
            // check below covers it together with a failed or data-less reply.
            Rules rules = response.orElse(null);
            // Returning here leaves the helper untouched, so whatever rules it held before stay in
            // place.
            if (rules == null || rules.isFailure() || rules.data == null) {
                return;
            }
            List<PermissionRuleBean> list = new ArrayList<>();
            for (Rule rule : rules.data) {
                list.add(new PermissionRuleBean(rule.type, new IntentBean(rule.action, rule.data, rule.packageName, rule.className)));
            }
            // The new RuleBean replaces the helper's rules as a whole and does not merge with
            // them.
            AutoPermissionHelper.getInstance().setPermissionRuleBean(new RuleBean(list));
        });
    }
}
