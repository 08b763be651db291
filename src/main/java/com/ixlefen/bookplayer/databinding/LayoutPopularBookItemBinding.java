/*
 * Binds a popular book item, R.layout.layout_popular_book_item, giving typed access to its author
 * and name text views, its image view and its rating bar. inflate produces the item and calls
 * bind, which looks up the four IDs in order and throws, naming the first one absent.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.layout_popular_book_item, shaped like the classes that Android's
 * view binding generates.
 */
public final class LayoutPopularBookItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView authorTextView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView nameTextView;

    /**
     * Only the RatingBar reference is stored; this class never sets its rating.
     */
    @NonNull
    public final RatingBar ratingBar;

    private LayoutPopularBookItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView authorTextView,
            @NonNull ImageView imageView,
            @NonNull TextView nameTextView,
            @NonNull RatingBar ratingBar) {
        this.rootView = rootView;
        this.authorTextView = authorTextView;
        this.imageView = imageView;
        this.nameTextView = nameTextView;
        this.ratingBar = ratingBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPopularBookItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; adding after inflation keeps the
     * returned root as the item itself.
     */
    @NonNull
    public static LayoutPopularBookItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_popular_book_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPopularBookItemBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each search; e.g. if ratingBar alone is missing, the first three
        // lookups pass and the fourth leaves id at R.id.ratingBar when it breaks.
        missingId:
        {
            id = R.id.author_text_view;
            TextView authorTextView = rootView.findViewById(id);
            if (authorTextView == null) {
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

            // This ID is ratingBar, in camel case unlike the snake_case IDs above; the constant
            // must match the layout's ID exactly.
            id = R.id.ratingBar;
            RatingBar ratingBar = rootView.findViewById(id);
            if (ratingBar == null) {
                break missingId;
            }

            // The LinearLayout cast holds only if the layout root is one; otherwise
            // ClassCastException is thrown.
            return new LayoutPopularBookItemBinding((LinearLayout) rootView,
                    authorTextView,
                    imageView,
                    nameTextView,
                    ratingBar);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
