/*
 * Maps a chapter item, R.layout.layout_chapter_item, to five final view fields. inflate creates
 * the item and hands its root to bind. bind collects the views in a set order and either builds
 * the binding through the private constructor or throws with the name of the first missing view.
 * No other state is kept.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.layout_chapter_item, shaped like the classes that Android's
 * view binding generates.
 */
public final class LayoutChapterItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton downloadButton;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final ImageView playImageView;

    /**
     * Looked up by progress_indicator, a different ID constant from the progressIndicator used by
     * the mini player binding.
     */
    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @NonNull
    public final TextView timeTextView;

    private LayoutChapterItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton downloadButton,
            @NonNull TextView nameTextView,
            @NonNull ImageView playImageView,
            @NonNull LinearProgressIndicator progressIndicator,
            @NonNull TextView timeTextView) {
        this.rootView = rootView;
        this.downloadButton = downloadButton;
        this.nameTextView = nameTextView;
        this.playImageView = playImageView;
        this.progressIndicator = progressIndicator;
        this.timeTextView = timeTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent when attachToParent is true, since parent is dereferenced for
     * addView.
     */
    @NonNull
    public static LayoutChapterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the item root itself, which bind needs; a
        // non-null parent only contributes layout parameters.
        View root = inflater.inflate(R.layout.layout_chapter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChapterItemBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id first; e.g. when play_image_view is absent, download_button and
        // name_text_view succeed, the third lookup breaks, and id names play_image_view.
        missingId:
        {
            id = R.id.download_button;
            ImageButton downloadButton = rootView.findViewById(id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.name_text_view;
            TextView nameTextView = rootView.findViewById(id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.play_image_view;
            ImageView playImageView = rootView.findViewById(id);
            if (playImageView == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            // The assignment casts findViewById's result to LinearProgressIndicator, so a view of
            // another type with this ID throws ClassCastException instead of being reported
            // missing.
            LinearProgressIndicator progressIndicator = rootView.findViewById(id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.time_text_view;
            TextView timeTextView = rootView.findViewById(id);
            if (timeTextView == null) {
                break missingId;
            }

            return new LayoutChapterItemBinding((LinearLayout) rootView,
                    downloadButton,
                    nameTextView,
                    playImageView,
                    progressIndicator,
                    timeTextView);
        }
        // Reached only after a break, with id still set to the missing view's ID.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
