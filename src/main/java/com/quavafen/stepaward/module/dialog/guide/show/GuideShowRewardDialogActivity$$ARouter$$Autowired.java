/*
 * An ARouter injector copies the "reward" string extra from the target activity's intent into its
 * reward field. The target must be a GuideShowRewardDialogActivity or the cast fails. The
 * serialization service is looked up on every inject call.
 */
package com.quavafen.stepaward.module.dialog.guide.show;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuideShowRewardDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuideShowRewardDialogActivity substitute = (GuideShowRewardDialogActivity)target;
    substitute.reward = substitute.getIntent().getStringExtra("reward");
  }
}
