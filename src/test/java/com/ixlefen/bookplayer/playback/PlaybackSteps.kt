package com.ixlefen.bookplayer.playback

import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.ixlefen.bookplayer.activity.MainActivity
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.BookDetails
import com.ixlefen.bookplayer.util.PreferenceUtil
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

// Steps shared by the playback tests: the app as launched, books from the API stand-in.

internal fun launchMain(): MainActivity {
    PreferenceUtil.didStartWelcome = true
    val main = Host.launch(Host.launcherIntent()) as MainActivity
    Host.settle()
    return main
}

/** The book as the details endpoint gives it: with its chapters, whose links point at WAV files. */
internal fun fetchBook(id: Int): Book = runBlocking {
    APIClient.getInstance().create(BookDetails::class.java).getBookDetails(id).getOrThrow()
}

/** Opens the book's chapters as the play button does and lets the chapter start. */
internal fun play(book: Book, position: Int = 0) {
    MusicPlayerRemote.openQueue(book, book.chapters!!, position, true)
    idle()
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

internal fun View.iconOf(id: Int): Int = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
