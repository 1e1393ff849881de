/*
 * Shows the rain's award as a separate activity, Screen, started for result under
 * RedPacketRainActivity.REQUEST_CODE_SHOW_AWARD with multiple and coin as extras. Screen writes
 * both into its texts. On the OK tap it sets RESULT_OK and finishes, so the result returns to the
 * activity that was passed in, under that request code.
 */
package com.quavafen.stepaward.module.redpacket_rain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * 红包雨结束弹窗：shows the award; closing it answers the rain's request 109.
 */
public class TimeOutDialog {

    private final Activity mActivity;

    public TimeOutDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Needs an Activity, because startActivityForResult sends the result back to it.
     */
    public void show(int multiple, int coin) {
        mActivity.startActivityForResult(new Intent(mActivity, Screen.class)
                .putExtra("multiple", multiple).putExtra("coin", coin), RedPacketRainActivity.REQUEST_CODE_SHOW_AWARD);
    }

    public static class Screen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Missing extras show 0 coins and a multiple of 1.
            setContentView(R.layout.dialog_red_packet_rain_time_out);
            ((TextView) findViewById(R.id.tv_rain_award_coin)).setText("获得" + getIntent().getIntExtra("coin", 0) + "金豆");
            ((TextView) findViewById(R.id.tv_rain_award_multiple)).setText("已翻" + getIntent().getIntExtra("multiple", 1) + "倍");
            findViewById(R.id.tv_rain_award_ok).setOnClickListener(v -> {
                // Leaving by back skips this line, so the result stays RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            });
        }
    }
}
