package com.quavafen.stepaward.module.mineSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.databinding.FragmentSettingMineBinding;

/**
 * 设置式的我的 Tab（tab id 8）
 */
public class SettingMineFragment extends BaseFragment {

    private FragmentSettingMineBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentSettingMineBinding.inflate(inflater, container, false);
        tryInit();
        return mBinding.getRoot();
    }

    @Override
    public void firstInit() {
        mBinding.tvMineTitle.setText(getTitle());
    }
}
