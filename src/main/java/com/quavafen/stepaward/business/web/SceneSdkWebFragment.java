package com.quavafen.stepaward.business.web;

import com.quavafen.stepaward.business.fragment.AppWebFragment;

/**
 * 网页类型的 Tab（type 2）：the tab's url in the app's web page
 */
public class SceneSdkWebFragment extends AppWebFragment {
}
