/*
 * Exposes the single ImageView of R.layout.layout_image_view_item together with its FrameLayout
 * root; inflate creates the view, and bind checks that image_view is present before constructing
 * the binding.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.layout_image_view_item, shaped like the classes that Android's
 * view binding generates.
 */
public final class LayoutImageViewItemBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imageView;

    private LayoutImageViewItemBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutImageViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is allowed only when attachToParent is false, because addView is called on
     * parent otherwise.
     */
    @NonNull
    public static LayoutImageViewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root, which bind expects,
        // instead of the parent.
        View root = inflater.inflate(R.layout.layout_image_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutImageViewItemBinding bind(@NonNull View rootView) {
        int id;
        // image_view is the only lookup, so a break always means it was not found.
        missingId:
        {
            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            // Requires a FrameLayout root; another root type throws ClassCastException here.
            return new LayoutImageViewItemBinding((FrameLayout) rootView,
                    imageView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
