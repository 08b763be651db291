/*
 * Collects the nineteen views of the full player screen from R.layout.fragment_player into final
 * fields, so callers reach them without repeated lookups. inflate creates the view tree and
 * delegates to bind. bind searches from the root for each ID in turn and builds the instance
 * through the private constructor only when all of them are found. The binding holds no state
 * beyond these references and never changes them after construction.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.slider.Slider;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.fragment_player, shaped like the classes that Android's
 * view binding generates.
 */
public final class FragmentPlayerBinding {
    /**
     * Private, so callers take the root through getRoot; bind fills it with the view it was given,
     * cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView authorTextView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final Button chaptersButton;

    @NonNull
    public final TextView currentTimeTextView;

    @NonNull
    public final TextView durationTextView;

    @NonNull
    public final ImageButton favoriteButton;

    @NonNull
    public final ImageButton goBackwardButton;

    @NonNull
    public final ImageButton goForwardButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SeekBar seekbar;

    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final Slider slider;

    @NonNull
    public final Button speedButton;

    /**
     * A LinearLayout looked up by its own ID, separate from the root LinearLayout held in
     * rootView.
     */
    @NonNull
    public final LinearLayout speedControl;

    @NonNull
    public final ImageButton timerButton;

    @NonNull
    public final TextView titleTextView;

    private FragmentPlayerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView authorTextView,
            @NonNull ImageButton backButton,
            @NonNull Button chaptersButton,
            @NonNull TextView currentTimeTextView,
            @NonNull TextView durationTextView,
            @NonNull ImageButton favoriteButton,
            @NonNull ImageButton goBackwardButton,
            @NonNull ImageButton goForwardButton,
            @NonNull ImageView imageView,
            @NonNull TextView nameTextView,
            @NonNull ImageButton playButton,
            @NonNull ProgressBar progressBar,
            @NonNull SeekBar seekbar,
            @NonNull ImageButton shareButton,
            @NonNull Slider slider,
            @NonNull Button speedButton,
            @NonNull LinearLayout speedControl,
            @NonNull ImageButton timerButton,
            @NonNull TextView titleTextView) {
        // Stores the references as given without checks; bind makes sure each is non-null before
        // calling.
        this.rootView = rootView;
        this.authorTextView = authorTextView;
        this.backButton = backButton;
        this.chaptersButton = chaptersButton;
        this.currentTimeTextView = currentTimeTextView;
        this.durationTextView = durationTextView;
        this.favoriteButton = favoriteButton;
        this.goBackwardButton = goBackwardButton;
        this.goForwardButton = goForwardButton;
        this.imageView = imageView;
        this.nameTextView = nameTextView;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.seekbar = seekbar;
        this.shareButton = shareButton;
        this.slider = slider;
        this.speedButton = speedButton;
        this.speedControl = speedControl;
        this.timerButton = timerButton;
        this.titleTextView = titleTextView;
    }

    /**
     * Returns the top-level view from which every public field was found, so attaching it brings
     * them along.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view separately means the returned root is always the
        // layout's own root, while a non-null parent still shapes its layout parameters; with
        // attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        missingId:
        {
            // Lookups run in the order written and stop at the first miss; if both back_button and
            // seekbar are absent, only back_button is reported.
            id = R.id.author_text_view;
            TextView authorTextView = rootView.findViewById(id);
            if (authorTextView == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageButton backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.chapters_button;
            Button chaptersButton = rootView.findViewById(id);
            if (chaptersButton == null) {
                break missingId;
            }

            id = R.id.current_time_text_view;
            TextView currentTimeTextView = rootView.findViewById(id);
            if (currentTimeTextView == null) {
                break missingId;
            }

            id = R.id.duration_text_view;
            TextView durationTextView = rootView.findViewById(id);
            if (durationTextView == null) {
                break missingId;
            }

            id = R.id.favorite_button;
            ImageButton favoriteButton = rootView.findViewById(id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = R.id.go_backward_button;
            ImageButton goBackwardButton = rootView.findViewById(id);
            if (goBackwardButton == null) {
                break missingId;
            }

            id = R.id.go_forward_button;
            ImageButton goForwardButton = rootView.findViewById(id);
            if (goForwardButton == null) {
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

            // This layout uses play_button and progress_bar, which are different ID constants from
            // the playButton and progressBar looked up for the mini player.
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

            id = R.id.seekbar;
            SeekBar seekbar = rootView.findViewById(id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.share_button;
            ImageButton shareButton = rootView.findViewById(id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.slider;
            Slider slider = rootView.findViewById(id);
            if (slider == null) {
                break missingId;
            }

            id = R.id.speed_button;
            Button speedButton = rootView.findViewById(id);
            if (speedButton == null) {
                break missingId;
            }

            // findViewById is generic, so the assignment casts its result to LinearLayout; a view
            // of another type carrying this ID throws ClassCastException here rather than taking
            // the missing-view path.
            id = R.id.speed_control;
            LinearLayout speedControl = rootView.findViewById(id);
            if (speedControl == null) {
                break missingId;
            }

            id = R.id.timerButton;
            ImageButton timerButton = rootView.findViewById(id);
            if (timerButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            // Runs only after all nineteen lookups succeed, so every argument is non-null as the
            // constructor's annotations require; the root cast assumes a LinearLayout root.
            return new FragmentPlayerBinding((LinearLayout) rootView,
                    authorTextView,
                    backButton,
                    chaptersButton,
                    currentTimeTextView,
                    durationTextView,
                    favoriteButton,
                    goBackwardButton,
                    goForwardButton,
                    imageView,
                    nameTextView,
                    playButton,
                    progressBar,
                    seekbar,
                    shareButton,
                    slider,
                    speedButton,
                    speedControl,
                    timerButton,
                    titleTextView);
        }
        // Only a break reaches here; the missing ID's resource name, of the form package:id/name,
        // goes into the NullPointerException message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
