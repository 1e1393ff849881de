/*
 * Wraps the dialog_coin_change_perceive_2 layout, whose FrameLayout root holds one required image
 * view, ivCoin. The inflate methods inflate the layout and pass its root to bind, which looks up
 * ivCoin and throws with the resource name if it is absent. A returned instance therefore always
 * has both fields set.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavafen.stepaward.R;

/**
 * contain layout views
 */
@SuppressWarnings("unused")
public final class DialogCoinChangePerceive2Binding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivCoin;

    private DialogCoinChangePerceive2Binding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivCoin) {
        this.rootView = rootView;
        this.ivCoin = ivCoin;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCoinChangePerceive2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCoinChangePerceive2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the view is added to it below when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_coin_change_perceive_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCoinChangePerceive2Binding bind(@NonNull View rootView) {
        int id;
        // If the iv_coin lookup returns null, control breaks out of this block to the throw below,
        // with id still set to iv_coin for the message.
        missingId:
        {
            id = R.id.iv_coin;
            ImageView ivCoin = rootView.findViewById(id);
            if (ivCoin == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed in is not a FrameLayout.
            return new DialogCoinChangePerceive2Binding((FrameLayout) rootView, ivCoin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
