/*
 * Book list for one author: its view model is created with the author taken from the fragment
 * arguments. The first page is requested in onCreate, and later pages are fetched whenever the
 * base list calls getMoreBooks.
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

class AuthorBooksFragment: BookListFragment() {

    private val viewModel: AuthorBooksViewModel by viewModel {
        parametersOf(
            arguments?.let { arguments ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From Android 13 (TIRAMISU) the typed getParcelable is used; older versions
                    // use the deprecated untyped call. With no arguments, the view model receives
                    // null.
                    arguments.getParcelable("author", Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    arguments.getParcelable<Parcelable>("author")
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
