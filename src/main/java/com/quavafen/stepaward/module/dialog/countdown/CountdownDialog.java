/*
 * A modal dialog that cannot be cancelled shows a mm:ss countdown from the given milliseconds,
 * ticking once a second, and closes itself when the time runs out. Calling show starts the timer,
 * and onStop cancels the timer and drops it, so the next show builds a fresh one. The close button
 * and the timer's expiry both go through dismiss, which reports onDismissed. The OK button only
 * reports onConfirmed and leaves closing the dialog to the listener.
 */
package com.quavafen.stepaward.module.dialog.countdown;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;

public class CountdownDialog extends Dialog {

    private CountdownTicker timer;
    private TextView countdownText;
    /**
     * May be null; both callbacks are checked before use, so a null listener just means clicks and
     * expiry have no outside effect.
     */
    private CountdownDialogListener listener = null;
    private long countdownMillis;
    private Activity activity;

    public CountdownDialog(Activity activity, long countdownMillis, CountdownDialogListener listener) {
        super(activity, R.style.common_dialog_with_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, Back and outside touches do nothing, so only the two buttons or the
        // timer can end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        this.countdownMillis = countdownMillis;
        this.activity = activity;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.countdown_dialog_layout, null, false);
        countdownText = dialogView.findViewById(R.id.countdown_num);
        // Closing goes through the overridden dismiss, so the listener also receives onDismissed.
        dialogView.findViewById(R.id.close_btn).setOnClickListener(v -> onCloseClicked(v));
        dialogView.findViewById(R.id.ok_btn).setOnClickListener(v -> onOkClicked(v));
        setContentView(dialogView);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkClicked(View v) {
        // OK does not dismiss; the listener must call dismiss itself if the dialog should close.
        if (listener != null) {
            listener.onConfirmed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        super.show();
        startCountdown();
    }

    private void startCountdown() {
        // The timer is created lazily with the duration given at construction, so it is rebuilt
        // only after onStop has nulled it.
        if (timer == null) {
            timer = new CountdownTicker(countdownMillis, 1000);
        }
        // Cancelling first means a second show while the timer is running restarts from the full
        // duration instead of leaving an old count running.
        timer.cancel();
        timer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs when the dialog is dismissed; nulling the timer lets a later show create a
        // new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void dismiss() {
        // Each dismissal from the close button, the timer expiry, the listener or the host
        // activity notifies onDismissed once per call.
        super.dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    private class CountdownTicker extends CountDownTimer {

        public CountdownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the sub-second part, e.g. 125400 ms becomes 125 s, giving min
            // 2 and sec 5 and the text "02:05". Minutes are not capped, so 6000 s shows "100:00".
            millisUntilFinished = millisUntilFinished / 1000;
            int min = (int) (millisUntilFinished / 60);
            int sec = (int) (millisUntilFinished % 60);
            StringBuilder sb = new StringBuilder();
            sb.append((min < 10 ? "0" + min : min + "") + ":");
            sb.append(sec < 10 ? "0" + sec : sec + "");
            countdownText.setText(sb);
        }

        @Override
        public void onFinish() {
            // Expiry uses the outer dismiss so the listener sees it exactly like a close click.
            CountdownDialog.this.dismiss();
        }
    }

    public interface CountdownDialogListener {
        void onConfirmed();

        void onDismissed();
    }
}
