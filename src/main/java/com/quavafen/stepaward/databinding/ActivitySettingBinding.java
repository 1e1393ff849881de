/*
 * Wraps the views of the activity_setting layout so callers reach them as typed fields instead of
 * calling findViewById themselves. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated root to bind. Both paths end in bind, which looks up
 * each required child by resource id and hands them all to the private constructor. If any lookup
 * returns null, bind throws instead of building a partial object, so every public field of a
 * returned instance is non-null. An instance holds only these view references and never changes
 * them.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class ActivitySettingBinding implements ViewBinding {

    /**
     * Top-level view of the layout; bind casts the passed root to LinearLayout, so the layout's
     * root element must be one.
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
    public final RelativeLayout activitySettingDeleteCalendar;

    @NonNull
    public final ImageView activitySettingDeleteCalendarIcon;

    @NonNull
    public final RelativeLayout activitySettingFeedback;

    @NonNull
    public final ImageView activitySettingFeedbackIcon;

    @NonNull
    public final RelativeLayout activitySettingQuestion;

    @NonNull
    public final ImageView activitySettingQuestionIcon;

    /**
     * Declared as a plain View, so bind accepts any view type that carries this id.
     */
    @NonNull
    public final View activitySettingTitlebar;

    @NonNull
    public final LinearLayout activityWechatLogin;

    /**
     * Also a plain View; only its presence under the root is checked, not its class.
     */
    @NonNull
    public final View barStatusBar;

    @NonNull
    public final ImageView ivLogoutBtn;

    @NonNull
    public final TextView tvWechatLogin;

    /**
     * Reached only from bind, which has already found every argument under the same root; the
     * constructor itself checks nothing.
     */
    private ActivitySettingBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout activityLogout,
            @NonNull RelativeLayout activitySettingAboutUs,
            @NonNull ImageView activitySettingAboutUsIcon,
            @NonNull RelativeLayout activitySettingDeleteCalendar,
            @NonNull ImageView activitySettingDeleteCalendarIcon,
            @NonNull RelativeLayout activitySettingFeedback,
            @NonNull ImageView activitySettingFeedbackIcon,
            @NonNull RelativeLayout activitySettingQuestion,
            @NonNull ImageView activitySettingQuestionIcon, @NonNull View activitySettingTitlebar,
            @NonNull LinearLayout activityWechatLogin, @NonNull View barStatusBar,
            @NonNull ImageView ivLogoutBtn, @NonNull TextView tvWechatLogin) {
        this.rootView = rootView;
        this.activityLogout = activityLogout;
        this.activitySettingAboutUs = activitySettingAboutUs;
        this.activitySettingAboutUsIcon = activitySettingAboutUsIcon;
        this.activitySettingDeleteCalendar = activitySettingDeleteCalendar;
        this.activitySettingDeleteCalendarIcon = activitySettingDeleteCalendarIcon;
        this.activitySettingFeedback = activitySettingFeedback;
        this.activitySettingFeedbackIcon = activitySettingFeedbackIcon;
        this.activitySettingQuestion = activitySettingQuestion;
        this.activitySettingQuestionIcon = activitySettingQuestionIcon;
        this.activitySettingTitlebar = activitySettingTitlebar;
        this.activityWechatLogin = activityWechatLogin;
        this.barStatusBar = barStatusBar;
        this.ivLogoutBtn = ivLogoutBtn;
        this.tvWechatLogin = tvWechatLogin;
    }

    /**
     * Returns the exact root that bind received, typed as LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the inflated root gets no layout params from a
        // container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot forced to false lets the inflater build layout params
        // from the parent without adding the view yet; if attachToRoot were true, inflate would
        // return the parent and bind would search the wrong root.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Labeled block: any failed lookup breaks out to the error path below and skips the
        // constructor; only a run where all fourteen lookups succeed reaches the return.
        missingId:
        {
            // Lookups run in a fixed order and the first null stops the search, so only the
            // earliest missing view is reported; if both activity_logout and tv_wechat_login are
            // absent, the exception names activity_logout.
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

            id = R.id.activity_setting_delete_calendar;
            RelativeLayout activitySettingDeleteCalendar = rootView.findViewById(id);
            if (activitySettingDeleteCalendar == null) {
                break missingId;
            }

            id = R.id.activity_setting_delete_calendar_icon;
            ImageView activitySettingDeleteCalendarIcon = rootView.findViewById(id);
            if (activitySettingDeleteCalendarIcon == null) {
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

            id = R.id.activity_setting_question;
            RelativeLayout activitySettingQuestion = rootView.findViewById(id);
            if (activitySettingQuestion == null) {
                break missingId;
            }

            id = R.id.activity_setting_question_icon;
            ImageView activitySettingQuestionIcon = rootView.findViewById(id);
            if (activitySettingQuestionIcon == null) {
                break missingId;
            }

            id = R.id.activity_setting_titlebar;
            // findViewById checks rootView itself and all of its descendants, so these views may
            // sit at any depth in the layout.
            View activitySettingTitlebar = rootView.findViewById(id);
            if (activitySettingTitlebar == null) {
                break missingId;
            }

            id = R.id.activity_wechat_login;
            LinearLayout activityWechatLogin = rootView.findViewById(id);
            if (activityWechatLogin == null) {
                break missingId;
            }

            id = R.id.bar_status_bar;
            View barStatusBar = rootView.findViewById(id);
            if (barStatusBar == null) {
                break missingId;
            }

            id = R.id.iv_logout_btn;
            ImageView ivLogoutBtn = rootView.findViewById(id);
            if (ivLogoutBtn == null) {
                break missingId;
            }

            id = R.id.tv_wechat_login;
            TextView tvWechatLogin = rootView.findViewById(id);
            if (tvWechatLogin == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, even when
            // every child was found.
            return new ActivitySettingBinding((LinearLayout) rootView, activityLogout,
                    activitySettingAboutUs, activitySettingAboutUsIcon,
                    activitySettingDeleteCalendar, activitySettingDeleteCalendarIcon,
                    activitySettingFeedback, activitySettingFeedbackIcon,
                    activitySettingQuestion, activitySettingQuestionIcon,
                    activitySettingTitlebar, activityWechatLogin, barStatusBar, ivLogoutBtn,
                    tvWechatLogin);
        }
        // getResourceName turns the numeric id into its full package:type/name form so the message
        // shows a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null keeps the method's @NonNull promise for every
        // caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
