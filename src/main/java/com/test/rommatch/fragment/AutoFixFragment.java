package com.test.rommatch.fragment;

import androidx.fragment.app.Fragment;

import com.imusic.ringshow.accessibilitysuper.ui.IAutoFixView;

/**
 * 一键修复的进度页（the view the accessibility engine fixes in）
 */
public class AutoFixFragment extends Fragment implements IAutoFixView {
}
