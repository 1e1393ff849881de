// Stand-in for outside code: the accessibility engine's rule for one permission type.
package com.imusic.ringshow.accessibilitysuper.model.rule;

public class PermissionRuleBean {

    private final int type;
    private final IntentBean intentBean;

    public PermissionRuleBean(int type, IntentBean intentBean) {
        this.type = type;
        this.intentBean = intentBean;
    }

    public int getType() {
        return type;
    }

    public IntentBean getIntentBean() {
        return intentBean;
    }
}
