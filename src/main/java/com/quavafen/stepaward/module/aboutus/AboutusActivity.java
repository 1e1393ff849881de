/*
 * Shows the about page: initView fills the title, version line and device ID, and one bound click
 * handler routes taps on back, the two title texts and the device ID. Tapping the about title
 * counts down a per-instance counter, and once it reaches zero each further tap shows channel and
 * SDK diagnostics in the info title, which can then be copied like the device ID. A second click
 * handler copies a fixed name, opens another app's launcher screen and records an analytics event.
 * Two navigation methods open web pages through ARouter.
 */
package com.quavafen.stepaward.module.aboutus;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.AppConfigManager;
import com.quavafen.base.test.DeviceUtils;
import com.quavafen.stepaward.base.utils.ClipboardUtil;
import com.quavafen.base.utils.StatusBarUtils;
import com.quavafen.stepaward.base.utils.ToastUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.stepaward.business.utils.ProductUtils;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.stepaward.push.service.GTPushReceiverIntentService;

import java.util.Locale;

import unnamed.ChannelConfig;
import unnamed.WebUrls;

@Route(path = "/main/AboutusPage")
public class AboutusActivity extends BaseActivity {

    @BindView(R.id.bar_status_bar)
    View mStatusBar;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.activity_aboutus_version)
    TextView mTvVersion;
    @BindView(R.id.activity_aboutus_device_id)
    TextView mTvDeviceId;
    @BindView(R.id.activity_aboutus_focus_wechat)
    TextView mWechatTv;
    @BindView(R.id.activity_aboutus_title)
    TextView activityAboutusTitle;
    @BindView(R.id.activity_info_title)
    TextView mAppNameTitle;

    // 点击标题剩余多少次后显示渠道信息
    private int mShowChannelTipCount = 8;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return true;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setup(this, mStatusBar);

        mTvTitle.setText(R.string.setting_about_us);
        // The app name is joined to the pattern before formatting, so the result reads like "<app
        // name>V3.1.7".
        mTvVersion.setText(String.format(Locale.CHINA, getString(R.string.app_name) + "V%s", "3.1.7"));
        mTvDeviceId.setText(String.format(Locale.CHINA, "ID: %s", DeviceUtils.getDeviceId(this)));
        // Only the grow-fruit product replaces the about title text; other products keep the text
        // from the layout.
        if (ProductUtils.isGrowFruit()) {
            activityAboutusTitle.setText("种水果 卖现金");
        }
        // The follow entry is hidden whatever the product.
        mWechatTv.setVisibility(View.GONE);
    }

    private void toast(String text) {
        ToastUtils.showToast(getApplicationContext(), text);
    }

    /**
     * ButterKnife binds this one method to four view IDs, and the switch dispatches on the ID of
     * the tapped view.
     */
    @OnClick({R.id.activity_aboutus_title,
            R.id.activity_aboutus_device_id,
            R.id.img_back, R.id.activity_info_title})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.activity_info_title:
                copyTextViewContent(mAppNameTitle);
                break;
            case R.id.activity_aboutus_title:
                // The counter starts at 8, so the first eight taps only decrement it and the ninth
                // and later taps show the diagnostics. Toasts appear on the taps that leave 3, 2,
                // 1 and 0 remaining.
                if (mShowChannelTipCount == 0) {
                    // Looked up on each revealing tap to read the ad SDK's version name.
                    IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);

                    mAppNameTitle.setVisibility(View.VISIBLE);
                    // The text is rebuilt on every tap at zero, so values such as the push client
                    // ID show their state at that tap.
                    mAppNameTitle.setText(String.format("渠道：%s===%s 活动渠道：%s 设备:%s sdk版本:%s GT:%s 是否自然量:%s", AppConfigManager.getInstance().getChannel(), AppConfigManager.getInstance().getOriginChannel(),
                            ChannelConfig.getActivityChannel(), DeviceUtils.getDeviceId(this), service.getSDKVersionName(), GTPushReceiverIntentService.clientId, ChannelConfig.isNatural() ? "是" : "否"));
                } else {
                    mShowChannelTipCount--;
                    if (mShowChannelTipCount <= 3) {
                        toast(String.format(getString(R.string.show_channel_count), mShowChannelTipCount));
                    }
                }
                break;
            case R.id.activity_aboutus_device_id:
                copyTextViewContent(mTvDeviceId);
                break;
            default:
                break;
        }
    }

    /**
     * 复制文字内容
     *
     * @param tv 文字所在的控件
     */
    private void copyTextViewContent(TextView tv) {
        // A missing or empty view copies nothing and shows no success toast.
        if (tv == null || TextUtils.isEmpty(tv.getText())) {
            return;
        }

        // The clip label is empty; only the text is used.
        ClipboardUtil.setPrimaryClip(this, "", tv.getText().toString());

        toast(getString(R.string.copy_success));
    }

    /**
     * Separate from the bound OnClick handler. It acts only on the follow entry, and it hands
     * every view to the analytics auto-track helper at the end.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.activity_aboutus_focus_wechat) {
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText(null, "365步步赚");
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);

            // The name is copied before the other app opens, so it is already on the clipboard
            // when the user arrives there.
            this.getWechatApi();
            ToastUtils.showToast(this, "复制公众号成功");
            SensorsAnalyticsUtil.trackAPPClicked("关于我们", "关注“365步步赚”公众号");
        }

        // Runs for every view ID, including taps that did nothing above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开微信主页面
     */
    private void getWechatApi() {
        // Starts the named component explicitly in a new task. If that app is not installed,
        // startActivity throws ActivityNotFoundException and a toast asks the user to install it.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(this, "请安装微信");
        }
    }

    /**
     * The View parameter matches the signature Android requires for layout onClick handlers. The
     * method opens the shared web page route with a title built from the app name and the URL from
     * WebUrls.
     */
    public void goToUserProtocol(View view) {
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                .withString("html", WebUrls.userProtocolUrl)
                .navigation();
    }


    /**
     * Same flow as goToUserProtocol, but with the privacy title and URL.
     */
    public void goToPrivacy(View view) {
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                .withString("html", WebUrls.privacyUrl)
                .navigation();
    }
}
