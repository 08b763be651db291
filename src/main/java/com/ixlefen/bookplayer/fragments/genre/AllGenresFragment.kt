/*
 * Shows the genres passed in its arguments and opens a genre screen when a row is tapped. onCreate
 * must read the arguments before onCreateView hands the list to the adapter. The tapped Genre goes
 * out under the key "genre", which GenreBooksFragment also reads.
 */
package com.ixlefen.bookplayer.fragments.genre

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.models.Genre

class AllGenresFragment : Fragment() {
    private var genres = arrayListOf<Genre>()

    companion object {
        const val ARG_GENRES = "ARG_GENRES"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // From API 33 the typed getParcelableArrayList is used, and older versions use the
            // deprecated untyped one. A missing list becomes an empty one, and with no arguments
            // at all genres stays empty.
            genres = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList(ARG_GENRES, Genre::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayList(ARG_GENRES)
            } ?: arrayListOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_all_genres, container, false)
        // The adapter is set up only when the layout root is a RecyclerView, and any other root is
        // returned unchanged with no list shown.
        if (view is RecyclerView) {
            with(view) {
                val adapter = AllGenresAdapter(context)
                this.adapter = adapter
                adapter.setDataList(genres)
                adapter.listener = object : AllGenresAdapter.Listener {
                    override fun onItemClicked(itemView: View, genre: Genre) {
                        findNavController().navigate(
                            R.id.genreFragment,
                            Bundle().apply {
                                putParcelable("genre", genre)
                            }
                        )
                    }
                }
            }
        }
        return view
    }
}
