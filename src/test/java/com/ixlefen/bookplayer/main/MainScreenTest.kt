/*
 * Checks how MainActivity arranges its chrome around navigation and the player. Top-level screens
 * show their title without an up arrow and keep the bottom nav, whose height sets the ad banner's
 * bottom margin. Nested screens hide the nav and drop that margin. With a queue playing, the
 * player sheet peeks above the nav and expands and collapses. When swiped hidden, it saves the
 * chapter and position to history and clears the queue.
 */
package com.ixlefen.bookplayer.main

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.fragments.MainViewModel
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Author
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.models.Reader
import com.ixlefen.bookplayer.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTestBase() {

    private lateinit var main: MainActivity

    private fun launchMain() {
        PreferenceUtil.didStartWelcome = true
        // Host.follow yields the activity that the launcher start leads to.
        main = Host.follow(Host.launch(Host.launcherIntent())) as MainActivity
        Host.settle()
    }

    private fun px(id: Int) = main.resources.getDimensionPixelSize(id)

    /**
     * The ad banner container's bottom margin, compared against the nav and mini player heights
     * below.
     */
    private fun bannerMargin() =
        (main.findViewById<View>(R.id.adViewContainer).layoutParams as ViewGroup.MarginLayoutParams)
            .bottomMargin

    private fun title() = main.supportActionBar!!.title.toString()

    /**
     * True when the action bar shows the home-as-up arrow.
     */
    private fun showsUpArrow() =
        main.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0

    private fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        // Moves the clock on a second, so posted work and animations in that time run before the
        // next check.
        Host.advance(1000)
    }

    @Test
    fun bottomNavigationSwitchesTopLevelScreensWithoutUpArrow() {
        launchMain()
        val navView = main.findViewById<View>(R.id.nav_view)
        assertEquals("Home", title())
        assertFalse(showsUpArrow())
        assertEquals(px(R.dimen.bottom_nav_height), bannerMargin())
        // The fragments' activityViewModels() share the activity's MainViewModel.
        ViewModelProvider(main)[MainViewModel::class.java].setBottomMargin(33)
        // The banner margin follows the view model's value; here it is set directly to 33 px.
        assertEquals(33, bannerMargin())

        click(R.id.navigation_dashboard)
        assertEquals("Search", title())
        assertFalse(showsUpArrow())

        click(R.id.navigation_home)
        click(R.id.seeMoreCategoriesButton)
        // A nested screen: up arrow, no bottom nav, and the banner drops to the bottom.
        assertEquals("Categories", title())
        assertTrue(showsUpArrow())
        assertEquals(View.GONE, navView.visibility)
        assertEquals(0, bannerMargin())

        // Up navigation returns to home, which brings back the nav bar and its margin.
        main.onSupportNavigateUp()
        Host.advance(1000)
        assertEquals("Home", title())
        assertEquals(View.VISIBLE, navView.visibility)
        assertEquals(px(R.dimen.bottom_nav_height), bannerMargin())
    }

    @Test
    fun playerSheetExpandsCollapsesAndSwipedAwaySavesHistoryAndClearsQueue() {
        launchMain()
        val sheet = BottomSheetBehavior.from(main.slidingPanel)
        val base = main.getString(R.string.api_base_url)
        val chapters = (1..3).map { Chapter(it, "Chapter $it", "${base}audio/$it.wav", "00:03") }
        val book = Book(1, "The Quiet Harbour", "", 4.7f, Author(1, "Mara Lindqvist"),
            Reader(2, "Ines Duarte"), chapters, 0, "", "en", emptyList())

        // Opens the queue at chapter index 0 and starts playing at once.
        MusicPlayerRemote.openQueue(book, chapters, 0, true)
        Host.settle()
        assertTrue(MusicPlayerRemote.isPlaying())
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        // Collapsed, the sheet peeks by the mini player plus the nav bar, and the banner margin
        // sits above both.
        assertEquals(px(R.dimen.mini_player_height) + px(R.dimen.bottom_nav_height), sheet.peekHeight)
        assertEquals(px(R.dimen.bottom_nav_mini_player_height), bannerMargin())
        // On a nested screen the mini player sits at the bottom, without the nav bar.
        click(R.id.seeMoreCategoriesButton)
        assertEquals(px(R.dimen.mini_player_height), sheet.peekHeight)
        assertEquals(px(R.dimen.mini_player_height), bannerMargin())
        main.onSupportNavigateUp()
        Host.advance(1000)
        // Back on a top-level screen, the nav height is added to the peek again.
        assertEquals(px(R.dimen.mini_player_height) + px(R.dimen.bottom_nav_height), sheet.peekHeight)

        // Tapping the mini player expands the sheet; playing, so no interstitial and no pause.
        click(R.id.miniPlayerFragment)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        assertTrue(MusicPlayerRemote.isPlaying())
        main.onBackPressed()
        Host.advance(1000)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)

        // Nothing plays: the ads stand-in serves no interstitial, so expanding shows none.
        MusicPlayerRemote.pauseChapter()
        Host.settle(200)
        // The pause saved the position; the one sought to afterwards is saved by the swipe.
        MusicPlayerRemote.seekTo(500)
        val chapter = MusicPlayerRemote.currentChapter
        main.expandPanel()
        Host.advance(1000)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        assertNull(shadowOf(main).nextStartedActivity)
        main.collapsePanel()
        Host.advance(1000)

        // Hides the sheet the way a swipe would.
        sheet.state = BottomSheetBehavior.STATE_HIDDEN
        Host.advance(1000)
        Host.settle(200)
        // History holds the current chapter with the 500 ms sought to after the pause, not the
        // pause position.
        assertEquals(chapter to 500, PreferenceUtil.getTimePlayed(book))
        assertTrue(MusicPlayerRemote.playingQueue.isEmpty())
        // With no queue, the banner margin falls back to the nav bar alone.
        assertEquals(px(R.dimen.bottom_nav_height), bannerMargin())
    }
}
