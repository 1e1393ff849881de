/*
 * Wraps the activity_show_countdown_dialog layout, which exposes no child views, only its
 * LinearLayout root. Both inflate methods end in bind, which rejects a null root and casts it, so
 * getRoot returns the same view that was bound.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavafen.stepaward.R;

/**
 * contain layout views
 */
@SuppressWarnings("unused")
public final class ActivityShowCountdownDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private ActivityShowCountdownDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShowCountdownDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShowCountdownDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to addView below so bind receives the layout's own root, not the
        // parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_show_countdown_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShowCountdownDialogBinding bind(@NonNull View rootView) {
        // Checked explicitly because @NonNull is only an annotation and does not stop a null
        // argument at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given root is not a LinearLayout.
        return new ActivityShowCountdownDialogBinding((LinearLayout) rootView);
    }
}
