/*
 * Shows one reader's books in the shared list screen: the reader parcel from the arguments goes to
 * ReaderBooksViewModel, and the base list observes the pages that view model loads.
 */
package com.ixlefen.bookplayer.fragments.booklist

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReaderBooksFragment: BookListFragment() {

    /**
     * Built lazily on first use, so the arguments are read at that point; without arguments the
     * parameter is null.
     */
    private val viewModel by viewModel<ReaderBooksViewModel> {
        parametersOf(arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("reader", Parcelable::class.java)
            } else {
                it.getParcelable<Parcelable>("reader")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads from the current list size, which is 0 on first creation.
        viewModel.getBooks()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        observeBooks(viewModel.books, view)
        return view
    }

    override fun getMoreBooks() {
        viewModel.getBooks()
    }
}
