package com.ixlefen.bookplayer.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.fragment.app.activityViewModels
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.fragments.base.BookPlayerServiceFragment
import com.ixlefen.bookplayer.util.PreferenceUtil

/**
 * Base for screens hosted by MainActivity. It gives the activity's MainViewModel, preference
 * change callbacks while the fragment lives, and an options menu through onCreateMenu and
 * onMenuItemSelected (core 1.6.0 has no MenuProvider).
 */
open class MainActivityFragment(@LayoutRes layout: Int) : BookPlayerServiceFragment(layout),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The same instance MainActivity gets from Koin, since both live in the activity's
     * ViewModelStore under the class name.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Throws when the fragment is not attached to a MainActivity.
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        PreferenceUtil.registerOnSharedPreferenceChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        PreferenceUtil.unregisterOnSharedPreferenceChangedListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        onCreateMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return onMenuItemSelected(item) || super.onOptionsItemSelected(item)
    }

    open fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

    /**
     * Returns true when the item was handled.
     */
    open fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
}
