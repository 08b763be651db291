/*
 * Inflates or wraps the main activity's layout and resolves its four child views once, so callers
 * reach them through final fields instead of repeated lookups. Both inflate overloads end in bind.
 * bind looks each view up by id under the root and throws at the first id it cannot find.
 * Otherwise it casts the root to CoordinatorLayout and builds the binding.
 */
package com.ixlefen.bookplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.activity_main, shaped like the classes that Android's
 * view binding generates.
 */
public final class ActivityMainBinding {
    /**
     * Kept private and reached through getRoot, typed as the layout's root class.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout adViewContainer;

    @NonNull
    public final BottomNavigationView navView;

    @NonNull
    public final FrameLayout playerFragmentContainer;

    @NonNull
    public final FrameLayout slidingPanel;

    /**
     * Private so that every instance comes from bind, which has already checked that no field is
     * null.
     */
    private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout adViewContainer,
            @NonNull BottomNavigationView navView,
            @NonNull FrameLayout playerFragmentContainer,
            @NonNull FrameLayout slidingPanel) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.navView = navView;
        this.playerFragmentContainer = playerFragmentContainer;
        this.slidingPanel = slidingPanel;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater take layout parameters
        // from it without adding the view. Adding happens separately below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block is a single exit for failed lookups: each null result breaks out with
        // id still holding the id that failed, while success returns from inside the block.
        missingId:
        {
            id = R.id.adViewContainer;
            FrameLayout adViewContainer = rootView.findViewById(id);
            if (adViewContainer == null) {
                break missingId;
            }

            id = R.id.nav_view;
            BottomNavigationView navView = rootView.findViewById(id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.playerFragmentContainer;
            FrameLayout playerFragmentContainer = rootView.findViewById(id);
            if (playerFragmentContainer == null) {
                break missingId;
            }

            id = R.id.slidingPanel;
            FrameLayout slidingPanel = rootView.findViewById(id);
            if (slidingPanel == null) {
                break missingId;
            }

            return new ActivityMainBinding((CoordinatorLayout) rootView,
                    adViewContainer,
                    navView,
                    playerFragmentContainer,
                    slidingPanel);
        }
        // Example: if nav_view is absent, id is R.id.nav_view here, and the message carries its
        // full resource name in package:id/nav_view form.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
