/*
 * Ties the mini player layout's views to typed fields: inflate builds the tree from
 * R.layout.fragment_mini_player and passes its root to bind. bind finds seven views by ID and
 * stores them, with the root, in a new instance. The constructor is private, so inflate and bind
 * are the only ways to get one, and every field is final and set once. A missing required view
 * makes bind throw rather than return a partly filled binding.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.fragment_mini_player, shaped like the classes that Android's
 * view binding generates.
 */
public final class FragmentMiniPlayerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView authorTextView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearProgressIndicator progressIndicator;

    private FragmentMiniPlayerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView authorTextView,
            @NonNull ImageButton closeButton,
            @NonNull ImageView imageView,
            @NonNull TextView nameTextView,
            @NonNull ImageButton playButton,
            @NonNull ProgressBar progressBar,
            @NonNull LinearProgressIndicator progressIndicator) {
        this.rootView = rootView;
        this.authorTextView = authorTextView;
        this.closeButton = closeButton;
        this.imageView = imageView;
        this.nameTextView = nameTextView;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.progressIndicator = progressIndicator;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, as addView is called on it directly.
     */
    @NonNull
    public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but false lets the parent supply layout parameters, while this
        // call still returns the layout's own root and never the parent.
        View root = inflater.inflate(R.layout.fragment_mini_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMiniPlayerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out of this block leaves it holding the first
        // ID not found, in the order written; e.g. if image_view is absent, the first two lookups
        // succeed, the third breaks, and the message names image_view.
        missingId:
        {
            id = R.id.author_text_view;
            TextView authorTextView = rootView.findViewById(id);
            if (authorTextView == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.name_text_view;
            TextView nameTextView = rootView.findViewById(id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.playButton;
            ImageButton playButton = rootView.findViewById(id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            LinearProgressIndicator progressIndicator = rootView.findViewById(id);
            if (progressIndicator == null) {
                break missingId;
            }

            // Assumes the layout's root is a LinearLayout; any other root type fails here with
            // ClassCastException.
            return new FragmentMiniPlayerBinding((LinearLayout) rootView,
                    authorTextView,
                    closeButton,
                    imageView,
                    nameTextView,
                    playButton,
                    progressBar,
                    progressIndicator);
        }
        // Reached only by a break; getResourceName gives the ID's full resource name for the
        // message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
