/*
 * View binding for the activity_aboutus layout. inflate builds the view tree and hands its root to
 * bind, which looks up nine required children by ID and stores them in final fields; getRoot
 * returns the ConstraintLayout root. bind throws NullPointerException naming the first ID it
 * cannot find. A layout edit that removes or renames any of these views therefore fails at bind
 * time rather than at first use.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavafen.stepaward.R;

public final class ActivityAboutusBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; a root of another type makes that
   * cast throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityAboutusDeviceId;

  @NonNull
  public final TextView activityAboutusFocusWechat;

  @NonNull
  public final ImageView activityAboutusLogo;

  @NonNull
  public final TextView activityAboutusTitle;

  @NonNull
  public final View activityAboutusTitlebar;

  @NonNull
  public final TextView activityAboutusVersion;

  @NonNull
  public final TextView activityInfoTitle;

  @NonNull
  public final View barStatusBar;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private ActivityAboutusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityAboutusDeviceId, @NonNull TextView activityAboutusFocusWechat,
      @NonNull ImageView activityAboutusLogo, @NonNull TextView activityAboutusTitle,
      @NonNull View activityAboutusTitlebar, @NonNull TextView activityAboutusVersion,
      @NonNull TextView activityInfoTitle, @NonNull View barStatusBar,
      @NonNull LinearLayout llBottom) {
    this.rootView = rootView;
    this.activityAboutusDeviceId = activityAboutusDeviceId;
    this.activityAboutusFocusWechat = activityAboutusFocusWechat;
    this.activityAboutusLogo = activityAboutusLogo;
    this.activityAboutusTitle = activityAboutusTitle;
    this.activityAboutusTitlebar = activityAboutusTitlebar;
    this.activityAboutusVersion = activityAboutusVersion;
    this.activityInfoTitle = activityInfoTitle;
    this.barStatusBar = barStatusBar;
    this.llBottom = llBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout parameters from the XML are not
    // applied by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here even when attaching, so inflate returns the layout
    // root itself rather than the parent. The parent is used only to create layout parameters, and
    // attachment is done explicitly below.
    View root = inflater.inflate(R.layout.activity_aboutus, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID into id before searching. A break therefore leaves id holding the
    // first missing view's ID for the message after the block. The return inside is reached only
    // when all nine lookups succeed.
    missingId: {
      id = R.id.activity_aboutus_device_id;
      // findViewById is generic, so a view with this ID but an incompatible type throws
      // ClassCastException here instead of reaching the null check.
      TextView activityAboutusDeviceId = rootView.findViewById(id);
      if (activityAboutusDeviceId == null) {
        break missingId;
      }

      id = R.id.activity_aboutus_focus_wechat;
      TextView activityAboutusFocusWechat = rootView.findViewById(id);
      if (activityAboutusFocusWechat == null) {
        break missingId;
      }

      id = R.id.activity_aboutus_logo;
      ImageView activityAboutusLogo = rootView.findViewById(id);
      if (activityAboutusLogo == null) {
        break missingId;
      }

      id = R.id.activity_aboutus_title;
      TextView activityAboutusTitle = rootView.findViewById(id);
      if (activityAboutusTitle == null) {
        break missingId;
      }

      id = R.id.activity_aboutus_titlebar;
      View activityAboutusTitlebar = rootView.findViewById(id);
      if (activityAboutusTitlebar == null) {
        break missingId;
      }

      id = R.id.activity_aboutus_version;
      TextView activityAboutusVersion = rootView.findViewById(id);
      if (activityAboutusVersion == null) {
        break missingId;
      }

      id = R.id.activity_info_title;
      TextView activityInfoTitle = rootView.findViewById(id);
      if (activityInfoTitle == null) {
        break missingId;
      }

      id = R.id.bar_status_bar;
      View barStatusBar = rootView.findViewById(id);
      if (barStatusBar == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      // The root is cast unchecked, so it must be a ConstraintLayout for binding to succeed.
      return new ActivityAboutusBinding((ConstraintLayout) rootView, activityAboutusDeviceId,
          activityAboutusFocusWechat, activityAboutusLogo, activityAboutusTitle,
          activityAboutusTitlebar, activityAboutusVersion, activityInfoTitle, barStatusBar,
          llBottom);
    }
    // Converts the numeric ID into its resource name for the message. Lookups run in a fixed
    // order, so only the first absent view is reported even if several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
