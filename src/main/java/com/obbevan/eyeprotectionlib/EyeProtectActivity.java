/*
 * Screen that loads the saved eye-protection settings into its controls, writes each user change
 * back through CommonUtils and ShowFloatWindowUtils, and reports it to the optional
 * EyeProtectTrackListener. Turning the overlay on needs the draw-over-apps permission. Without it
 * the switch goes back off and AutoPermissionUtils starts a request, whose result comes back in
 * onActivityResult. The permission label is refreshed on every onResume. Open and close events
 * posted on EventBus move the switch without running its listener, so a state set elsewhere is
 * shown but not saved or applied a second time.
 */
package com.obbevan.eyeprotectionlib;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obbevan.eyeprotectionlib.dialogs.TimingSetTimeDialog;
import com.obbevan.eyeprotectionlib.event.CloseEyeProtectEvent;
import com.obbevan.eyeprotectionlib.event.OpenEyeProtectEvent;
import com.obbevan.eyeprotectionlib.listeners.EyeProtectTrackListener;
import com.obbevan.eyeprotectionlib.utils.AutoPermissionUtils;
import com.obbevan.eyeprotectionlib.utils.CommonUtils;
import com.obbevan.eyeprotectionlib.utils.ShowFloatWindowUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;
import java.util.Locale;

/**
 * 护眼小助手：the overlay's switch, its strength, the screen brightness, the daily open and close
 * times and the overlay permission. The host adds its ad into mAdLayout and its tracking through
 * setEyeProtectTrackListener.
 */
public class EyeProtectActivity extends AppCompatActivity {

