/*
 * Copies the launching intent's extras into the matching fields of the SignInResultDialogActivity
 * passed to inject. A missing int extra falls back to the field's current value, so rewardCoin,
 * multiple and jumpType keep their defaults. A missing string extra leaves enter or jumpUrl null.
 */
package com.quavafen.stepaward.module.dialog.sign;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInResultDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInResultDialogActivity substitute = (SignInResultDialogActivity)target;
    substitute.enter = substitute.getIntent().getStringExtra("enter");
    substitute.rewardCoin = substitute.getIntent().getIntExtra("rewardCoin", substitute.rewardCoin);
    substitute.multiple = substitute.getIntent().getIntExtra("multiple", substitute.multiple);
    substitute.jumpType = substitute.getIntent().getIntExtra("jumpType", substitute.jumpType);
    substitute.jumpUrl = substitute.getIntent().getStringExtra("jumpUrl");
  }
}
