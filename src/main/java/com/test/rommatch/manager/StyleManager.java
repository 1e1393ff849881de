/*
 * Maps a style number to the layouts, drawables, title color and Lottie assets used by the
 * permission list, progress dialog, access toast and guide screen. Each method tests only for
 * Style.STYLE_1 (0) and returns the style1 resource in that case. STYLE_2, STYLE_3, STYLE_4 and
 * any other value all get the default resources. AutoPermissionHelper.getStyle supplies 0 when no
 * SdkParams is set, which selects the style1 set.
 */
package com.test.rommatch.manager;

import android.graphics.Color;

import com.airbnb.lottie.LottieAnimationView;
import com.test.rommatch.R;

public class StyleManager {

    /**
     * Only STYLE_1 changes a result below; the other three constants map to the same resources as
     * an unknown value.
     */
    public interface Style {
        int STYLE_1 = 0;
        int STYLE_2 = 1;
        int STYLE_3 = 2;
        int STYLE_4 = 3;
    }

    public static int getPermissionListLayoutId(int style) {
        if (style == Style.STYLE_1) {
            return R.layout.fragment_permission_list_style1;
        } else {
            return R.layout.fragment_permission_list;
        }
    }

    /**
     * Parsed from the hex string on each call. With six hex digits and no alpha, Color.parseColor
     * gives a fully opaque color.
     */
    public static int getPermissionListTitleColor(int style) {
        if (style == Style.STYLE_1) {
            return Color.parseColor("#2198FF");
        } else {
            return Color.parseColor("#EE4365");
        }
    }

    public static int getPermissionListItemLayout(int style) {
        if (style == Style.STYLE_1) {
            return R.layout.permission_item_layout_style1;
        } else {
            return R.layout.permission_item_layout;
        }
    }

    public static int getPermissionListItemOpenResId(int style) {
        if (style == Style.STYLE_1) {
            return R.mipmap.ic_permission_open_style1;
        } else {
            return R.mipmap.ic_permission_open;
        }
    }

    public static int getPermissionListItemOpenBtnResId(int style) {
        if (style == Style.STYLE_1) {
            return R.mipmap.ic_permission_open_btn_style1;
        } else {
            return R.mipmap.ic_permission_open_btn;
        }
    }


    /**
     * This and the next method use the same test, so the dialog and its rows always come from one
     * style set.
     */
    public static int getPermissionProgressLayoutId(int style) {
        if (style == Style.STYLE_1) {
            return R.layout.dialog_permissionopenprogress_style1;
        } else {
            return R.layout.dialog_permissionopenprogress;
        }
    }

    public static int getPermissionProgressItemLayoutId(int style) {
        if (style == Style.STYLE_1) {
            return R.layout.view_permissionopenprogress_item_style1;
        } else {
            return R.layout.view_permissionopenprogress_item;
        }
    }

    public static int getPermissionAuthorizedResId(int style) {
        if (style == Style.STYLE_1) {
            return R.mipmap.ic_state_authorized_style1;
        } else {
            return R.mipmap.ic_state_authorized;
        }
    }

    public static int getPermissionUnAuthorizedResId(int style) {
        if (style == Style.STYLE_1) {
            return R.mipmap.ic_state_unauthorized_style1;
        } else {
            return R.mipmap.ic_state_unauthorized;
        }
    }

    public static int getPermissionCheckingResId(int style) {
        if (style == Style.STYLE_1) {
            return R.mipmap.ic_state_checking_style1;
        } else {
            return R.mipmap.ic_state_checking;
        }
    }

    /**
     * In the default branch permissionId is returned unchanged, so the caller's value is used as
     * the icon resource. STYLE_1 ignores it and returns one shared dot icon for every permission.
     */
    public static int getPermissionIconResId(int style, int permissionId) {
        if (style == Style.STYLE_1) {
            return R.mipmap.ic_permission_blue_dot_style1;
        } else {
            return permissionId;
        }
    }

    public static int getAccessToastLayoutId(int style) {
        if (style == Style.STYLE_1) {
            return R.layout.toast_auto_permissioning_style1;
        } else {
            return R.layout.toast_auto_permissioning;
        }
    }

    /**
     * Returns nothing despite its name: it loads the animation JSON from assets into the given
     * view and points it at the matching image folder. The two paths stay paired per style.
     */
    public static void getLottieAnimation(int style, LottieAnimationView lottieAnimationView) {
        if (style == Style.STYLE_1) {
            lottieAnimationView.setAnimation("lottie/permissionprogress_style1.json");
            lottieAnimationView.setImageAssetsFolder("lottie/images_permissionprogress_style1");
        } else {
            lottieAnimationView.setAnimation("lottie/permissionprogress.json");
            lottieAnimationView.setImageAssetsFolder("lottie/images_permissionprogress");
        }
    }

    public static int getPermissionGuideLayoutId(int style) {
        if (style == Style.STYLE_1) {
            return R.layout.activity_permission_open_guide_style1;
        } else {
            return R.layout.activity_permission_open_guide;
        }
    }
}
