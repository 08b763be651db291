package com.ixlefen.bookplayer.activity.dashboard

import androidx.lifecycle.ViewModel

/**
 * Holds no state yet; Koin creates it for SearchFragment.
 */
class SearchViewModel : ViewModel()
