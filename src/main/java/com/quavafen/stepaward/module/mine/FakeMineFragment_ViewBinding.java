/*
 * Connects FakeMineFragment's annotated fields and click handler to the views of an inflated
 * layout. The constructor looks up each required view by id, casts it where the fragment holds a
 * field, and assigns it to the target. It keeps its own reference to every clickable view so that
 * unbind can detach the listeners. Each listener forwards the clicked view to
 * target.onViewClicked, which picks the action by id. unbind empties the fragment's fields and
 * listeners once; a second call fails.
 */
package com.quavafen.stepaward.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.stepaward.R;

public class FakeMineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
     */
    private FakeMineFragment target;

    /**
     * Kept only so that unbind can remove the click listener from each of these views.
     */
    private View viewPrivacyPolicy;
    private View viewFeedback;
    private View viewNickName;
    private View viewUserAgreement;
    private View viewLogout;
    private View viewLogoutZX;
    private View viewAvatar;
    private View viewAboutUs;
    private View viewPushSwitch;

    @UiThread
    public FakeMineFragment_ViewBinding(final FakeMineFragment target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw if the id is missing from the layout or the view has a
        // different type, so a layout change surfaces here at bind time.
        target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
        target.imBg = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imBg'", ImageView.class);
        // Views that are both fields and click targets are found once, cast for the field, then
        // given a listener.
        view = Utils.findRequiredView(source, R.id.textView6, "field 'tvNickName' and method 'onViewClicked'");
        target.tvNickName = Utils.castView(view, R.id.textView6, "field 'tvNickName'", TextView.class);
        viewNickName = view;
        // The debouncing listener suppresses rapid repeat taps, so double taps do not start two
        // logout requests or open two pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The anonymous listener captures target, so the view keeps the fragment reachable
                // until unbind removes the listener.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView4, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view, R.id.imageView4, "field 'ivAvatar'", ImageView.class);
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound as a field only; no click listener is attached.
        target.mActivitySettingDebugInfo = Utils.findRequiredViewAsType(source, R.id.activity_setting_debug_info, "field 'mActivitySettingDebugInfo'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.relativeLayout5, "field 'viLogoutZX' and method 'onViewClicked'");
        target.viLogoutZX = Utils.castView(view, R.id.relativeLayout5, "field 'viLogoutZX'", RelativeLayout.class);
        viewLogoutZX = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.beanLayout = Utils.findRequiredViewAsType(source, R.id.layout_mine_bean, "field 'beanLayout'", LinearLayout.class);
        target.mIvPushSwitch = Utils.findRequiredViewAsType(source, R.id.iv_push_switch, "field 'mIvPushSwitch'", ImageView.class);
        // These rows have no field in the fragment; they are looked up only to attach the shared
        // click handler.
        view = Utils.findRequiredView(source, R.id.relativeLayout, "method 'onViewClicked'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout2, "method 'onViewClicked'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout3, "method 'onViewClicked'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout4, "method 'onViewClicked'");
        viewAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The push-switch row; its handler toggles the stored flag in the fragment.
        view = Utils.findRequiredView(source, R.id.relativeLayout6, "method 'onViewClicked'");
        viewPushSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FakeMineFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so any later unbind fails fast.
        this.target = null;

        target.tvCoin = null;
        target.imBg = null;
        target.tvNickName = null;
        target.ivAvatar = null;
        target.tvLogout = null;
        target.mActivitySettingDebugInfo = null;
        target.viLogoutZX = null;
        target.beanLayout = null;
        target.mIvPushSwitch = null;

        // Removing each listener drops the captured fragment reference held by the view, and then
        // the stored view reference is cleared.
        viewNickName.setOnClickListener(null);
        viewNickName = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewLogoutZX.setOnClickListener(null);
        viewLogoutZX = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewAboutUs.setOnClickListener(null);
        viewAboutUs = null;
        viewPushSwitch.setOnClickListener(null);
        viewPushSwitch = null;
    }
}
