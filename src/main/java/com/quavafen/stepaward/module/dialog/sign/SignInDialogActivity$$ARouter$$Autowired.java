/*
 * ARouter injector for SignInDialogActivity: inject casts the target and copies the launching
 * intent's "enter" string extra into its @Autowired enter field, after fetching the
 * SerializationService through ARouter navigation.
 */
package com.quavafen.stepaward.module.dialog.sign;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInDialogActivity substitute = (SignInDialogActivity)target;
    substitute.enter = substitute.getIntent().getStringExtra("enter");
  }
}
