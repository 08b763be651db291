/*
 * Builds the home screen from HomeViewModel. Data is fetched once in onCreate. Each new view
 * subscribes to the genres, populars and recommended LiveData with viewLifecycleOwner, so those
 * observers go away when the view is destroyed. Two horizontal adapters take a new list on each
 * emission. Taps on books, genre chips and the three "see more" buttons go through the
 * NavController with bundles holding a Book, a Genre, the current genre list or the joined
 * recommended genre ids.
 */
package com.ixlefen.bookplayer.fragments.home

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.adapter.HorizontalBooksAdapter
import com.ixlefen.bookplayer.adapter.HorizontalPopularsBookAdapter
import com.ixlefen.bookplayer.databinding.ChipSelectionItemBinding
import com.ixlefen.bookplayer.databinding.FragmentHomeBinding
import com.ixlefen.bookplayer.fragments.base.BookPlayerServiceFragment
import com.ixlefen.bookplayer.fragments.genre.AllGenresFragment
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Genre chips, a populars row and a recommended row, each with a "see more" list.
 */
class HomeFragment : BookPlayerServiceFragment(R.layout.fragment_home) {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid from onViewCreated until onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Koin's viewModel() keys this to the fragment, not the view. The fetched lists therefore
     * outlive the view while the fragment waits in the back stack, and LiveData hands its last
     * values to the observers of the next view.
     */
    private val viewModel: HomeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched once per fragment, so coming back from a list or details does not refetch.
        viewModel.fetchData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentHomeBinding.bind(view)

        // New adapters are made for every view and start empty. The observers below fill them,
        // called at once with any value the LiveData already holds.
        val popularsAdapter = HorizontalPopularsBookAdapter(requireContext())
        popularsAdapter.listener = object : HorizontalPopularsBookAdapter.Listener {
            override fun onItemClicked(book: Book) {
                openBook(book)
            }
        }
        binding.popularRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.popularRecyclerView.adapter = popularsAdapter

        val recommendedAdapter = HorizontalBooksAdapter(requireContext())
        recommendedAdapter.listener = object : HorizontalBooksAdapter.Listener {
            override fun onItemClicked(book: Book) {
                openBook(book)
            }
        }
        binding.recommendedRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recommendedRecyclerView.adapter = recommendedAdapter

        binding.seeMoreCategoriesButton.setOnClickListener {
            findNavController().navigate(
                R.id.allGenresFragment,
                Bundle().apply {
                    // Copied into an ArrayList because putParcelableArrayList needs one. Genres
                    // are Parcelable, and before they arrive the list passed is empty.
                    putParcelableArrayList(
                        AllGenresFragment.ARG_GENRES,
                        ArrayList(viewModel.genres.value ?: emptyList())
                    )
                }
            )
        }
        binding.seeMorePopularsButton.setOnClickListener {
            findNavController().navigate(R.id.popularBooksFragment)
        }
        binding.seeMoreRecommendButton.setOnClickListener {
            // Joined the way HomeViewModel joins them for the recommended row.
            findNavController().navigate(
                R.id.recommendBooksFragment,
                bundleOf("genreIds" to PreferenceUtil.recommendGenreIDs?.joinToString(","))
            )
        }

        viewModel.genres.observe(viewLifecycleOwner) { genres ->
            showGenres(genres)
        }
        // A null response is given to the adapter as an empty list.
        viewModel.popularsBook.observe(viewLifecycleOwner) { response ->
            popularsAdapter.setDataList(response?.data ?: emptyList())
        }
        viewModel.recommendedBook.observe(viewLifecycleOwner) { response ->
            recommendedAdapter.setDataList(response?.data ?: emptyList())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept by the fragment; binding throws if
        // used after this.
        _binding = null
    }

    /**
     * Each emission replaces the chips. A tap opens that genre's books; the chips are not checkable.
     */
    private fun showGenres(genres: List<Genre>) {
        // Clearing first keeps chips from piling up when genres emits again.
        binding.chipGroup.removeAllViews()
        genres.forEach { genre ->
            val chip = ChipSelectionItemBinding.inflate(layoutInflater).root
            chip.text = genre.name
            chip.tag = genre.id
            chip.isCheckable = false
            chip.setOnClickListener {
                // The whole Parcelable Genre goes in the bundle under "genre".
                findNavController().navigate(R.id.genreFragment, bundleOf("genre" to genre))
            }
            binding.chipGroup.addView(chip)
        }
    }

    private fun openBook(book: Book) {
        // Both rows open details the same way, passing the whole Book under the key "book".
        findNavController().navigate(R.id.bookDetailsFragment, bundleOf("book" to book))
    }
}
