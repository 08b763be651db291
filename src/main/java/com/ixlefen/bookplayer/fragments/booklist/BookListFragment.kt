/*
 * Shows books in a RecyclerView, as a vertical list or a grid, and opens a details screen when one
 * is tapped. onCreate reads the column count from the arguments before onCreateView builds the
 * layout manager and spacing from it. Subclasses supply the data. They pass the view returned by
 * onCreateView to observeBooks, and they override getMoreBooks, which the scroll listener calls
 * whenever the list cannot scroll further down.
 */
package com.ixlefen.bookplayer.fragments.booklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.transition.MaterialSharedAxis
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.adapter.VerticalBooksAdapter
import com.ixlefen.bookplayer.helper.GridSpacingItemDecoration
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.DataResponse

/**
 * A fragment representing a list of Items.
 */
open class BookListFragment : Fragment() {

    /**
     * Stays 2 unless the arguments hold ARG_COLUMN_COUNT; a value of 1 or less selects a linear
     * list.
     */
    private var columnCount = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onCreateView, so the layout manager built there sees this value;
        // missing arguments or a missing key keep the default.
        arguments?.let {
            if (it.containsKey(ARG_COLUMN_COUNT)) {
                columnCount = it.getInt(ARG_COLUMN_COUNT)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_book_list, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            // The setup below happens only when the inflated root is itself a RecyclerView;
            // otherwise the view is returned bare, and observeBooks then has nothing to update.
            with(view) {
                // The width is changed on the existing params, which are then assigned back so the
                // view picks up MATCH_PARENT.
                view.layoutParams =
                    view.layoutParams.also { it.width = ViewGroup.LayoutParams.MATCH_PARENT }
                // For example, a count of 3 gives a three-span grid, while 1, 0 or a negative
                // count gives a vertical list.
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                val adapter = VerticalBooksAdapter(context)
                this.adapter = adapter
                val spacingInPixels: Int =
                    resources.getDimension(R.dimen.medium_spacing).toInt()
                // The decoration gets the same column count as the layout manager.
                addItemDecoration(GridSpacingItemDecoration(columnCount, spacingInPixels, false))
                adapter.listener = object : VerticalBooksAdapter.Listener {
                    override fun onItemClicked(v: View, book: Book) {
                        // The tapped book travels to the details screen as a Parcelable under the
                        // key "book".
                        view.findNavController()
                            .navigate(R.id.bookDetailsFragment, Bundle().apply { putParcelable("book", book) })
                        setSharedAxisYTransitions()
                    }
                }
                view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(rv, dx, dy)
                        // canScrollVertically(1) is false once the list is at its bottom, so this
                        // can fire on every scroll event there, not once; the view model asks for
                        // each page once.
                        if (!rv.canScrollVertically(1)) {
                            getMoreBooks()
                        }
                    }
                })
            }
        }
        return view
    }

    /**
     * Does nothing here; subclasses load their next page in an override.
     */
    open fun getMoreBooks() {}

    /**
     * Exit slides forward on the Y axis, limited to CoordinatorLayout targets, and the return
     * slides backward.
     */
    fun setSharedAxisYTransitions() {
        exitTransition =
            MaterialSharedAxis(MaterialSharedAxis.Y, true).addTarget(CoordinatorLayout::class.java)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Y, false)
    }

    /**
     * Call this only once the view exists, because it observes with viewLifecycleOwner. Each
     * emission replaces the adapter's whole list, and a null response shows an empty list.
     */
    fun observeBooks(books: LiveData<DataResponse<Book>?>, view: View?) {
        books.observe(viewLifecycleOwner) { response ->
            if (view is RecyclerView) {
                if (view.adapter is VerticalBooksAdapter) {
                    val adapter: VerticalBooksAdapter = view.adapter as VerticalBooksAdapter
                    adapter.setDataList(response?.data ?: emptyList())
                }
            }
        }
    }

    companion object {

        /**
         * Key under which callers put the column count in the arguments.
         */
        const val ARG_COLUMN_COUNT = "column-count"

    }
}
