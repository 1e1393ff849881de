/*
 * Fills the injected fields of a GuideRewardStartDialogB from the intent that started it, reading
 * reward as a string extra and isKuaishouMedia as a boolean extra.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.xmbranch.app.RouteKeys;

public class GuideRewardStartDialogB$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuideRewardStartDialogB substitute = (GuideRewardStartDialogB)target;
    substitute.reward = substitute.getIntent().getStringExtra(RouteKeys.get(""));
    // The field's current value is the default, so a missing extra leaves isKuaishouMedia as it
    // was, which is false unless set earlier.
    substitute.isKuaishouMedia = substitute.getIntent().getBooleanExtra(RouteKeys.get(""), substitute.isKuaishouMedia);
  }
}
