package com.ixlefen.bookplayer.activity.welcome

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixlefen.bookplayer.R

/**
 * First-run screen. Its layout's nav host (welcome_navigation) starts at GenreSelectionFragment,
 * which saves the choice and opens MainActivity.
 */
class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
    }
}
