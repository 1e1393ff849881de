package com.quavafen.stepaward.module.mine;

/**
 * 我的 Tab（tab id 3）: this version's mine page.
 */
public class MineFragment extends FakeMineFragment {
}
