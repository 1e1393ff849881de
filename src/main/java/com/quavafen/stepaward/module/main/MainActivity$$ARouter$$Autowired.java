/*
 * Fills MainActivity's tab fields from the launching intent's extras named tabId, subTabId and
 * tabName. The two int fields keep their current values when their extra is missing.
 */
package com.quavafen.stepaward.module.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.mTabId = substitute.getIntent().getIntExtra("tabId", substitute.mTabId);
    substitute.mSubTabId = substitute.getIntent().getIntExtra("subTabId", substitute.mSubTabId);
    // There is no fallback here, so a missing tabName extra sets the field to null.
    substitute.mTabName = substitute.getIntent().getStringExtra("tabName");
  }
}
