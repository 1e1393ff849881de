/*
 * Runs a red-packet rain game. Twenty packet images are stacked in the container with only the
 * first few visible, and an animated finger hint points at the first one. Tapping the first packet
 * starts the fall of the rest, a once-per-second countdown from 10, and tracking. Each tap counts
 * a catch, shows 10 coins per catch and shrinks the packet away. The round ends either when the
 * countdown reaches zero or when all 20 packets are caught; that sends one award request with the
 * catch count. Success shows TimeOutDialog with the server's multiple and coin, and failure shows
 * a toast and finishes. A result for REQUEST_CODE_SHOW_AWARD posts a RedPacketRainEvent and closes
 * the screen.
 */
package com.quavafen.stepaward.module.redpacket_rain;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.module.redpacket_rain.model.bean.RespAwardInfo;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RedPacketRainEvent;
import unnamed.RedPacketRainModel;

@Route(path = "/rain/packet")
public class RedPacketRainActivity extends BaseActivity {
    /**
     * The only request code onActivityResult reacts to; any other result leaves the screen open.
     */
    public static final int REQUEST_CODE_SHOW_AWARD = 109;

    @BindView(R.id.tv_coin_reward)
    TickerView tvCoinReward;

    // 红包数量
    private final static int GIFT_COUNT = 20;

    // 初始显示数量
    private int initShowCount = 5;

    // 速度, 单位 像素/毫秒
    private static float SPEED = 0.6f;

    /**
     * Number of packets tapped. It drives the displayed amount (times 10), the end check against
     * GIFT_COUNT, and the count sent with the award request.
     */
    private int receiveCount = 0;

    /**
     * Seconds left. Each timer tick displays the value and then decrements it; catching every
     * packet sets it to 0.
     */
    private int countdown = 10;

    /**
     * False until the first packet is tapped; while false, taps on every other packet are ignored.
     */
    private boolean isStartAnim;
    /**
     * Makes timeOut send its request only once, even though both the last catch and the countdown
     * ending call it.
     */
    private boolean openingReward;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    @BindView(R.id.tv_countdown)
    TextView tvCountdown;

