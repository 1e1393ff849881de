/*
 * Copies the extras sent by WithdrawActivity.gotoSuccessPage into WithdrawSuccessActivity's
 * @Autowired fields when inject is given that activity.
 */
package com.quavafen.stepaward.module.withdraw;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WithdrawSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a WithdrawSuccessActivity, or the cast throws ClassCastException.
    WithdrawSuccessActivity substitute = (WithdrawSuccessActivity)target;
    // A missing string extra leaves its field null. time keeps its current value, 0 unless set
    // earlier, when that extra is absent.
    substitute.amount = substitute.getIntent().getStringExtra("amount");
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
    substitute.time = substitute.getIntent().getLongExtra("time", substitute.time);
  }
}
