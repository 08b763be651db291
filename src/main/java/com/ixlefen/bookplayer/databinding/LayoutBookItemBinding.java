/*
 * Binds the three views of a single book item, R.layout.layout_book_item, to final fields through
 * inflate or bind. bind searches from the given root for each ID and throws on the first one it
 * cannot find.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.layout_book_item, shaped like the classes that Android's
 * view binding generates.
 */
public final class LayoutBookItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bookAuthor;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final ImageView imageView;

    private LayoutBookItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView bookAuthor,
            @NonNull TextView bookName,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.bookAuthor = bookAuthor;
        this.bookName = bookName;
        this.imageView = imageView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBookItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach set to false gives the item layout parameters from the parent's
     * type; addView runs only when asked, and then parent must not be null.
     */
    @NonNull
    public static LayoutBookItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_book_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBookItemBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup; if book_name is missing, book_author was already found and
        // the break leaves id at book_name.
        missingId:
        {
            id = R.id.book_author;
            TextView bookAuthor = rootView.findViewById(id);
            if (bookAuthor == null) {
                break missingId;
            }

            id = R.id.book_name;
            TextView bookName = rootView.findViewById(id);
            if (bookName == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            // The LinearLayout cast depends on the layout's root type; a different root throws
            // ClassCastException.
            return new LayoutBookItemBinding((LinearLayout) rootView,
                    bookAuthor,
                    bookName,
                    imageView);
        }
        // Converts the stored ID to its resource name for the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
