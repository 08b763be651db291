/*
 * Inflates or wraps the genre selection layout and resolves its two chip groups, search field and
 * continue button into final fields, so the screen handling that choice reaches them directly.
 * Both inflate overloads end in bind, which looks up each id under the LinearLayout root. bind
 * throws naming the first absent id, or builds the binding.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.chip.ChipGroup;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.fragment_genre_selection, shaped like the classes that Android's
 * view binding generates.
 */
public final class FragmentGenreSelectionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ChipGroup allGenresGroup;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final EditText searchEditText;

    @NonNull
    public final ChipGroup selectedGenresGroup;

    /**
     * Reached only from bind after all four lookups succeed, so none of the fields is ever null.
     */
    private FragmentGenreSelectionBinding(@NonNull LinearLayout rootView,
            @NonNull ChipGroup allGenresGroup,
            @NonNull Button continueButton,
            @NonNull EditText searchEditText,
            @NonNull ChipGroup selectedGenresGroup) {
        this.rootView = rootView;
        this.allGenresGroup = allGenresGroup;
        this.continueButton = continueButton;
        this.searchEditText = searchEditText;
        this.selectedGenresGroup = selectedGenresGroup;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGenreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGenreSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout parameters only at inflation. The view is added to the
        // parent next if requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_genre_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGenreSelectionBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id left on that view's id, which the code after the block
        // turns into a resource name.
        missingId:
        {
            id = R.id.allGenresGroup;
            ChipGroup allGenresGroup = rootView.findViewById(id);
            if (allGenresGroup == null) {
                break missingId;
            }

            id = R.id.continue_button;
            Button continueButton = rootView.findViewById(id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.search_edit_text;
            EditText searchEditText = rootView.findViewById(id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.selectedGenresGroup;
            ChipGroup selectedGenresGroup = rootView.findViewById(id);
            if (selectedGenresGroup == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new FragmentGenreSelectionBinding((LinearLayout) rootView,
                    allGenresGroup,
                    continueButton,
                    searchEditText,
                    selectedGenresGroup);
        }
        // Example: if search_edit_text is absent, the first two checks pass and the message names
        // search_edit_text.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
