/*
 * Holds the genre pool and selection for the genre picker. remainGenres is the unselected pool,
 * searchedGenres publishes its matches for the stored term, and selectedGenres publishes the
 * chosen genres. Moving a genre between pool and selection reapplies the term, so both LiveData
 * values refresh. getGenres fills the pool from the network, dropping nameless genres and any
 * already selected. Setting LiveData.value requires the main thread, so every mutation assumes it.
 */
package com.ixlefen.bookplayer.fragments.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.Genres
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenreSelectionViewModel : ViewModel() {

    private val _searchedGenres = MutableLiveData<List<Genre>>(listOf())
    val searchedGenres: LiveData<List<Genre>> = _searchedGenres
    /**
     * Created mutable so the casts in add and remove succeed, and that same list is changed and
     * reassigned to notify observers.
     */
    private val _selectedGenres = MutableLiveData<List<Genre>>(mutableListOf())
    val selectedGenres: LiveData<List<Genre>> = _selectedGenres

    /**
     * Kept so a later pool refresh reapplies the last search.
     */
    private var searchTerm: String? = null
    var remainGenres: MutableList<Genre> = mutableListOf()

    fun getSelectedGenreIDs(): Set<String>? {
        return _selectedGenres.value?.map {
            it.id.toString()
        }?.toSet()
    }

    fun getGenres() {
        val genresService = APIClient.getInstance().create(Genres::class.java)
        // Runs off the main thread; the pool is set on the main thread, where searches and
        // selections change it, without the genres already selected and with the search so far.
        GlobalScope.launch {
            val networkGenres = genresService.getGenres()
            // On failure the pool stays as it was and nothing is published.
            if (networkGenres.isSuccess) {
                val filteredGenres = networkGenres.getOrNull()!!.data.filter {
                    it.name.isNotEmpty()
                }
                withContext(Dispatchers.Main) {
                    // List subtraction drops every pool genre equal to an already selected one.
                    remainGenres = (filteredGenres - _selectedGenres.value.orEmpty()).toMutableList()
                    applySearch(searchTerm)
                }
            }
        }
    }

    fun applySearch(string: String?) {
        searchTerm = string
        if (searchTerm != null) {
            // Case-insensitive substring match, so "sci" matches "Science Fiction".
            _searchedGenres.value = remainGenres.filter {
                it.name.contains(searchTerm!!, ignoreCase = true)
            }
        } else {
            _searchedGenres.value = remainGenres
        }
    }

    fun addSelectGenre(genre: Genre) {
        (_selectedGenres.value as? MutableList<Genre>)?.let { list ->
            list.add(genre)
            _selectedGenres.value = list
        }

        remainGenres.remove(genre)
        applySearch(searchTerm)
    }

    fun removeFromSelected(genre: Genre) {
        (_selectedGenres.value as? MutableList<Genre>)?.let { list ->
            list.remove(genre)
            _selectedGenres.value = list
        }

        // Appended at the end, so a deselected genre may fall beyond the first ten shown.
        remainGenres.add(genre)
        applySearch(searchTerm)
    }
}
