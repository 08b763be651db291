/*
 * Inflates or wraps the chapters layout, rooted at a LinearLayout, and resolves seven child views
 * into final fields, among them a RecyclerView, a LinearProgressIndicator and an ImageButton.
 * inflate hands the view to bind, which looks each id up under the root in a fixed order. bind
 * throws naming the first id it cannot find, or casts the root and returns the binding.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.fragment_chapters, shaped like the classes that Android's
 * view binding generates.
 */
public final class FragmentChaptersBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final LinearLayout nowPlayingView;

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView timeTextView;

    /**
     * Called only from bind once all seven lookups have returned views, which keeps every field
     * non-null.
     */
    private FragmentChaptersBinding(@NonNull LinearLayout rootView,
            @NonNull TextView nameTextView,
            @NonNull LinearLayout nowPlayingView,
            @NonNull ImageButton playButton,
            @NonNull ProgressBar progressBar,
            @NonNull LinearProgressIndicator progressIndicator,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView timeTextView) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
        this.nowPlayingView = nowPlayingView;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.timeTextView = timeTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChaptersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, leaving the caller to add the root to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChaptersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout parameters only. Attaching happens next and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_chapters, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChaptersBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives one shared failure path: a null lookup breaks out with id still
        // set to that view's id.
        missingId:
        {
            id = R.id.name_text_view;
            TextView nameTextView = rootView.findViewById(id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.now_playing_view;
            LinearLayout nowPlayingView = rootView.findViewById(id);
            if (nowPlayingView == null) {
                break missingId;
            }

            // In this layout play_button must be an ImageButton, unlike the Button with the same
            // id in the book details binding. A different class fails on this assignment with
            // ClassCastException.
            id = R.id.play_button;
            ImageButton playButton = rootView.findViewById(id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            LinearProgressIndicator progressIndicator = rootView.findViewById(id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.time_text_view;
            TextView timeTextView = rootView.findViewById(id);
            if (timeTextView == null) {
                break missingId;
            }

            // Casting the root requires the layout's top view to be a LinearLayout.
            return new FragmentChaptersBinding((LinearLayout) rootView,
                    nameTextView,
                    nowPlayingView,
                    playButton,
                    progressBar,
                    progressIndicator,
                    recyclerView,
                    timeTextView);
        }
        // Example: with recycler_view absent, five lookups succeed, the sixth breaks, and the
        // message gives recycler_view's full resource name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
