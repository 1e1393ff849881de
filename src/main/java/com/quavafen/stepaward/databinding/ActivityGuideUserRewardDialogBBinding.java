/*
 * View binding for the guide reward dialog layout. inflate builds the layout with no parent and
 * hands it to bind. bind looks up the animation, the close button, the amount text and the
 * container by id, then stores them with the root. The root must be a FrameLayout, or the cast in
 * bind throws ClassCastException. findViewById returns null for an id that is not in the layout,
 * and the field then holds that null.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.R;

/**
 * Binding for R.layout.activity_guide_user_reward_dialog_b.
 */
public final class ActivityGuideUserRewardDialogBBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LottieAnimationView lottieAnim;
    @NonNull
    public final ImageView closeBt;
    @NonNull
    public final TextView rmbNum;
    @NonNull
    public final LinearLayout llGuideUserReward;

    private ActivityGuideUserRewardDialogBBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView lottieAnim,
                                                  @NonNull ImageView closeBt, @NonNull TextView rmbNum,
                                                  @NonNull LinearLayout llGuideUserReward) {
        this.rootView = rootView;
        this.lottieAnim = lottieAnim;
        this.closeBt = closeBt;
        this.rmbNum = rmbNum;
        this.llGuideUserReward = llGuideUserReward;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuideUserRewardDialogBBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root's layout_ attributes are not applied; the
        // caller must add getRoot to a parent or window itself.
        return bind(inflater.inflate(R.layout.activity_guide_user_reward_dialog_b, null, false));
    }

    @NonNull
    public static ActivityGuideUserRewardDialogBBinding bind(@NonNull View rootView) {
        // Each lookup's return type is inferred from the constructor parameter, so a view of the
        // wrong type fails when the binding is built.
        return new ActivityGuideUserRewardDialogBBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.lottie_anim), rootView.findViewById(R.id.close_bt),
                rootView.findViewById(R.id.rmb_num), rootView.findViewById(R.id.ll_guide_user_reward));
    }
}
