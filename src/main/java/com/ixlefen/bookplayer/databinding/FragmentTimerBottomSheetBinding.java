/*
 * Wraps the timer bottom sheet layout, R.layout.fragment_timer_bottom_sheet, and exposes its five
 * views as final fields. inflate builds the tree and calls bind. bind looks up each ID in a fixed
 * order and either constructs the binding or throws, naming the first absent view. Nothing is
 * stored besides these references.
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
import androidx.recyclerview.widget.RecyclerView;
import com.ixlefen.bookplayer.R;

/**
 * View binding for R.layout.fragment_timer_bottom_sheet, shaped like the classes that Android's
 * view binding generates.
 */
public final class FragmentTimerBottomSheetBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout endOfChapter;

    @NonNull
    public final ImageView endOfChapterCheckmark;

    /**
     * Only the RecyclerView reference is bound; no adapter or layout manager is set here.
     */
    @NonNull
    public final RecyclerView timerRecyclerView;

    @NonNull
    public final TextView timerRemain;

    @NonNull
    public final TextView turnOffTimer;

    private FragmentTimerBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout endOfChapter,
            @NonNull ImageView endOfChapterCheckmark,
            @NonNull RecyclerView timerRecyclerView,
            @NonNull TextView timerRemain,
            @NonNull TextView turnOffTimer) {
        this.rootView = rootView;
        this.endOfChapter = endOfChapter;
        this.endOfChapterCheckmark = endOfChapterCheckmark;
        this.timerRecyclerView = timerRecyclerView;
        this.timerRemain = timerRemain;
        this.turnOffTimer = turnOffTimer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTimerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent; the view is added after inflating, so the
     * return value is the layout root either way.
     */
    @NonNull
    public static FragmentTimerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_timer_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTimerBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its ID before searching; e.g. if timer_recycler_view is missing, id
        // holds it when the break runs, and endOfChapter and endOfChapterCheckmark were already
        // found.
        missingId:
        {
            id = R.id.endOfChapter;
            LinearLayout endOfChapter = rootView.findViewById(id);
            if (endOfChapter == null) {
                break missingId;
            }

            id = R.id.endOfChapterCheckmark;
            ImageView endOfChapterCheckmark = rootView.findViewById(id);
            if (endOfChapterCheckmark == null) {
                break missingId;
            }

            id = R.id.timer_recycler_view;
            RecyclerView timerRecyclerView = rootView.findViewById(id);
            if (timerRecyclerView == null) {
                break missingId;
            }

            id = R.id.timer_remain;
            TextView timerRemain = rootView.findViewById(id);
            if (timerRemain == null) {
                break missingId;
            }

            id = R.id.turnOffTimer;
            TextView turnOffTimer = rootView.findViewById(id);
            if (turnOffTimer == null) {
                break missingId;
            }

            // The cast to LinearLayout requires the layout's root to be one; otherwise
            // ClassCastException is thrown instead of the missing-view error.
            return new FragmentTimerBottomSheetBinding((LinearLayout) rootView,
                    endOfChapter,
                    endOfChapterCheckmark,
                    timerRecyclerView,
                    timerRemain,
                    turnOffTimer);
        }
        // Reached only via a break; the ID is turned into its resource name, so the message names
        // the view rather than a number.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingName);
    }
}
