/*
 * Builds the "mine" settings screen, which shows login state and links to feedback, the user
 * protocol, about us, the privacy policy and a logout page, plus a message-push switch. The layout
 * is inflated in onCreateView, and onViewCreated then binds the view fields, attaches the click
 * handlers, reveals the logout row when FeatureFlags allows it and loads the push switch. onResume
 * and the sign-out handler both call refreshLoginStatus, which reads UserSession and needs the
 * fields bound in onViewCreated; the fragment lifecycle always runs onViewCreated before onResume.
 */
package com.quavafen.stepaward.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.business.drawable.ImageLoader;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.utils.SpHelper;
import com.xmbranch.app.RouteKeys;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import unnamed.FeatureFlags;
import unnamed.UserSession;
import unnamed.WebUrls;

public class AuroraMineFragment extends BaseFragment {
    TextView tvNickName;

    TextView tvSignOutBtn;

    FrameLayout flLogout;

    TextView tvLoginBtn;

    ImageView ivAvatar;

    /**
     * In-memory copy of the push preference: it is loaded from SpHelper in initMessagePushBtn,
     * flipped on each tap, and written back after the icon is updated.
     */
    private boolean mIsMessagePushOn;

    ImageView mIvMessagePush;

    /**
     * Attaches one click handler per row found under root, and every handler reports the click to
     * SensorsDataAutoTrackHelper after its own action.
     */
    private void initListeners(View root) {
        root.findViewById(R.id.fl_feedback)
                .setOnClickListener(v -> {
                    // The feedback URL is resolved through NetParams at click time, then passed to
                    // the routed page together with the localized feedback title.
                    String feedbackUrl = NetParams.getWebUrl(RouteKeys.key(""));
                    ARouter.getInstance()
                            .build(RouteKeys.key(""))
                            .withString(RouteKeys.key(""), getString(R.string.setting_feedback))
                            .withString(RouteKeys.key(""), feedbackUrl)
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        root.findViewById(R.id.fl_user_protocol)
                .setOnClickListener(v -> {
                    // The user-protocol and privacy-policy rows work the same way: a title
                    // formatted with the app name and a fixed URL from WebUrls.
                    ARouter.getInstance()
                            .build(RouteKeys.key(""))
                            .withString(RouteKeys.key(""), String.format(RouteKeys.key(""), getString(R.string.app_name)))
                            .withString(RouteKeys.key(""), WebUrls.USER_PROTOCOL_URL)
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        root.findViewById(R.id.fl_about_us)
                .setOnClickListener(v -> {
                    ARouter.getInstance()
                            .build(RouteKeys.key(""))
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        root.findViewById(R.id.fl_policy_privacy)
                .setOnClickListener(v -> {
                    ARouter.getInstance()
                            .build(RouteKeys.key(""))
                            .withString(RouteKeys.key(""), String.format(RouteKeys.key(""), getString(R.string.app_name)))
                            .withString(RouteKeys.key(""), WebUrls.PRIVACY_POLICY_URL)
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        root.findViewById(R.id.tv_login_btn)
                .setOnClickListener(v -> {
                    ARouter.getInstance()
                            .build(RouteKeys.key(""))
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        root.findViewById(R.id.tv_sign_out_btn)
                .setOnClickListener(v -> {
                    // The session must be cleared before refreshLoginStatus runs, so that it sees
                    // an empty token and switches the header to the logged-out layout.
                    UserSession.clear();

                    refreshLoginStatus();

                    ToastUtils.showShort(RouteKeys.key(""));

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        root.findViewById(R.id.fl_logout)
                .setOnClickListener(v -> {
                    // The logout page is handled by SceneAdSdk, which gets the host activity. The
                    // row can only be tapped once onViewCreated has made it visible.
                    SceneAdSdk.openLogoutPage(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        root.findViewById(R.id.fl_message_push)
                .setOnClickListener(v -> {
                    // Flip, redraw, then persist, so the icon and the stored value always match.
                    // Two taps restore the original setting.
                    mIsMessagePushOn = !mIsMessagePushOn;
                    setMessagePushBtnStatus();
                    SpHelper.putBoolean(RouteKeys.key(""), mIsMessagePushOn);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    private void initMessagePushBtn() {
        // Defaults to false when nothing has been stored, so the switch starts in the off state on
        // a fresh install.
        mIsMessagePushOn = SpHelper.getBoolean(RouteKeys.key(""), false);

        setMessagePushBtnStatus();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aurora_mine, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means that returning from the login page shows the new
        // session without recreating the view.
        refreshLoginStatus();
    }

    private void refreshLoginStatus() {
        // Login is decided only by a non-empty token. TextUtils.isEmpty treats both null and "" as
        // logged out, while the nickname and avatar URL are used as they are.
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            tvLoginBtn.setVisibility(View.GONE);

            tvNickName.setText(UserSession.getNickName());
            tvNickName.setVisibility(View.VISIBLE);
            tvSignOutBtn.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(getContext(), ivAvatar, UserSession.getAvatarUrl());
        } else {
            tvNickName.setVisibility(View.GONE);
            tvSignOutBtn.setVisibility(View.GONE);
            tvLoginBtn.setVisibility(View.VISIBLE);

            // The placeholder replaces any avatar loaded earlier, so a signed-out user does not
            // keep the previous user's picture.
            ivAvatar.setImageResource(R.mipmap.icon_summore_avator);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These fields must be bound before initListeners and refreshLoginStatus run, because the
        // handlers and the refresh use them directly.
        tvNickName = view.findViewById(R.id.tv_nickname);
        tvSignOutBtn = view.findViewById(R.id.tv_sign_out_btn);
        flLogout = view.findViewById(R.id.fl_logout);
        tvLoginBtn = view.findViewById(R.id.tv_login_btn);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        mIvMessagePush = view.findViewById(R.id.iv_message_push);

        initListeners(view);

        // The row is only ever made visible here, and is never hidden in this class. Without the
        // flag it keeps the visibility set in the layout.
        if (FeatureFlags.showLogout()) {
            flLogout.setVisibility(View.VISIBLE);
        }

        // Runs after mIvMessagePush is bound, because setMessagePushBtnStatus writes the icon
        // straight into it.
        initMessagePushBtn();
    }

    private void setMessagePushBtnStatus() {
        int resId = mIsMessagePushOn ? R.mipmap.icon_switch_btn_on : R.mipmap.icon_switch_btn_off;
        mIvMessagePush.setImageResource(resId);
    }

    private void noOpClick(View view) {}

    @Override
    public void firstInit() {
        // no op.
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
