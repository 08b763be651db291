/*
 * Walks the first-run genre screen. The launcher intent leads to WelcomeActivity, the genres from
 * the API fill one chip group, search filters that group, and tapping a chip moves it between the
 * all-genres and selected groups. Continue finishes the screen, marks the welcome as done, saves
 * the chosen genre ids and starts the main activity. The last test shows that this also works when
 * no genres load.
 */
package com.ixlefen.bookplayer.welcome

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.activity.welcome.WelcomeActivity
import com.ixlefen.bookplayer.fragments.welcome.GenreSelectionViewModel
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WelcomeTest : AppTestBase() {

    private lateinit var welcome: AppCompatActivity

    private fun launchWelcome() {
        welcome = Host.follow(Host.launch(Host.launcherIntent())) as WelcomeActivity
        Host.settle()
    }

    private fun chips(group: Int): List<Chip> =
        welcome.findViewById<ChipGroup>(group).let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip } }

    private fun names(group: Int) = chips(group).map { it.text.toString() }

    /**
     * Throws NoSuchElementException when no chip in the group has that text.
     */
    private fun chip(group: Int, name: String) = chips(group).first { it.text == name }

    private fun search(text: String) = welcome.findViewById<EditText>(R.id.search_edit_text).setText(text)

    /** Continue: returns the activity it started and checks the welcome screen closed. */
    private fun continueOn(): String? {
        welcome.findViewById<Button>(R.id.continue_button).performClick()
        assertTrue(welcome.isFinishing)
        assertTrue(PreferenceUtil.didStartWelcome)
        // Gives the started activity's class name, or null when its intent names no component.
        return shadowOf(welcome).nextStartedActivity.component?.className
    }

    @Test
    fun firstRunChoosesGenresAndContinuesToMain() {
        launchWelcome()
        assertEquals(listOf("Fiction", "Mystery", "Science", "History", "Fantasy"),
            names(R.id.allGenresGroup))

        // Search ignores case, so ST matches Mystery and History, and the results keep the list
        // order.
        search("ST")
        assertEquals(listOf("Mystery", "History"), names(R.id.allGenresGroup))
        // Selecting moves the chip out of the filtered list into the selected group, where it
        // shows as checked.
        chip(R.id.allGenresGroup, "Mystery").performClick()
        assertEquals(listOf("Mystery"), names(R.id.selectedGenresGroup))
        assertTrue(chip(R.id.selectedGenresGroup, "Mystery").isChecked)
        assertEquals(listOf("History"), names(R.id.allGenresGroup))

        // Clearing the search shows every remaining genre again; each new selection goes to the
        // end of the selected group.
        search("")
        chip(R.id.allGenresGroup, "Fiction").performClick()
        assertEquals(listOf("Mystery", "Fiction"), names(R.id.selectedGenresGroup))
        // Unselecting puts the genre back among the searchable ones.
        chip(R.id.selectedGenresGroup, "Mystery").performClick()
        assertEquals(listOf("Fiction"), names(R.id.selectedGenresGroup))
        // An unselected genre goes to the end of the list, not back to its first place.
        assertEquals(listOf("Science", "History", "Fantasy", "Mystery"), names(R.id.allGenresGroup))

        assertEquals(MainActivity::class.java.name, continueOn())
        // Only Fiction's id 1 is saved, as a set of strings.
        assertEquals(setOf("1"), PreferenceUtil.recommendGenreIDs)
    }

    @Test
    fun searchShowsOnlyTheFirstTenMatches() {
        launchWelcome()
        val fragment = welcome.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_welcome)!!.childFragmentManager.fragments[0]
        // Replacing remainGenres on the fragment's view model gives twelve genres, all of which
        // match the search.
        ViewModelProvider(fragment)[GenreSelectionViewModel::class.java].remainGenres =
            (1..12).map { Genre(it, "Genre $it") }.toMutableList()
        search("Genre")
        // Only the first ten matches, in order, become chips.
        assertEquals((1..10).map { "Genre $it" }, names(R.id.allGenresGroup))
    }

    @Test
    fun genresUnavailableStillLetsTheFirstRunFinishWithNoChoice() {
        // With the API stopped no genres load, yet continue still goes to the main activity and
        // saves an empty set.
        api.stop()
        launchWelcome()
        assertEquals(emptyList<String>(), names(R.id.allGenresGroup))
        assertEquals(MainActivity::class.java.name, continueOn())
        assertEquals(emptySet<String>(), PreferenceUtil.recommendGenreIDs)
    }
}
