/*
 * A non-cancelable dialog in which the user picks an hour and a minute on two wheel pickers.
 * onViewCreated looks up the wheels and wires their selection listeners and the confirm button,
 * then initData fills the wheels with 00–23 and 00–59 and moves them to the current time. mHour
 * and mMinute start at the current time, change as the wheels are scrolled, and are handed to
 * OnTimingSetTimeDialogListener.onTime when the confirm button is pressed. show and dismiss are
 * overridden so both tolerate being called after the host's state is saved.
 */
package com.obbevan.eyeprotectionlib.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.obbevan.eyeprotectionlib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimingSetTimeDialog extends DialogFragment {

    /**
     * Receives the chosen time on confirm; while it is null the confirm button only dismisses.
     */
    private OnTimingSetTimeDialogListener mOnTimingSetTimeDialogListener;
    private LoopView mHourLv, mMinuteLv;
    private List<String> mMinuteData, mHourData;
    /**
     * Because list entry i is the number i, a wheel index equals the hour or minute it shows, so
     * indexes are stored as values directly.
     */
    private int mHour, mMinute;

    public TimingSetTimeDialog() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty; nothing is read back from it.
     */
    public static TimingSetTimeDialog newInstance() {
        TimingSetTimeDialog dialog = new TimingSetTimeDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.common_dialog_with_dim);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content is set, which
        // DialogFragment does only after this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_timing_set_time_dialog, container, false);

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHourLv = view.findViewById(R.id.date_loopView);
        mMinuteLv = view.findViewById(R.id.date_loopView1);
        // The selected row and the outer rows get separate colors on both wheels.
        mHourLv.setCenterTextColor(Color.parseColor("#4AD397"));
        mMinuteLv.setCenterTextColor(Color.parseColor("#4AD397"));
        mHourLv.setOuterTextColor(Color.parseColor("#e7e4e7"));
        mMinuteLv.setOuterTextColor(Color.parseColor("#e7e4e7"));
        view.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The listener gets whatever mHour and mMinute hold now, which is the current time
                // if neither wheel was scrolled.
                if (mOnTimingSetTimeDialogListener != null) {
                    mOnTimingSetTimeDialogListener.onTime(mHour, mMinute);
                }
                // This calls the overridden dismiss, so closing also works after state has been
                // saved.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Selection callbacks fire on scrolling; without a scroll the values set in initData
        // stand.
        mHourLv.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mHour = index;
            }
        });
        mMinuteLv.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mMinute = index;
            }
        });
        // initData needs both wheels, which are found above.
        initData();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is 310 dp in pixels; for example density 2.625 gives 310 × 2.625 + 0.5 =
            // 814.25, so 814 px. Cancelling by back or outside touch is turned off, so only the
            // confirm button closes it.
            getDialog().getWindow().setLayout(dp2px(310), WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

    /**
     * Needs an attached activity; adding 0.5 before the int cast rounds to the nearest pixel
     * instead of truncating.
     */
    private int dp2px(int dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5F);
    }

    private void initData() {
        mMinuteData = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Single digits get a leading zero so every label has two digits, for example 5
            // becomes "05".
            if (i < 10) {
                mMinuteData.add("0" + i);
            } else {
                mMinuteData.add(i + "");
            }
        }
        mHourData = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                mHourData.add("0" + i);
            } else {
                mHourData.add(i + "");
            }
        }
        mHourLv.setItems(mHourData);
        mMinuteLv.setItems(mMinuteData);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY runs 0–23 and MINUTE 0–59, matching the wheel indexes, so they serve as
        // initial positions unchanged.
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        mHourLv.setInitPosition(mHour);
        mMinuteLv.setInitPosition(mMinute);
    }

    public void setOnTimingSetTimeDialogListener(OnTimingSetTimeDialogListener onTimingSetTimeDialogListener) {
        mOnTimingSetTimeDialogListener = onTimingSetTimeDialogListener;
    }

    @Override
    public void show(@NonNull FragmentManager fm, @Nullable String tag) {
        // commitAllowingStateLoss avoids an exception when showing after onSaveInstanceState, at
        // the cost that the dialog may not be restored afterwards.
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Dismissing without the state check lets the confirm handler close the dialog even after
        // the host saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override here forwards to the analytics tracking helper after calling
        // super.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnTimingSetTimeDialogListener {
        void onTime(int hour, int minute);
    }

}
