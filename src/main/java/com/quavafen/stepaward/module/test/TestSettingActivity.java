/*
 * A debug screen where a tester edits the app channel, the device ID and a manual eCPM value. It
 * can also reset them to defaults. The fields are filled from the current values on open. Save
 * validates and writes each value, then re-applies the test data. The reset dialog restores the
 * defaults and refreshes the two text fields.
 */
package com.quavafen.stepaward.module.test;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.base.AppConfigManager;
import com.quavafen.base.test.DeviceUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.test.TestDataHelper;
import com.quavafen.stepaward.business.utils.SpHelper;

import java.util.regex.Pattern;


/**
 * Description: 测试修改参数页
 */
@Route(path = "/debugB/settingInfoPage")
public class TestSettingActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_setting_channel)
    EditText mEtSettingChannel;
    @BindView(R.id.et_setting_device)
    EditText mEtSettingDevice;
    /**
     * Holds the eCPM override, which is stored under "input_ecpm", where -1.0 means no value is
     * set.
     */
    @BindView(R.id.et_ecpm)
    EditText etEcpm;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_setting;
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("测试数据修改");
        mEtSettingChannel.setText(String.valueOf(AppConfigManager.getInstance().getChannel()));
        mEtSettingDevice.setText(DeviceUtils.getDeviceId(getApplicationContext()));
        // -1.0 is the "unset" sentinel, so the field stays empty unless a real value was saved
        // earlier.
        float ecpm = SpHelper.getFloat("input_ecpm",-1.0F);
        if(ecpm!=-1.0F){
            etEcpm.setText(ecpm+"");
        }
    }

    @OnClick({R.id.img_back, R.id.btn_test_info_clear, R.id.btn_test_info_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_test_info_clear:
                showDeleteDialog();
                break;
            // Saving runs in a fixed order: channel, then device ID, then eCPM, then the test data
            // is applied.
            case R.id.btn_test_info_save:
                //修改渠道
                if (mEtSettingChannel != null && mEtSettingChannel.getEditableText() != null) {
                    String oldChannel = String.valueOf(AppConfigManager.getInstance().getChannel());
                    String newChannel = mEtSettingChannel.getEditableText().toString();
                    // A non-numeric channel returns from the whole handler, so the device ID and
                    // eCPM are not saved on that tap either.
                    if(!isNumeric(newChannel)){
                        Toast.makeText(getApplicationContext(), "渠道只能是数字", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The channel is written only when the text differs, so saving an unchanged
                    // form leaves it untouched.
                    if(!TextUtils.equals(oldChannel,newChannel)){
                        TestDataHelper.setChannel(getApplicationContext(),newChannel);
                    }
                }
                //修改设备ID
                if (mEtSettingDevice != null && mEtSettingDevice.getEditableText() != null) {
                    String oldDeviceId = DeviceUtils.getDeviceId(getApplicationContext());
                    String newDeviceId = mEtSettingDevice.getEditableText().toString();
                    // As with the channel, the device ID is passed on only when it differs from
                    // the current one.
                    if(!TextUtils.equals(oldDeviceId,newDeviceId)){
                        TestDataHelper.setDeviceId(newDeviceId);
                    }
                }

                String ecpm= etEcpm.getText().toString();
                // Clearing the field writes the -1.0 sentinel back, which removes the override the
                // next time the screen opens.
                if(TextUtils.isEmpty(ecpm)){
                    SpHelper.putFloat("input_ecpm",-1.0F);
                }else{
                    // Input such as "1.5" is stored as 1.5f. Text that Float.valueOf cannot parse
                    // throws, is caught, and leaves the stored value unchanged while the save
                    // continues.
                    try{
                        SpHelper.putFloat("input_ecpm",Float.valueOf(ecpm));
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
                Toast.makeText(getApplicationContext(), "修改成功,请重新加载应用", Toast.LENGTH_LONG).show();
                // Test data is re-applied after every save, and the toast asks for a reload so the
                // changes fully take effect.
                TestDataHelper.applyTestData();
                break;
        }
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.business_app_icon)//设置标题的图片
                .setTitle("提示")//设置对话框的标题
                .setMessage("是否恢复默认数据")//设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton("确定",  (dialog, which) ->{
                     // After the defaults are restored, both text fields are filled again from the
                     // live sources so the screen matches the restored state. The eCPM field is
                     // left as it is.
                     TestDataHelper.restoreDefault(getApplicationContext());
                     runOnUiThread(()-> {
                         mEtSettingChannel.setText(String.valueOf(AppConfigManager.getInstance().getChannel()));
                         mEtSettingDevice.setText(DeviceUtils.getDeviceId(getApplicationContext()));
                     });
                     Toast.makeText(getApplicationContext(), "恢复成功", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton("取消",  (dialog, which) ->{
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create()
                .show();
    }

    /**
     * Returns true as soon as any character falls in U+4E00 to U+9FA5, the core CJK Unified
     * Ideographs range. Null and empty strings return false.
     */
    public boolean isChinese(String strName) {
        if (strName == null) {
            return false;
        }
        char[] ch = strName.toCharArray();
        for (char c : ch) {
            if ((c >= 0x4e00) && (c <= 0x9fa5)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNumeric(String str){
        // The pattern must cover the whole string, so "123" passes and "12a" fails. Because of the
        // `*`, an empty string also matches.
        Pattern pattern = Pattern.compile("[0-9]*");
        if(!pattern.matcher(str).matches()) {
            return false;
        } else {
            return true;
        }
    }

}