    @BindView(R.id.guide_group)
    LinearLayout guideGroup;
    /**
     * Created on the first packet tap only; cancelled when the countdown ends and in onDestroy.
     */
    private Timer mTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_red_packet_rain;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {
        // gift高度
        int giftHeight = getResources().getDimensionPixelOffset(R.dimen.cpt_86dp);
        int guideHeight = getResources().getDimensionPixelOffset(R.dimen.cpt_150dp);
        // Drops to 3 visible packets when 6 rows do not fit above the guide area. For example,
        // giftHeight 258 px on a 1920 px screen with a 450 px guide gives 6 × 258 = 1548 > 1470,
        // so 3 are used.
        if ((initShowCount + 1) * giftHeight > ScreenUtils.getAppScreenHeight() - guideHeight) {
            initShowCount = 3;
        }

        for (int i = 0; i < GIFT_COUNT; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_red_packet_rain);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, giftHeight);
            // 这里按照初始显示的数量偏移位置
            imageView.setTranslationY((initShowCount - i) * giftHeight);
            if (i > initShowCount - 1) {
                imageView.setVisibility(View.INVISIBLE);
            }
            // 右左中顺序排列
            if (i == 0) {
                // The first packet gets a fixed id and right alignment with a margin, and the
                // finger hint and guide text are placed against it.
                imageView.setId(R.id.iv_red_packet_rain);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.cpt_64dp), 0);
            } else {
                // The rest cycle by i % 3: 1 left, 2 centre, 0 right, so 1, 4, 7… are left and 3,
                // 6, 9… are right.
                int align = i % 3;
                if (align == 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else if (align == 1) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
            rlContainer.addView(imageView, layoutParams);
            if (i == 0) {
                // Puts the guide text 24dp below the first packet, and the finger at 70% of the
                // packet height over it.
                guideGroup.setTranslationY(imageView.getTranslationY() + giftHeight + getResources().getDimensionPixelOffset(R.dimen.cpt_24dp));
                guideGroup.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams fingerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fingerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ImageView redPacketRainGuide = new ImageView(imageView.getContext());
                redPacketRainGuide.setId(R.id.iv_red_packet_rain_guide);
                redPacketRainGuide.setImageResource(R.drawable.icon_red_packet_rain_finger);
                redPacketRainGuide.setTranslationY(imageView.getTranslationY() + giftHeight * 0.7f);
                rlContainer.addView(redPacketRainGuide, fingerLayoutParams);
                // The finger moves 50 px up and left and back every 500 ms, indefinitely, because
                // of REVERSE mode with infinite repeats.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                        redPacketRainGuide, PropertyValuesHolder.ofFloat("translationY", redPacketRainGuide.getTranslationY(), redPacketRainGuide.getTranslationY() - 50),
                        PropertyValuesHolder.ofFloat("translationX", redPacketRainGuide.getTranslationX(), redPacketRainGuide.getTranslationX() - 50)
                );
                animator.setDuration(500);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.start();
            }
            int finalI = i;
            imageView.setOnClickListener(v -> {
                // 还没开始时，只有第一个可以点击
                if (finalI != 0 && !isStartAnim) {
                    return;
                }
                // Making the view unclickable ensures each packet counts only once.
                receiveCount++;
                v.setClickable(false);
                if (finalI == 0) {
                    isStartAnim = true;
                    // The finger view is looked up in the container by id because it is a local
                    // view added only for packet 0.
                    rlContainer.findViewById(R.id.iv_red_packet_rain_guide).setVisibility(View.GONE);
                    this.findViewById(R.id.guide_group).setVisibility(View.GONE);
                    startDownAnim();
                    mTimer = new Timer();
                    // A delay of 0 makes the first tick show "10s" at once; the shared TimerTask
                    // is scheduled only here, and only once because packet 0 becomes unclickable.
                    mTimer.schedule(timerTask, 0, 1000);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cash_rain_state", "点击红包引导");
                        StatisticsManager.getInstance(this).track("op_cash_rain", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                clickAnim(v);
                // Display only, for example 7 taps shows "70"; the awarded amount comes from the
                // server response.
                tvCoinReward.setText((receiveCount * 10) + "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cash_rain_state", "点击红包");
                    jsonObject.put("cash_click_number", receiveCount);
                    StatisticsManager.getInstance(this).track("op_cash_rain", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cash_rain_state", "红包雨展示");
            StatisticsManager.getInstance(this).track("op_cash_rain", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下落动画
     */
    private void startDownAnim() {
        // 从1开始，跳过已点击的第一个红包
        for (int i = 1; i < rlContainer.getChildCount(); i++) {
            // Child 0 is the first packet and child 1 is the finger hint added right after it, so
            // the finger is skipped by id.
            View view = rlContainer.getChildAt(i);
            if (view.getId() == R.id.iv_red_packet_rain_guide) {
                continue;
            }
            view.setVisibility(View.VISIBLE);
            int startY = (int) view.getTranslationY();
            int finalHeight = ScreenUtils.getAppScreenHeight();
            ValueAnimator animator = ValueAnimator.ofInt(startY, finalHeight);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> view.setTranslationY((int) animation.getAnimatedValue()));
            // Duration is distance divided by SPEED in px/ms, so every packet falls at the same
            // speed. For example, from 0 to 1920 px takes 3200 ms, while from −1032 px it takes
            // 2952 / 0.6 = 4920 ms.
            animator.setDuration((long) ((finalHeight - startY) / SPEED));
            animator.start();
        }
    }

    /**
     * 点击动画
     */
    private void clickAnim(View v) {
        // Drops the packet 300 px while shrinking its scale from 1 to 0 over 500 ms.
        v.clearAnimation();
        // 下移并由大变小，从 1.0 到 0
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v, PropertyValuesHolder.ofFloat("translationY", v.getTranslationY(), v.getTranslationY() + 300),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        );
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked when each shrink ends, so catching the last packet ends the round after
                // its animation. Setting countdown to 0 makes the next timer tick end the display
                // too.
                if (receiveCount == GIFT_COUNT) {
                    countdown = 0;
                    timeOut();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SHOW_AWARD:
                // Reacts to this request code whatever the result code, then closes the rain
                // screen.
                EventBus.getDefault().post(new RedPacketRainEvent());
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 时间到
     */
    private void timeOut() {
        if (openingReward) {
            return;
        }
        openingReward = true;
        // receiveCount is sent as the catch count.
        new RedPacketRainModel(getApplicationContext()).requestAward(receiveCount, new NetworkResultHelper() {
            @Override
            public void onSuccess(Object data) {
                showRewardDialog((RespAwardInfo) data);
            }

            @Override
            public void onFail(CommonServerError error) {
                // On failure the server message is shown and the screen closes without a dialog.
                ToastUtils.showShort(error.getMessage());
                finish();
            }
        });
    }

    private void showRewardDialog(RespAwardInfo data) {
        // 显示获取奖励弹窗
        new TimeOutDialog(this).show(data.getMultiple(), data.getCoin());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if the first packet was never tapped.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the view updates are posted to the UI
            // thread.
            runOnUiThread(() -> updateCountdown());
        }

        private void updateCountdown() {
            // Display comes before the decrement, so ticks read 10s down to 0s over about ten
            // seconds. At 0 the timer stops, every packet and the finger are removed, the end
            // label replaces the count, and the award is requested.
            tvCountdown.setText(countdown + "s");
            if (countdown <= 0) {
                mTimer.cancel();
                rlContainer.removeAllViews();
                tvCountdown.setText("奖励结束");
                timeOut();
            }
            countdown--;
        }
    };
}
