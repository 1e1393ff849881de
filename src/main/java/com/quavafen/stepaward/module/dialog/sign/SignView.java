/*
 * Draws a seven-day sign-in grid and a title that tells how far away the next cash reward is. Each
 * call to bindData rebuilds the cells from a SignInBean: days up to the sign count look signed,
 * days 1 to 3 fill the first row and days 4 to 7 the second. Day 3 and day 7 can show a red packet
 * or a gift box that wobbles and, when tapped, opens RedPacketDialog. A successful dialog result
 * posts RedPacketEvent so the host can reload its data.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到控件
 */
public class SignView extends FrameLayout {
    private LinearLayout firstLine;
    private LinearLayout secondLine;
    private TextView titleView;

    /**
     * bindData stores both so click tracking can attach the entry source and the counts.
     */
    private String enterSource;
    private SignInBean signInBean;

    public SignView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each constructor ends here: the layout is inflated into this view and the title and both
     * rows are cached.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_view, this, true);
        firstLine = findViewById(R.id.ll_first_line);
        secondLine = findViewById(R.id.ll_second_line);
        titleView = findViewById(R.id.tv_sign_title);
    }

    public void bindData(SignInBean signInBean, String enterSource) {
        this.signInBean = signInBean;
        this.enterSource = enterSource;
        // Clearing first lets bindData run again without duplicating day cells.
        firstLine.removeAllViews();
        secondLine.removeAllViews();
        int signCount = signInBean.getSignCount();
        String title;
        // Picks the nearest unclaimed goal. Example: signCount 1 with receiveTwoCoupon below 2
        // asks for 2 more days for the 2 yuan packet. signCount 4 with receiveThreeCoupon below 2
        // asks for 3 more days for the 3 yuan packet. Otherwise the title states the count, such
        // as 7.
        if (signCount < 3 && signInBean.getReceiveTwoCoupon() < 2) {
            title = String.format(Locale.CHINA, "再签到<font color='#FB8918'>%s天</font>可以获得<font color='#FB8918'>2元现金红包</font>", 3 - signCount);
        } else if (signCount > 2 && signCount < 7 && signInBean.getReceiveThreeCoupon() < 2) {
            title = String.format(Locale.CHINA, "再签到<font color='#FB8918'>%s天</font>可以获得<font color='#FB8918'>3元现金红包</font>", 7 - signCount);
        } else {
            title = String.format(Locale.CHINA, "已签到%s天，连续签到7天<font color='#FB8918'>领大礼</font>", signCount);
        }
        // Html.fromHtml turns the font tags into coloured spans.
        titleView.setText(Html.fromHtml(title));

        // Days run 1 to 7, and a day counts as signed when it is at or below signCount, so
        // signCount 4 marks days 1 to 4.
        for (int i = 1; i < 8; i++) {
            boolean isSigned = i <= signCount;

            // Inflated without a parent; the WRAP_CONTENT params apply when the cell is added to
            // its row.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_view_item, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ((TextView) itemView.findViewById(R.id.tv_day)).setText(i + "");

            if (isSigned) {
                ((TextView) itemView.findViewById(R.id.tv_day)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) itemView.findViewById(R.id.tv_day_label)).setTextColor(Color.parseColor("#ffffff"));
            } else {
                ((TextView) itemView.findViewById(R.id.tv_day)).setTextColor(Color.parseColor("#B4B4B4"));
                ((TextView) itemView.findViewById(R.id.tv_day_label)).setTextColor(Color.parseColor("#B4B4B4"));
            }

            itemView.findViewById(R.id.item_content).setBackgroundResource(isSigned ? R.drawable.icon_sign_item_view_selected : R.drawable.icon_sign_item_view);
            // The light stays hidden unless a signed day 3 or day 7 shows a red packet.
            itemView.findViewById(R.id.iv_light).setVisibility(View.GONE);
            if (i == 3) {
                // Day 3: receiveTwoCoupon of 2 shows a plain coin; any other value shows the 2
                // yuan packet, which is tappable and animated only once day 3 is signed.
                if (signInBean.getReceiveTwoCoupon() == 2) {
                    ((ImageView) itemView.findViewById(R.id.iv_coin)).setImageResource(isSigned ? R.drawable.icon_sign_coin_open : R.drawable.icon_sign_coin);
                } else {
                    ((ImageView) itemView.findViewById(R.id.iv_coin)).setImageResource(R.drawable.icon_sign_in_two_yuan_redpacket);
                    if (isSigned) {
                        itemView.findViewById(R.id.iv_coin).setOnClickListener(view -> onTwoYuanClick(view));
                        itemView.findViewById(R.id.iv_light).setVisibility(View.VISIBLE);
                        setRedPacketAnim(itemView.findViewById(R.id.iv_coin));
                    }
                }
            } else if (i == 7) {
                // Day 7 by receiveThreeCoupon: below 2 a 3 yuan packet, 3 or 4 a gift box, 5 an
                // opened box, and 2 or anything above 5 a plain coin; only signed packets and
                // boxes respond to taps.
                if (signInBean.getReceiveThreeCoupon() < 2) {
                    /**
                     * 红包
                     */
                    ((ImageView) itemView.findViewById(R.id.iv_coin)).setImageResource(R.drawable.icon_sign_in_three_yuan_redpacket);
                    if (isSigned) {
                        itemView.findViewById(R.id.iv_light).setVisibility(View.VISIBLE);
                        setRedPacketAnim(itemView.findViewById(R.id.iv_coin));
                        itemView.findViewById(R.id.iv_coin).setOnClickListener(view -> onThreeYuanClick(view));
                    }
                } else if (signInBean.getReceiveThreeCoupon() > 2 && signInBean.getReceiveThreeCoupon() < 5) {
                    /**
                     * 礼盒开启
                     */
                    ((ImageView) itemView.findViewById(R.id.iv_coin)).setImageResource(R.drawable.icon_sign_in_item_gift);
                    if (isSigned) {
                        setRedPacketAnim(itemView.findViewById(R.id.iv_coin));
                        itemView.findViewById(R.id.iv_coin).setOnClickListener(view -> onGiftClick(view));
                    }
                } else if (signInBean.getReceiveThreeCoupon() == 5) {
                    ((ImageView) itemView.findViewById(R.id.iv_coin)).setImageResource(R.drawable.icon_sign_in_item_gift_open);
                } else {
                    ((ImageView) itemView.findViewById(R.id.iv_coin)).setImageResource(isSigned ? R.drawable.icon_sign_coin_open : R.drawable.icon_sign_coin);
                }
            } else {
                ((ImageView) itemView.findViewById(R.id.iv_coin)).setImageResource(isSigned ? R.drawable.icon_sign_coin_open : R.drawable.icon_sign_coin);
            }

            // Example: i of 3 lands in the first row, and i of 4 starts the second.
            if (i < 4) {
                firstLine.addView(itemView, lp);
            } else {
                secondLine.addView(itemView, lp);
            }
        }
    }

    /**
     * Opens the red-packet dialog with status 1, 2 yuan and ad id 661, then logs the tap.
     */
    @SensorsDataInstrumented
    private void onTwoYuanClick(View view) {
        // 点击获取红包
        showRedPacketDialog(1, 2, "661");
        trackClick("2元点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onThreeYuanClick(View view) {
        // 点击获取红包
        showRedPacketDialog(2, 3, "662");
        trackClick("3元点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The gift box reuses the dialog with status 3 and a cash amount of 0.
     */
    @SensorsDataInstrumented
    private void onGiftClick(View view) {
        // 点击获取礼物
        showRedPacketDialog(3, 0, "662");
        trackClick("礼盒点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showRedPacketDialog(int status, int cashYuan, String adId) {
        new RedPacketDialog(getContext()).show(status, cashYuan, adId, SignView::onRedPacketDialogResult);
    }

    /**
     * Only result 1 posts RedPacketEvent; SignInResultDialogActivity answers it by requesting sign
     * data again.
     */
    private static void onRedPacketDialogResult(int result) {
        if (result == 1) {
            EventBus.getDefault().post(new RedPacketEvent());
        }
    }

    /**
     * Rocks the view between -10 and 10 degrees about its centre, 300 ms per swing, reversing
     * forever.
     */
    private void setRedPacketAnim(View targetView) {
        RotateAnimation rotateAnimation = new RotateAnimation(-10, 10,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //启动动画
        targetView.startAnimation(rotateAnimation);
    }

    private void trackClick(String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("sign_in_state", eventName);
        map.put("sign_in_enter", enterSource);
        // The counts are added only after bindData has stored a bean.
        if (signInBean != null) {
            map.put("total_day", signInBean.getSignCount());
            map.put("sign_in_times", signInBean.getSignRemainCount());
        }
        StatisticsManager.getInstance(getContext()).trackEvent("jbb_sign_in", map);
    }
}
