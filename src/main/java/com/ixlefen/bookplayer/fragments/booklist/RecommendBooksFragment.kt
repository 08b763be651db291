/*
 * Lists recommended books: the genreIds argument goes to RecommendBookViewModel, onCreate requests
 * the first page, and the view observes its books.
 */
package com.ixlefen.bookplayer.fragments.booklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RecommendBooksFragment: BookListFragment() {

    private val viewModel by viewModel<RecommendBookViewModel> {
        // Missing arguments or a missing key give a null genreIds.
        parametersOf(arguments?.getString("genreIds"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.getBooks()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Observation starts only after the base class has created the view it binds to.
        observeBooks(viewModel.books, view)
        return view
    }

    override fun getMoreBooks() {
        viewModel.getBooks()
    }
}
