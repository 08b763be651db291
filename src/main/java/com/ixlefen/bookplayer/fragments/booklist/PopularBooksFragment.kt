/*
 * Shows popular books through BookListFragment, with data from a PopularBookViewModel. The first
 * page is requested in onCreate, before any view exists, and each scroll to the bottom asks the
 * view model for the next one.
 */
package com.ixlefen.bookplayer.fragments.booklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.viewModel

class PopularBooksFragment : BookListFragment() {

    private val viewModel: PopularBookViewModel by viewModel()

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
        // Bound after super builds the RecyclerView and its adapter, which observeBooks needs.
        observeBooks(viewModel.books, view)
        return view
    }

    override fun getMoreBooks() {
        viewModel.getBooks()
    }

}
