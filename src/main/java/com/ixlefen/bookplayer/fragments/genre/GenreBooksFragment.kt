/*
 * Lists the books of one genre, reusing BookListFragment's list and paging while
 * GenreBooksViewModel does the loading. The first page is requested in onCreate and later pages in
 * getMoreBooks.
 */
package com.ixlefen.bookplayer.fragments.genre

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlefen.bookplayer.fragments.booklist.BookListFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GenreBooksFragment : BookListFragment() {
    private val viewModel: GenreBooksViewModel by viewModel {
        // Koin receives the Parcelable stored under "genre", or null when the arguments or the key
        // are missing.
        parametersOf(arguments?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("genre", Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<Parcelable>("genre")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accessing viewModel here creates it, so the arguments must already be set.
        viewModel.getBooks()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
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
