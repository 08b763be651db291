/*
 * Registers the app's view models with Koin so screens can obtain them by injection rather than
 * constructing them directly. Each entry is a factory; several read a constructor argument from
 * parameters supplied at the injection site.
 */
package com.ixlefen.bookplayer

import com.ixlefen.bookplayer.activity.dashboard.SearchViewModel
import com.ixlefen.bookplayer.fragments.MainViewModel
import com.ixlefen.bookplayer.fragments.booklist.AuthorBooksViewModel
import com.ixlefen.bookplayer.fragments.booklist.PopularBookViewModel
import com.ixlefen.bookplayer.fragments.booklist.ReaderBooksViewModel
import com.ixlefen.bookplayer.fragments.booklist.RecommendBookViewModel
import com.ixlefen.bookplayer.fragments.details.BookDetailsViewModel
import com.ixlefen.bookplayer.fragments.genre.GenreBooksViewModel
import com.ixlefen.bookplayer.fragments.home.HomeViewModel
import com.ixlefen.bookplayer.fragments.timer.TimerBottomSheetViewModel
import com.ixlefen.bookplayer.fragments.welcome.GenreSelectionViewModel
import com.ixlefen.bookplayer.models.Author
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.models.Reader
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Kept private, so other code reaches these definitions only through appModules.
 */
private val viewModules = module {
    viewModel { MainViewModel() }
    viewModel { HomeViewModel() }
    // The lambda destructures the first injected parameter as a Book, so the requesting screen
    // must pass one via parametersOf, or Koin cannot build the instance.
    viewModel { (book: Book) -> BookDetailsViewModel(book) }
    viewModel { (genre: Genre) -> GenreBooksViewModel(genre) }
    viewModel { (author: Author) -> AuthorBooksViewModel(author) }
    viewModel { (reader: Reader) -> ReaderBooksViewModel(reader) }
    viewModel { PopularBookViewModel() }
    // Unlike the entries above, this one expects a String genre id rather than a Genre object.
    viewModel { (genreId: String) -> RecommendBookViewModel(genreId) }
    viewModel { GenreSelectionViewModel() }
    viewModel { TimerBottomSheetViewModel() }
    viewModel { SearchViewModel() }
}

/**
 * Holds every module defined here, ready to be passed to Koin together.
 */
val appModules = listOf(
    viewModules
)
