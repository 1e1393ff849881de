/*
 * View binding for activity_fake_mall, whose root FrameLayout is also the only exposed view.
 * rootView and flRoot therefore always refer to the same object. bind performs no ID lookups, only
 * a null check and a cast.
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

public final class ActivityFakeMallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  private ActivityFakeMallBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot) {
    this.rootView = rootView;
    this.flRoot = flRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFakeMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFakeMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fake_mall, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFakeMallBinding bind(@NonNull View rootView) {
    // A null cast would succeed, so without this check a null root would be stored and fail only
    // at first use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because this view is the layout root itself. A root of another
    // type makes this cast throw ClassCastException.
    FrameLayout flRoot = (FrameLayout) rootView;

    return new ActivityFakeMallBinding((FrameLayout) rootView, flRoot);
  }
}