    /**
     * Protected so a subclass can reach it; nothing in this class adds views to it.
     */
    protected FrameLayout mAdLayout;
    /**
     * Null until setEyeProtectTrackListener is called; every report checks it first, so without it
     * the page still works but reports nothing.
     */
    private EyeProtectTrackListener mTrackListener;
    private CompoundButton mSwitch;
    private CompoundButton mTimingSwitch;
    private TextView mStartTimeTv;
    private TextView mCloseTimeTv;
    private TextView mPermissionTv;
    private View mGuideView;
    /**
     * Created on the first permission request and reused after that.
     */
    private AutoPermissionUtils mAutoPermissionUtils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_protect);
        mAdLayout = findViewById(R.id.eye_protect_ad_layout);
        mSwitch = findViewById(R.id.eye_protect_switch);
        mTimingSwitch = findViewById(R.id.eye_protect_timing_switch);
        mStartTimeTv = findViewById(R.id.eye_protect_start_time);
        mCloseTimeTv = findViewById(R.id.eye_protect_close_time);
        mPermissionTv = findViewById(R.id.eye_protect_permission);
        mGuideView = findViewById(R.id.eye_protect_guide);
        findViewById(R.id.eye_protect_back).setOnClickListener(v -> finish());

        boolean open = CommonUtils.getEyeProtectSwitch(this);
        // The saved state is set before the listener is attached, so restoring it does not save,
        // show or hide anything.
        mSwitch.setChecked(open);
        mSwitch.setOnCheckedChangeListener(mSwitchListener);
        // The guide shows only when the launching intent asks for it with isNeedGuideKey and the
        // overlay is still off; a tap on it, or any switch change, hides it.
        mGuideView.setVisibility(getIntent().getBooleanExtra("isNeedGuideKey", false) && !open ? View.VISIBLE : View.GONE);
        mGuideView.setOnClickListener(v -> mGuideView.setVisibility(View.GONE));

        SeekBar strength = findViewById(R.id.eye_protect_strength);
        // Starts at the saved strength, 30 if none was saved.
        strength.setProgress(CommonUtils.getStrengthNum(this));
        // Acts once per drag, when the finger lifts: it saves the value, retints the overlay and
        // reports it, e.g. 50 is reported as 中 with 50.
        strength.setOnSeekBarChangeListener(new SeekBarStopListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                CommonUtils.saveStrengthNum(EyeProtectActivity.this, value);
                ShowFloatWindowUtils.getInstance(EyeProtectActivity.this).setBlueFilter(value);
                if (mTrackListener != null) {
                    mTrackListener.eyeProtectionModelStrengthSwitch(level(value), value);
                }
            }
        });
        SeekBar brightness = findViewById(R.id.eye_protect_brightness);
        // Starts at the current system brightness, or 128 if the setting has no value.
        brightness.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        brightness.setOnSeekBarChangeListener(new SeekBarStopListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setBrightness(seekBar.getProgress());
            }
        });

        // Restored before the listener is attached, for the same reason as the main switch.
        mTimingSwitch.setChecked(CommonUtils.getTimingSwitch(this));
        mTimingSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            CommonUtils.saveTimingSwitch(this, isChecked);
            // Turning timing on schedules both daily timers from the saved times; turning it off
            // cancels them through cancelTask.
            if (isChecked) {
                scheduleTiming(true);
                scheduleTiming(false);
            } else {
                ShowFloatWindowUtils.getInstance(this).cancelTask();
            }
            pageAction(isChecked ? "开启定时" : "关闭定时");
        });
        mStartTimeTv.setOnClickListener(v -> pickTime(true));
        mCloseTimeTv.setOnClickListener(v -> pickTime(false));
        showTimes();

        // Reports the permission state on every tap, and starts a request only when the permission
        // is missing.
        mPermissionTv.setOnClickListener(v -> {
            boolean allowed = canDrawOverlays();
            if (mTrackListener != null) {
                mTrackListener.getHasPermissionIsGetAccessibility(allowed);
            }
            if (!allowed) {
                requestPermission();
            }
        });
        // Paired with the unregister in onDestroy, so no events reach a destroyed page.
        EventBus.getDefault().register(this);
    }

    public void setEyeProtectTrackListener(EyeProtectTrackListener trackListener) {
        mTrackListener = trackListener;
    }

    /**
     * A field set at construction, so it exists before onCreate attaches it, and setSwitch can
     * reattach the same instance.
     */
    private final CompoundButton.OnCheckedChangeListener mSwitchListener = (button, isChecked) -> {
        // Turning on without overlay permission reverts the switch through setSwitch, which
        // detaches this listener, so the revert does not save false or hide the window. Nothing
        // else changes until the user grants the permission and turns the switch on again.
        if (isChecked && !canDrawOverlays()) {
            setSwitch(false);
            requestPermission();
            return;
        }
        CommonUtils.saveEyeProtectSwitch(this, isChecked);
        ShowFloatWindowUtils windowUtils = ShowFloatWindowUtils.getInstance(this);
        if (isChecked) {
            // The saved strength is applied before showing, so the overlay opens with the current
            // tint.
            windowUtils.setBlueFilter(CommonUtils.getStrengthNum(this));
            windowUtils.show(this, true);
        } else {
            windowUtils.hide(true);
        }
        // Any change, on or off, also dismisses the guide.
        mGuideView.setVisibility(View.GONE);
        if (mTrackListener != null) {
            mTrackListener.eyeProtectionIsOpen(isChecked);
        }
    };

    /** Shows a state that came from elsewhere (timers, the server) without acting on it again. */
    private void setSwitch(boolean checked) {
        // Detaching first keeps setChecked from running mSwitchListener; reattaching keeps later
        // user taps working.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(checked);
        mSwitch.setOnCheckedChangeListener(mSwitchListener);
    }

    /**
     * Delivered on the main thread, so setSwitch may touch the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEyeProtectEvent(OpenEyeProtectEvent event) {
        setSwitch(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEyeProtectEvent(CloseEyeProtectEvent event) {
        setSwitch(false);
    }

    private static String level(int strength) {
        // Groups 0 to 33 as 弱, 34 to 66 as 中, and 67 and up as 强; e.g. 33 gives 弱, 34 gives 中 and
        // 67 gives 强.
        return strength < 34 ? "弱" : strength < 67 ? "中" : "强";
    }

    /** The system brightness needs the write-settings permission; without it its screen opens. */
    private void setBrightness(int value) {
        // On M and later, without write-settings permission the value is dropped and the settings
        // screen opens; the user has to move the slider again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return;
        }
        // Automatic brightness is turned off first, so the system uses the level written next.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        if (mTrackListener != null) {
            mTrackListener.eyeProtectionModelBrightnessSwitch("手动", value);
        }
    }

    private void pickTime(boolean isStart) {
        TimingSetTimeDialog dialog = TimingSetTimeDialog.newInstance();
        dialog.setOnTimingSetTimeDialogListener((hour, minute) -> {
            // Stored as minutes after midnight, e.g. 22:30 becomes 22*60+30 = 1350.
            CommonUtils.saveTimingTime(this, isStart, hour * 60 + minute);
            showTimes();
            // Only the changed timer is rescheduled, and only while timing is on; otherwise the
            // new time is picked up when the timing switch is next turned on.
            if (mTimingSwitch.isChecked()) {
                scheduleTiming(isStart);
            }
            pageAction(isStart ? "设置开启时间" : "设置关闭时间");
        });
        dialog.show(getSupportFragmentManager(), "TimingSetTimeDialog");
    }

    private void showTimes() {
        mStartTimeTv.setText(format(CommonUtils.getTimingTime(this, true)));
        mCloseTimeTv.setText(format(CommonUtils.getTimingTime(this, false)));
    }

    private static String format(int minuteOfDay) {
        // Splits minutes back into hours and minutes, e.g. 1350 gives 22:30 and 420 gives 07:00;
        // Locale.US keeps the digits from following the device language.
        return String.format(Locale.US, "%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
    }

    /** The next time of day after now: today's if still ahead, else tomorrow's. */
    private void scheduleTiming(boolean isStart) {
        int minuteOfDay = CommonUtils.getTimingTime(this, isStart);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        next.set(Calendar.MINUTE, minuteOfDay % 60);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Uses <= so a time equal to now also moves to tomorrow. E.g. at 23:00 the default start
        // 1320 (22:00) is already past and is set for 22:00 tomorrow; the default close 420
        // (07:00) also moves to tomorrow.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (isStart) {
            ShowFloatWindowUtils.getInstance(this).startTimeTimer(this, next.getTimeInMillis());
        } else {
            ShowFloatWindowUtils.getInstance(this).closeTimeTimer(this, next.getTimeInMillis());
        }
    }

    private boolean canDrawOverlays() {
        // Below M the overlay permission is granted at install, so it always counts as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    /** Storage first, then the permission list (the overlay among them). */
    private void requestPermission() {
        if (mAutoPermissionUtils == null) {
            mAutoPermissionUtils = new AutoPermissionUtils(this);
        }
        mAutoPermissionUtils.startPermission(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the permission-list screen's result is reported, and the overlay permission is read
        // again instead of trusting resultCode.
        if (requestCode == AutoPermissionUtils.REQUEST_CODE_PERMISSION_LIST_ACTIVITY && mTrackListener != null) {
            if (canDrawOverlays()) {
                mTrackListener.getHasPermissionGetPermissionSuc(Build.BRAND);
            } else {
                mTrackListener.getHasPermissionGetPermissionFail(getString(R.string.eye_protect_permission_float));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the label reflects a permission just granted in
        // system settings.
        mPermissionTv.setText(canDrawOverlays() ? R.string.eye_protect_permission_on : R.string.eye_protect_permission_off);
    }

    private void pageAction(String action) {
        if (mTrackListener != null) {
            mTrackListener.eyeProtectionPageAction(action);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty start and progress callbacks let the two sliders act only when a drag ends, not on
     * every step.
     */
    private abstract static class SeekBarStopListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}
