/*
 * Wraps the scenesdk_web_activity_webview_task_view_layout layout, whose root is itself a
 * WebTaskView and which exposes no child views. Both inflate overloads defer to bind, which
 * rejects a null root and casts it, so getRoot returns the bound view typed as WebTaskView.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavafen.stepaward.R;
import com.obraren.sceneadsdk.adcore.ad.view.WebTaskView;

/**
 * contain layout views
 */
@SuppressWarnings("unused")
public final class ScenesdkWebActivityWebviewTaskViewLayoutBinding implements ViewBinding {

    /**
     * Typed as WebTaskView so callers can use that class's methods on the root without casting.
     */
    @NonNull
    private final WebTaskView rootView;

    private ScenesdkWebActivityWebviewTaskViewLayoutBinding(@NonNull WebTaskView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public WebTaskView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScenesdkWebActivityWebviewTaskViewLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScenesdkWebActivityWebviewTaskViewLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout's own root comes back; a true attachToParent later
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.scenesdk_web_activity_webview_task_view_layout,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScenesdkWebActivityWebviewTaskViewLayoutBinding bind(@NonNull View rootView) {
        // Checked explicitly because @NonNull is only an annotation and does not stop a null
        // argument at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given root is not a WebTaskView.
        return new ScenesdkWebActivityWebviewTaskViewLayoutBinding((WebTaskView) rootView);
    }
}
