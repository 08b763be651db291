/*
 * Inflates or wraps the book details layout, whose root is a NestedScrollView, and resolves nine
 * child views into final fields for the screen that shows a book. The two inflate overloads end in
 * bind, which searches the root for each id in a fixed order. bind fails on the first absent id
 * with its resource name in the message, and otherwise casts the root and returns the filled
 * binding.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.fragment_book_details, shaped like the classes that Android's
 * view binding generates.
 */
public final class FragmentBookDetailsBinding {
    /**
     * Private, so the root is reached only through getRoot.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView authorTextView;

    @NonNull
    public final Button chaptersButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final Button playButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView readerTextView;

    @NonNull
    public final TextView summaryTextView;

    /**
     * Only bind calls this, after every lookup has succeeded, so each public field is non-null for
     * the life of the binding.
     */
    private FragmentBookDetailsBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView authorTextView,
            @NonNull Button chaptersButton,
            @NonNull LinearLayout contentLayout,
            @NonNull ImageView imageView,
            @NonNull TextView nameTextView,
            @NonNull Button playButton,
            @NonNull ProgressBar progressBar,
            @NonNull TextView readerTextView,
            @NonNull TextView summaryTextView) {
        this.rootView = rootView;
        this.authorTextView = authorTextView;
        this.chaptersButton = chaptersButton;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.nameTextView = nameTextView;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.readerTextView = readerTextView;
        this.summaryTextView = summaryTextView;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout parameters and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating, and a parent is required when it is
        // true.
        View root = inflater.inflate(R.layout.fragment_book_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup below assigns id before searching, so any break leaves id naming the view
        // that was missing. The check order decides which one is reported when several are absent.
        missingId:
        {
            id = R.id.authorTextView;
            TextView authorTextView = rootView.findViewById(id);
            if (authorTextView == null) {
                break missingId;
            }

            id = R.id.chaptersButton;
            Button chaptersButton = rootView.findViewById(id);
            if (chaptersButton == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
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

            // findViewById's result is cast to the declared type, so a play_button of another
            // class in this layout fails here with ClassCastException rather than at use.
            id = R.id.play_button;
            Button playButton = rootView.findViewById(id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.readerTextView;
            TextView readerTextView = rootView.findViewById(id);
            if (readerTextView == null) {
                break missingId;
            }

            id = R.id.summaryTextView;
            TextView summaryTextView = rootView.findViewById(id);
            if (summaryTextView == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a NestedScrollView; any other root class
            // throws ClassCastException.
            return new FragmentBookDetailsBinding((NestedScrollView) rootView,
                    authorTextView,
                    chaptersButton,
                    contentLayout,
                    imageView,
                    nameTextView,
                    playButton,
                    progressBar,
                    readerTextView,
                    summaryTextView);
        }
        // Reached only through a break. For example, a layout lacking summaryTextView passes eight
        // checks and reports summaryTextView as missing.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
