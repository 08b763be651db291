/*
 * Shows an error layout whose retry button, when isOnline reports true, starts MainActivity and
 * closes this screen.
 */
package com.ixlefen.bookplayer.activity.error

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.extensions.isOnline

class ErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)

        findViewById<Button>(R.id.retryButton).setOnClickListener {
            // When isOnline is false, the tap does nothing and the user stays here to retry.
            if (isOnline(this)) {
                startActivity(Intent(this@ErrorActivity, MainActivity::class.java))
                finish()
            }
        }
    }
}
