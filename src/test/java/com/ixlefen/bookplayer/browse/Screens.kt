/*
 * Helpers shared by the browse tests. They launch the main activity past the welcome, reach its
 * current nav screen and NavController, find views, and read a book list's ids from its adapter.
 * Taps and scrolls are followed by Host.settle, so the work they start has run before the next
 * assertion.
 */
package com.ixlefen.bookplayer.browse

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.adapter.BaseRecyclerViewAdapter
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.util.PreferenceUtil

/** Launches MainActivity from the launcher as StartTest does, after the welcome. */
fun launchMain(): AppCompatActivity {
    PreferenceUtil.didStartWelcome = true
    val main = Host.launch(Host.launcherIntent()) as AppCompatActivity
    Host.settle()
    return main
}

/** The nav host's current screen. */
val AppCompatActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        .childFragmentManager.primaryNavigationFragment!!

val AppCompatActivity.nav: NavController
    get() = findNavController(R.id.nav_host_fragment_activity_main)

/**
 * Throws through requireView when the fragment has no view yet.
 */
fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

/** The list screens' root is their RecyclerView. */
val Fragment.list: RecyclerView
    get() = requireView() as RecyclerView

/**
 * Reads the adapter's data rather than the laid-out rows, so rows scrolled off screen count too.
 */
fun RecyclerView.bookIds(): List<Int> =
    (adapter as BaseRecyclerViewAdapter<*>).getData().map { (it as Book).id }

fun tap(view: View) {
    view.performClick()
    Host.settle()
}

fun RecyclerView.scrollToEnd() {
    // Scrolls down 100000 px so that one call reaches the bottom of the list.
    scrollBy(0, 100_000)
    Host.settle()
}
