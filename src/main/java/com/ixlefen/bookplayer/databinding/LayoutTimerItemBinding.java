/*
 * Wraps the timer item layout, R.layout.layout_timer_item: a FrameLayout root with one TextView
 * found by the ID textView. inflate creates the item and bind checks that the text view exists.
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
 * View binding for R.layout.layout_timer_item, shaped like the classes that Android's
 * view binding generates.
 */
public final class LayoutTimerItemBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView textView;

    private LayoutTimerItemBinding(@NonNull FrameLayout rootView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTimerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; inflation itself never attaches, and
     * addView does so afterwards when requested.
     */
    @NonNull
    public static LayoutTimerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_timer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTimerItemBinding bind(@NonNull View rootView) {
        int id;
        // The single lookup means a break can only come from a missing textView, whose ID then
        // goes into the message.
        missingId:
        {
            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // The FrameLayout cast requires the layout root to be that type.
            return new LayoutTimerItemBinding((FrameLayout) rootView,
                    textView);
        }
        // getResourceName expands the ID to its full resource name for the exception.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
