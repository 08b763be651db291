/*
 * Binds the genre item layout, whose FrameLayout root holds one required TextView, genre_name;
 * inflate builds the view and bind finds the text view or throws.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.layout_genre_item, shaped like the classes that Android's
 * view binding generates.
 */
public final class LayoutGenreItemBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView genreName;

    private LayoutGenreItemBinding(@NonNull FrameLayout rootView,
            @NonNull TextView genreName) {
        this.rootView = rootView;
        this.genreName = genreName;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGenreItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; adding the view after inflation keeps the
     * return value as the FrameLayout root.
     */
    @NonNull
    public static LayoutGenreItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_genre_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGenreItemBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the only way out by break is a missing genre_name, which is then
        // the ID reported below.
        missingId:
        {
            id = R.id.genre_name;
            TextView genreName = rootView.findViewById(id);
            if (genreName == null) {
                break missingId;
            }

            // Casting to FrameLayout requires the layout root to be one, or ClassCastException
            // follows.
            return new LayoutGenreItemBinding((FrameLayout) rootView,
                    genreName);
        }
        // Builds the message from the resource name of genre_name, the one ID checked.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
