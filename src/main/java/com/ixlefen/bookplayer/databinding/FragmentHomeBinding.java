/*
 * Inflates or wraps the home layout, rooted at a NestedScrollView, and resolves eight child views
 * into final fields: two RecyclerViews, a ChipGroup, two TextViews and three Buttons. Each inflate
 * overload ends in bind, which searches the root for every id in a fixed order. bind throws with
 * the resource name of the first id it cannot find, and otherwise casts the root and returns the
 * binding, so every field of a returned binding is set.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.ChipGroup;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.fragment_home, shaped like the classes that Android's
 * view binding generates.
 */
public final class FragmentHomeBinding {
    /**
     * Private; callers take it from getRoot, typed as the NestedScrollView the layout is rooted
     * at.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView categoriesTextView;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final RecyclerView popularRecyclerView;

    @NonNull
    public final TextView popularsTextView;

    @NonNull
    public final RecyclerView recommendedRecyclerView;

    @NonNull
    public final Button seeMoreCategoriesButton;

    @NonNull
    public final Button seeMorePopularsButton;

    @NonNull
    public final Button seeMoreRecommendButton;

    /**
     * Private so that instances come only from bind, after all eight views have been found.
     */
    private FragmentHomeBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView categoriesTextView,
            @NonNull ChipGroup chipGroup,
            @NonNull RecyclerView popularRecyclerView,
            @NonNull TextView popularsTextView,
            @NonNull RecyclerView recommendedRecyclerView,
            @NonNull Button seeMoreCategoriesButton,
            @NonNull Button seeMorePopularsButton,
            @NonNull Button seeMoreRecommendButton) {
        this.rootView = rootView;
        this.categoriesTextView = categoriesTextView;
        this.chipGroup = chipGroup;
        this.popularRecyclerView = popularRecyclerView;
        this.popularsTextView = popularsTextView;
        this.recommendedRecyclerView = recommendedRecyclerView;
        this.seeMoreCategoriesButton = seeMoreCategoriesButton;
        this.seeMorePopularsButton = seeMorePopularsButton;
        this.seeMoreRecommendButton = seeMoreRecommendButton;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing no parent and no attachment: the root is inflated detached, without
        // parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout parameters at inflation. Attachment is done next by hand
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so whichever check breaks out leaves id set to the
        // view that was not found.
        missingId:
        {
            id = R.id.categoriesTextView;
            TextView categoriesTextView = rootView.findViewById(id);
            if (categoriesTextView == null) {
                break missingId;
            }

            id = R.id.chipGroup;
            ChipGroup chipGroup = rootView.findViewById(id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.popularRecyclerView;
            RecyclerView popularRecyclerView = rootView.findViewById(id);
            if (popularRecyclerView == null) {
                break missingId;
            }

            id = R.id.popularsTextView;
            TextView popularsTextView = rootView.findViewById(id);
            if (popularsTextView == null) {
                break missingId;
            }

            // The Java field names follow the ids in camel case, so recommended_recycler_view
            // becomes recommendedRecyclerView, while ids already in camel case keep their
            // spelling.
            id = R.id.recommended_recycler_view;
            RecyclerView recommendedRecyclerView = rootView.findViewById(id);
            if (recommendedRecyclerView == null) {
                break missingId;
            }

            id = R.id.seeMoreCategoriesButton;
            Button seeMoreCategoriesButton = rootView.findViewById(id);
            if (seeMoreCategoriesButton == null) {
                break missingId;
            }

            id = R.id.seeMorePopularsButton;
            Button seeMorePopularsButton = rootView.findViewById(id);
            if (seeMorePopularsButton == null) {
                break missingId;
            }

            id = R.id.seeMoreRecommendButton;
            Button seeMoreRecommendButton = rootView.findViewById(id);
            if (seeMoreRecommendButton == null) {
                break missingId;
            }

            // The layout's root must be a NestedScrollView, or this cast throws
            // ClassCastException.
            return new FragmentHomeBinding((NestedScrollView) rootView,
                    categoriesTextView,
                    chipGroup,
                    popularRecyclerView,
                    popularsTextView,
                    recommendedRecyclerView,
                    seeMoreCategoriesButton,
                    seeMorePopularsButton,
                    seeMoreRecommendButton);
        }
        // Example: a layout missing seeMorePopularsButton passes six checks, breaks on the
        // seventh, and the message gives that view's full resource name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
