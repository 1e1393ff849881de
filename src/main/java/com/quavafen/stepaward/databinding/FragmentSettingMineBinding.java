/*
 * Gives typed access to the views of the fragment_setting_mine layout: sixteen required children
 * under a LinearLayout root. The two inflate methods inflate that layout and funnel into bind,
 * which can also be called directly on a root inflated elsewhere. bind resolves every child by id
 * in a fixed sequence and builds the binding only when all of them are found; otherwise it throws
 * naming the first absent id. The resulting object is immutable and all its public fields are
 * non-null.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavafen.stepaward.R;

/**
 * contain layout views
 */
@SuppressWarnings("unused")
public final class FragmentSettingMineBinding implements ViewBinding {

    /**
     * Must be a LinearLayout because bind casts whatever root it receives to this type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout activityLogout;

    @NonNull
    public final RelativeLayout activitySettingAboutUs;

    @NonNull
    public final ImageView activitySettingAboutUsIcon;

    @NonNull
    public final RelativeLayout activitySettingFeedback;

    @NonNull
    public final ImageView activitySettingFeedbackIcon;

    @NonNull
    public final RelativeLayout activitySettingPrivateProtocol;

    @NonNull
    public final ImageView activitySettingPrivateProtocolIcon;

    @NonNull
    public final RelativeLayout activitySettingUserProtocol;

    @NonNull
    public final ImageView activitySettingUserProtocolIcon;

    @NonNull
    public final LinearLayout activityWechatLogin;

    /**
     * Kept as a plain View, so any view class with this id satisfies the lookup.
     */
    @NonNull
    public final View fadeStatusBar;

    /**
     * Typed as FrameLayout, so the view with this id must be a FrameLayout or the assignment from
     * findViewById fails with ClassCastException.
     */
    @NonNull
    public final FrameLayout flTitle;

    @NonNull
    public final ImageView ivLogoutBtn;

    @NonNull
    public final TextView tvMessagePush;

    @NonNull
    public final TextView tvMineTitle;

    @NonNull
    public final TextView tvWechatLogin;

