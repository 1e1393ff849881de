/*
 * Connects InviteActivity's annotated fields and its click method to views found under a root
 * view. The one-argument constructor uses the window's decor view as that root. The two-argument
 * constructor looks up each required view, assigns the eight fields, and attaches a debouncing
 * listener to the five clickable views, each forwarding to target.onClick. unbind undoes this
 * once, clearing the fields and listeners, and throws if it is called again.
 */
package com.quavafen.stepaward.module.invite;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
import com.quavafen.stepaward.R;

public class InviteActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private InviteActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners; the back, copy,
     * second-invite and rule views have no field in the activity.
     */
    private View btnInviteView;
    private View backView;
    private View copyView;
    private View invite2View;
    private View ruleView;

    @UiThread
    public InviteActivity_ViewBinding(InviteActivity target) {
        // The activity's content must already be set, because the lookups search the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteActivity_ViewBinding(final InviteActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups throw, naming the field, when the id is missing or the
        // view has another type, so a layout mismatch fails at bind time.
        target.shareContentLayout = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'shareContentLayout'", RelativeLayout.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'qrCode'", ImageView.class);
        target.rvInviteList = Utils.findRequiredViewAsType(source, R.id.rv_invite_list, "field 'rvInviteList'", RecyclerView.class);
        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
        target.tvShareInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_share_invite_code, "field 'tvShareInviteCode'", TextView.class);
        target.tvInviteNums = Utils.findRequiredViewAsType(source, R.id.tv_invite_nums, "field 'tvInviteNums'", TextView.class);
        target.tvInvitateCoin = Utils.findRequiredViewAsType(source, R.id.tv_invitate_coin, "field 'tvInvitateCoin'", TextView.class);
        // btn_invite is both a field and a click target, so it is found once, then cast for the
        // field and given a listener.
        view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onClick'");
        target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
        btnInviteView = view;
        // The debouncing listener ignores clicks that come before the previous click has finished
        // being handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Method-only binding: the view is kept only so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_invite_2, "method 'onClick'");
        invite2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a second unbind throws instead of running
        // twice.
        InviteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareContentLayout = null;
        target.qrCode = null;
        target.rvInviteList = null;
        target.tvInviteCode = null;
        target.tvShareInviteCode = null;
        target.tvInviteNums = null;
        target.tvInvitateCoin = null;
        target.btnInvite = null;

        // Removing the listeners stops the views from referencing this binding and, through it,
        // the activity.
        btnInviteView.setOnClickListener(null);
        btnInviteView = null;
        backView.setOnClickListener(null);
        backView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        invite2View.setOnClickListener(null);
        invite2View = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
    }
}
