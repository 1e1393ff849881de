/*
 * Copies intent extras into a GuideRewardStartDialog when ARouter injects it. The reward text
 * comes from key "reward", and the isKuaishouMeidia flag falls back to the field's current value
 * when its extra is absent.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuideRewardStartDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuideRewardStartDialog substitute = (GuideRewardStartDialog)target;
    // getStringExtra yields null when no "reward" extra was sent, and the dialog then shows that
    // null text.
    substitute.reward = substitute.getIntent().getStringExtra("reward");
    substitute.isKuaishouMeidia = substitute.getIntent().getBooleanExtra("isKuaishouMeidia", substitute.isKuaishouMeidia);
  }
}
