/*
 * Shows a screen where a user whose Wx openid is tied to accounts on more than one device picks
 * the account to keep. It reads a SelectDeviceBean passed as the "data" extra and renders the
 * first two entries of its list side by side. Each entry shows its name, wallet, coin count, the
 * converted amount, and coupon or red-packet text, and the screen tracks which of the two rows is
 * selected. Confirming sends that entry's token through LoginPresenter.loginByChangeToken, with
 * the activity itself acting as the LoginView. A successful login returns RESULT_OK to the caller
 * that started the screen with REQUEST_CODE_SELECT_USER.
 */
package com.quavafen.stepaward.module.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.utils.AppConfig;

import java.util.ArrayList;

import unnamed.LoginView;

@Route(path = "/account/selectDevices")
public class SelectDeviceActivity extends BaseActivity implements LoginView {
    /**
     * Request code used by goToSelectDevice; the caller sees it paired with RESULT_OK once
     * loginSuccess runs.
     */
    public static final int REQUEST_CODE_SELECT_USER = 1001;

    private String wxNickname;
    private String wxOpenid;

    /**
     * Filled from the "data" extra, the same key goToSelectDevice writes; initView reads it with
     * no null check.
     */
    @Autowired(name = "data")
    public SelectDeviceBean selectDeviceBean;

    /**
     * Needs at least two entries, since initView reads indexes 0 and 1; any further entries are
     * never shown.
     */
    private ArrayList<CheckManyUserDto.UserMessageDtos> devices;
    private LoginPresenter loginPresenter;
    /**
     * Index into devices, 0 or 1. It starts at 0 to match the first row being preselected.
     */
    private int selectedDevice = 0;

