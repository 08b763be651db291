/*
 * Wraps a layout whose root view is itself a Chip, so binding needs no child lookups: inflate
 * builds the view and bind only checks and casts it.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.chip.Chip;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.chip_selection_item, shaped like the classes that Android's
 * view binding generates.
 */
public final class ChipSelectionItemBinding {
    @NonNull
    private final Chip rootView;

    private ChipSelectionItemBinding(@NonNull Chip rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public Chip getRoot() {
        return rootView;
    }

    @NonNull
    public static ChipSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChipSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout parameters here; it is attached below when
        // asked.
        View root = inflater.inflate(R.layout.chip_selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChipSelectionItemBinding bind(@NonNull View rootView) {
        // The check is explicit because the annotation alone does not stop a null. A root that is
        // not a Chip fails instead with ClassCastException on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ChipSelectionItemBinding((Chip) rootView);
    }
}
