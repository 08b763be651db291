/*
 * Lets the user pick genres on a welcome screen. Typing in the search field filters the view
 * model's pool, and the first ten matches appear as unchecked chips. Selected genres appear as
 * checked chips in a second group. Checking or unchecking a chip moves that genre between pool and
 * selection, and the view model republishes both lists, so both groups are rebuilt from scratch.
 * The continue button saves the selected IDs and a started-welcome flag to preferences, opens the
 * main activity and finishes the current one. Loading starts in onCreate, before the view exists,
 * and the observers registered later deliver the results.
 */
package com.ixlefen.bookplayer.fragments.welcome

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.chip.ChipGroup
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.databinding.ChipSelectionItemBinding
import com.ixlefen.bookplayer.databinding.FragmentGenreSelectionBinding
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.util.PreferenceUtil
import kotlin.math.min

class GenreSelectionFragment : Fragment() {
    private var _binding: FragmentGenreSelectionBinding? = null

    // Only valid once onViewCreated has bound the view.
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, so pool, selection and search term are shared by every callback
     * below.
     */
    private val viewModel: GenreSelectionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.getGenres()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_genre_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view inflated in onCreateView, and every binding access below depends on
        // it.
        _binding = FragmentGenreSelectionBinding.bind(view)
        binding.searchEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on each keystroke, and a null text means no filter.
                viewModel.applySearch(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        binding.continueButton.setOnClickListener {
            // Stored as a set of ID strings, or null if the selection value is null.
            PreferenceUtil.recommendGenreIDs = viewModel.getSelectedGenreIDs()
            println(PreferenceUtil.recommendGenreIDs?.joinToString(","))
            PreferenceUtil.didStartWelcome = true

            val i = Intent(context, MainActivity::class.java)
            startActivity(i)
            // Finishing removes the welcome screen, so back does not return to it.
            this.activity?.finish()
        }
        viewModel.searchedGenres.observe(viewLifecycleOwner) {
            // Only the first 10 matches are shown
            val firstN = it.subList(0, min(it.size, 10))
            showGenres(firstN, binding.allGenresGroup, false)
        }
        viewModel.selectedGenres.observe(viewLifecycleOwner) {
            // Every chip here starts checked, so unchecking one calls removeFromSelected.
            showGenres(it, binding.selectedGenresGroup, true)
        }
    }

    private fun showGenres(list: List<Genre>, chipGroup: ChipGroup, checkAll: Boolean = false) {
        // Clearing first keeps a rebuild from duplicating chips.
        chipGroup.removeAllViews()
        list.forEach {
            val chip = ChipSelectionItemBinding.inflate(layoutInflater).root
            chip.text = it.name
            chip.tag = it.id
            chip.isChecked = checkAll
            // Attached after isChecked is set, so the initial state does not fire add or remove.
            chip.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    viewModel.addSelectGenre(it)
                } else {
                    viewModel.removeFromSelected(it)
                }
            }
            chipGroup.addView(chip)
        }
    }
}