    /**
     * Private so instances come only from bind, which guarantees every argument was found under
     * the same root before this runs.
     */
    private FragmentSettingMineBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout activityLogout,
            @NonNull RelativeLayout activitySettingAboutUs,
            @NonNull ImageView activitySettingAboutUsIcon,
            @NonNull RelativeLayout activitySettingFeedback,
            @NonNull ImageView activitySettingFeedbackIcon,
            @NonNull RelativeLayout activitySettingPrivateProtocol,
            @NonNull ImageView activitySettingPrivateProtocolIcon,
            @NonNull RelativeLayout activitySettingUserProtocol,
            @NonNull ImageView activitySettingUserProtocolIcon,
            @NonNull LinearLayout activityWechatLogin, @NonNull View fadeStatusBar,
            @NonNull FrameLayout flTitle, @NonNull ImageView ivLogoutBtn,
            @NonNull TextView tvMessagePush, @NonNull TextView tvMineTitle,
            @NonNull TextView tvWechatLogin) {
        this.rootView = rootView;
        this.activityLogout = activityLogout;
        this.activitySettingAboutUs = activitySettingAboutUs;
        this.activitySettingAboutUsIcon = activitySettingAboutUsIcon;
        this.activitySettingFeedback = activitySettingFeedback;
        this.activitySettingFeedbackIcon = activitySettingFeedbackIcon;
        this.activitySettingPrivateProtocol = activitySettingPrivateProtocol;
        this.activitySettingPrivateProtocolIcon = activitySettingPrivateProtocolIcon;
        this.activitySettingUserProtocol = activitySettingUserProtocol;
        this.activitySettingUserProtocolIcon = activitySettingUserProtocolIcon;
        this.activityWechatLogin = activityWechatLogin;
        this.fadeStatusBar = fadeStatusBar;
        this.flTitle = flTitle;
        this.ivLogoutBtn = ivLogoutBtn;
        this.tvMessagePush = tvMessagePush;
        this.tvMineTitle = tvMineTitle;
        this.tvWechatLogin = tvWechatLogin;
    }

    /**
     * Hands back the root that bind received, already typed as LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingMineBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root is inflated without container layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout root itself; attaching
        // is done by the explicit addView below instead.
        View root = inflater.inflate(R.layout.fragment_setting_mine, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent makes addView throw a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingMineBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it holds the id of the view that was
        // missing.
        int id;
        // Any null lookup breaks out of this labeled block to the error path after it; the return
        // inside is reached only if all sixteen views are found.
        missingId:
        {
            // The order of these lookups decides which id is reported: with both fl_title and
            // tv_mine_title missing, the break at fl_title fires first and only fl_title appears
            // in the message.
            id = R.id.activity_logout;
            RelativeLayout activityLogout = rootView.findViewById(id);
            if (activityLogout == null) {
                break missingId;
            }

            id = R.id.activity_setting_about_us;
            RelativeLayout activitySettingAboutUs = rootView.findViewById(id);
            if (activitySettingAboutUs == null) {
                break missingId;
            }

            id = R.id.activity_setting_about_us_icon;
            ImageView activitySettingAboutUsIcon = rootView.findViewById(id);
            if (activitySettingAboutUsIcon == null) {
                break missingId;
            }

            id = R.id.activity_setting_feedback;
            RelativeLayout activitySettingFeedback = rootView.findViewById(id);
            if (activitySettingFeedback == null) {
                break missingId;
            }

            id = R.id.activity_setting_feedback_icon;
            ImageView activitySettingFeedbackIcon = rootView.findViewById(id);
            if (activitySettingFeedbackIcon == null) {
                break missingId;
            }

            id = R.id.activity_setting_private_protocol;
            RelativeLayout activitySettingPrivateProtocol = rootView.findViewById(id);
            if (activitySettingPrivateProtocol == null) {
                break missingId;
            }

            id = R.id.activity_setting_private_protocol_icon;
            ImageView activitySettingPrivateProtocolIcon = rootView.findViewById(id);
            if (activitySettingPrivateProtocolIcon == null) {
                break missingId;
            }

            id = R.id.activity_setting_user_protocol;
            RelativeLayout activitySettingUserProtocol = rootView.findViewById(id);
            if (activitySettingUserProtocol == null) {
                break missingId;
            }

            id = R.id.activity_setting_user_protocol_icon;
            ImageView activitySettingUserProtocolIcon = rootView.findViewById(id);
            if (activitySettingUserProtocolIcon == null) {
                break missingId;
            }

            id = R.id.activity_wechat_login;
            LinearLayout activityWechatLogin = rootView.findViewById(id);
            if (activityWechatLogin == null) {
                break missingId;
            }

            id = R.id.fade_status_bar;
            // findViewById checks rootView itself and every descendant, so this view need not be a
            // direct child.
            View fadeStatusBar = rootView.findViewById(id);
            if (fadeStatusBar == null) {
                break missingId;
            }

            id = R.id.fl_title;
            FrameLayout flTitle = rootView.findViewById(id);
            if (flTitle == null) {
                break missingId;
            }

            id = R.id.iv_logout_btn;
            ImageView ivLogoutBtn = rootView.findViewById(id);
            if (ivLogoutBtn == null) {
                break missingId;
            }

            id = R.id.tv_message_push;
            TextView tvMessagePush = rootView.findViewById(id);
            if (tvMessagePush == null) {
                break missingId;
            }

            id = R.id.tv_mine_title;
            TextView tvMineTitle = rootView.findViewById(id);
            if (tvMineTitle == null) {
                break missingId;
            }

            id = R.id.tv_wechat_login;
            TextView tvWechatLogin = rootView.findViewById(id);
            if (tvWechatLogin == null) {
                break missingId;
            }

            // The cast throws ClassCastException when rootView is not a LinearLayout, even after
            // all lookups succeed.
            return new FragmentSettingMineBinding((LinearLayout) rootView, activityLogout,
                    activitySettingAboutUs, activitySettingAboutUsIcon, activitySettingFeedback,
                    activitySettingFeedbackIcon, activitySettingPrivateProtocol,
                    activitySettingPrivateProtocolIcon, activitySettingUserProtocol,
                    activitySettingUserProtocolIcon, activityWechatLogin, fadeStatusBar, flTitle,
                    ivLogoutBtn, tvMessagePush, tvMineTitle, tvWechatLogin);
        }
        // Converts the numeric id to its full package:type/name string so the error shows which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps the @NonNull promise on bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
