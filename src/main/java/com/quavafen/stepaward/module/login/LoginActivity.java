/*
 * Runs WeChat sign-in: a tap on the login button asks the share SDK for the WeChat user's profile,
 * the returned fields go to LoginPresenter, and the presenter answers through the LoginView
 * callbacks. Success sets RESULT_OK and closes the screen, and failure shows a toast. A WeChat
 * account with several users opens SelectDeviceActivity, and an OK result from it is then treated
 * as success. The presenter is made in initView and detached in onDestroy.
 */
package com.quavafen.stepaward.module.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import unnamed.LoginView;

/**
 * 微信登录页：WeChat authorises through the share SDK, then the account signs in on the server.
 */
@Route(path = "/account/login")
public class LoginActivity extends BaseActivity implements LoginView {

    private LoginPresenter mPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mPresenter = new LoginPresenter(this, this);
        findViewById(R.id.tv_wechat_login_btn).setOnClickListener(v -> authorize());
    }

    private void authorize() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Keys missing from the map come back as null and are passed on unchanged; the
                // presenter gets openid, unionid, icon URL, name and gender in that order.
                mPresenter.login(data.get("openid"), data.get("unionid"), data.get("iconurl"), data.get("name"), data.get("gender"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                loginFail("微信授权失败");
            }

            // A cancelled authorisation is ignored: there is no toast and no result.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    @Override
    public void loginSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void loginFail(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exitManyUser(SelectDeviceBean bean) {
        SelectDeviceActivity.goToSelectDevice(this, bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the device-selection request code with RESULT_OK counts, so a cancelled selection
        // leaves this screen open.
        if (requestCode == SelectDeviceActivity.REQUEST_CODE_SELECT_USER && resultCode == Activity.RESULT_OK) {
            loginSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }
}