    public static void goToSelectDevice(Activity activity, SelectDeviceBean selectDeviceBean) {
        Intent intent = new Intent(activity, SelectDeviceActivity.class);
        intent.putExtra("data", selectDeviceBean);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_USER);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_device;
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }

    @Override
    protected void initView() {
        // The activity is passed as both the Context and the LoginView, so presenter results come
        // back to loginFail and loginSuccess below.
        loginPresenter = new LoginPresenter(this, this);
        wxNickname = selectDeviceBean.getWxNickName();
        wxOpenid = selectDeviceBean.getWxOpenid();
        devices = selectDeviceBean.getList();

        findViewById(R.id.img_back).setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ((TextView) findViewById(R.id.tv_title)).setText("多设备重复提示");

        // yuanSuffix is the unit suffix appended after each wallet amount.
        String yuanSuffix = "元";
        SpannableStringBuilder span = new SpannableStringBuilder(
                "检测到微信账户" + wxNickname + "在不同设备登录过，不同设备账户信息将不会同步到同一账号，请选择账户进行绑定，绑定后将继续使用该账号的信息。绑定之后不可撤销，请你知悉~");
        TextView tipsTextView = findViewById(R.id.tv_tips_text);
        // Index 7 is the length of the fixed prefix before the nickname, so the highlight covers
        // exactly the nickname; e.g. a 4-character nickname spans 7 to 11.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getApplicationContext(), R.color.color_F5A623)), 7, 7 + wxNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsTextView.setText(span);

        CheckManyUserDto.UserMessageDtos devOne = devices.get(0);
        TextView tvDeviceOne = findViewById(R.id.tv_device_one);
        tvDeviceOne.setText(TextUtils.isEmpty(devOne.getMobileName()) ? "未知设备" : devOne.getMobileName());

        TextView tvDeviceOneWallet = findViewById(R.id.tv_device_one_wallet);
        SpannableStringBuilder deviceOneSpanWallet = new SpannableStringBuilder("钱   包:  " + devOne.getRemain() + yuanSuffix);
        // The prefix "钱   包:  " is 8 characters with the colon at index 5, so starting at 6 colors
        // the spaces after the colon, the amount and its suffix.
        deviceOneSpanWallet.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getApplicationContext(), R.color.color_434343)), 6, deviceOneSpanWallet.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDeviceOneWallet.setText(deviceOneSpanWallet);

        TextView tvDeviceOneCoin = findViewById(R.id.tv_device_one_coin);
        SpannableStringBuilder deviceOneSpanCoin = new SpannableStringBuilder("现金豆:  " + devOne.getCoin());
        // Index 4 is just past the colon of "现金豆:". Both spans cover the two spaces and the count,
        // so only the number part is colored and scaled by 1.7.
        deviceOneSpanCoin.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getApplicationContext(), R.color.color_FE981C)), 4, deviceOneSpanCoin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        deviceOneSpanCoin.setSpan(new RelativeSizeSpan(1.7f), 4, deviceOneSpanCoin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDeviceOneCoin.setText(deviceOneSpanCoin);

        TextView tvDeviceOneRate = findViewById(R.id.tv_device_one_rate);
        // Divides the coins by 10000 and shows two decimals, e.g. 25000 coins shows 约2.50元; zero
        // or a negative count shows 0元.
        if(devOne.getCoin() > 0){
            tvDeviceOneRate.setText("约" + String.format("%.2f", devOne.getCoin() / 10000d) + "元");
        } else {
            tvDeviceOneRate.setText("0元");
        }

        TextView tvDeviceOneCoupon = findViewById(R.id.tv_device_one_coupon);
        String textCouponOne;
        // The AppConfig flag swaps the coupon line for the wallet remain formatted to two
        // decimals. Otherwise a coupon amount of zero or less shows 无.
        if (AppConfig.showsRedPacketBalance()) {
            textCouponOne = "红包余额:  " + String.format("%.2f", devOne.getRemain()) + "元";
        } else {
            textCouponOne = "红包券:  " + (devOne.getCouponMoney() > 0 ? (devOne.getCouponMoney() + "元") : "无");
        }
        SpannableStringBuilder deviceOneSpanCoupon = new SpannableStringBuilder(textCouponOne);
        // Both label variants use an ASCII colon, so indexOf(":") + 1 starts the color just after
        // the label, e.g. at 5 for "红包余额:" and at 4 for "红包券:".
        deviceOneSpanCoupon.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getApplicationContext(), R.color.color_434343)), textCouponOne.indexOf(":") + 1, deviceOneSpanCoupon.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDeviceOneCoupon.setText(deviceOneSpanCoupon);

        // The second row repeats the first row's layout, indexes and colors, filled from entry 1.
        CheckManyUserDto.UserMessageDtos devTwo = devices.get(1);

        TextView tvDeviceTwo = findViewById(R.id.tv_device_two);
        tvDeviceTwo.setText(TextUtils.isEmpty(devTwo.getMobileName()) ? "未知设备" : devTwo.getMobileName());


        TextView tvDeviceTwoWallet = findViewById(R.id.tv_device_two_wallet);
        SpannableStringBuilder deviceTwoSpanWallet = new SpannableStringBuilder("钱   包:  " + devTwo.getRemain() + yuanSuffix);
        deviceTwoSpanWallet.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getApplicationContext(), R.color.color_434343)), 6, deviceTwoSpanWallet.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDeviceTwoWallet.setText(deviceTwoSpanWallet);

        TextView tvDeviceTwoCoin = findViewById(R.id.tv_device_two_coin);
        SpannableStringBuilder deviceTwoSpanCoin = new SpannableStringBuilder("现金豆:  " + devTwo.getCoin());
        deviceTwoSpanCoin.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getApplicationContext(), R.color.color_FE981C)), 4, deviceTwoSpanCoin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        deviceTwoSpanCoin.setSpan(new RelativeSizeSpan(1.7f), 4, deviceTwoSpanCoin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDeviceTwoCoin.setText(deviceTwoSpanCoin);

        TextView tvDeviceTwoRate = findViewById(R.id.tv_device_two_rate);
        if(devTwo.getCoin() > 0){
            tvDeviceTwoRate.setText("约" + String.format("%.2f", devTwo.getCoin() / 10000d) + "元");
        } else {
            tvDeviceTwoRate.setText("0元");
        }

        TextView tvDeviceTwoCoupon = findViewById(R.id.tv_device_two_coupon);
        String textCouponTwo;
        if (AppConfig.showsRedPacketBalance()) {
            textCouponTwo = "红包余额:  " + String.format("%.2f", devTwo.getRemain()) + "元";
        } else {
            textCouponTwo = "红包券:  " + (devTwo.getCouponMoney() > 0 ? (devTwo.getCouponMoney() + "元") : "无");
        }
        SpannableStringBuilder deviceTwoSpanCoupon = new SpannableStringBuilder(textCouponTwo);
        deviceTwoSpanCoupon.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getApplicationContext(), R.color.color_434343)), textCouponTwo.indexOf(":") + 1, deviceTwoSpanCoupon.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDeviceTwoCoupon.setText(deviceTwoSpanCoupon);

        RelativeLayout rlOne = findViewById(R.id.rl_one);
        // Preselects row one so that a confirm without a tap uses entry 0, matching
        // selectedDevice.
        rlOne.setSelected(true);

        RelativeLayout rlTwo = findViewById(R.id.rl_two);

        // Each row's click sets its own selected state, clears the other and stores its index,
        // keeping the highlight and selectedDevice in step.
        rlOne.setOnClickListener(v -> {
            rlOne.setSelected(true);
            rlTwo.setSelected(false);
            selectedDevice = 0;
        });

        rlTwo.setOnClickListener(v -> {
            rlOne.setSelected(false);
            rlTwo.setSelected(true);
            selectedDevice = 1;
        });
    }

    public void onConfirm(View view) {
        // Sends the chosen entry's token with the openid taken from the bean; the outcome arrives
        // through loginFail or loginSuccess.
        loginPresenter.loginByChangeToken(devices.get(selectedDevice).getToken(), wxOpenid);
    }

    @Override
    public void loginFail(String message) {
        // Shows the server's message, or the presenter's fallback text when the error was null,
        // and keeps the screen open so another row can be tried.
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginSuccess() {
        Toast.makeText(this.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
        // RESULT_OK is what the caller receives for REQUEST_CODE_SELECT_USER before this screen
        // closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Left empty: this screen only calls loginByChangeToken, which never reaches exitManyUser.
     */
    @Override
    public void exitManyUser(SelectDeviceBean bean) {

    }
}
