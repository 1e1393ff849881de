// Stand-in for outside code: the accessibility engine's rules for this phone's ROM.
package com.imusic.ringshow.accessibilitysuper.model.rule;

import java.util.List;

public class RuleBean {

    private final List<PermissionRuleBean> permissionRuleBeanList;

    public RuleBean(List<PermissionRuleBean> permissionRuleBeanList) {
        this.permissionRuleBeanList = permissionRuleBeanList;
    }

    public List<PermissionRuleBean> getPermissionRuleBeanList() {
        return permissionRuleBeanList;
    }
}
