/*
 * View binding for activity_launch_ad. inflate builds the layout, and bind finds its single
 * StartupView child by ID and pairs it with the FrameLayout root. A missing startupview makes bind
 * throw NullPointerException with the resource name of the ID. A root that is not a FrameLayout
 * fails the cast when the binding is built.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.main.view.StartupView;

public final class ActivityLaunchAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StartupView startupview;

  private ActivityLaunchAdBinding(@NonNull FrameLayout rootView,
      @NonNull StartupView startupview) {
    this.rootView = rootView;
    this.startupview = startupview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.activity_launch_ad, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before the lookup so that a break leaves it available for the error message after
    // the block.
    missingId: {
      id = R.id.startupview;
      // The generic findViewById assigns straight to StartupView, so a view with this ID of
      // another type throws ClassCastException rather than reaching the null check.
      StartupView startupview = rootView.findViewById(id);
      if (startupview == null) {
        break missingId;
      }

      return new ActivityLaunchAdBinding((FrameLayout) rootView, startupview);
    }
    // Reached only through the break, and turns the numeric ID into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
