package com.ixlefen.bookplayer.activity.dashboard

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixlefen.bookplayer.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The dashboard destination. It only shows its layout; there is no search logic.
 */
class SearchFragment : Fragment(R.layout.fragment_search) {

    private val viewModel: SearchViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once so the view model is created with the fragment.
        viewModel
    }
}
