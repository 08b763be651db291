package com.ixlefen.bookplayer.browse

import android.net.Uri
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.fragments.details.BookDetailsFragment
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Author
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Reader
import com.ixlefen.bookplayer.network_layer.APIClient
import com.ixlefen.bookplayer.network_layer.endpoints.BookDetails
import com.ixlefen.bookplayer.network_layer.endpoints.Genres
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import java.net.InetAddress
import java.net.InetSocketAddress

/** The network layer's error paths and what the screens do with them. */
class ApiErrorsTest : AppTestBase() {

    /** Each call gives a Result.failure; none throws or hangs. */
    @Test
    fun httpErrorStoppedServerAndBadJsonGiveFailures() = runBlocking<Unit> {
        val details = APIClient.getInstance().create(BookDetails::class.java)
        val genres = APIClient.getInstance().create(Genres::class.java)
        // The timeout turns a hanging call into a test failure instead of a stuck run.
        withTimeout(20_000) {
            // Book 999 gets a 404, which arrives as the HttpException held inside the failure.
            assertEquals(404, (details.getBookDetails(999).exceptionOrNull() as HttpException).code())
            api.stop()
            // A refused connection can finish before the call suspends: that path too.
            repeat(100) { assertTrue(genres.getGenres().isFailure) }
        }

        val port = Uri.parse(Host.app.getString(R.string.api_base_url)).port
        val badJson = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        badJson.createContext("/") { exchange ->
            val body = "{\"data\": [oops".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        badJson.start()
        try {
            withTimeout(20_000) { assertTrue(genres.getGenres().isFailure) }
        } finally {
            // Stopping the server in finally frees the port even when the assertion throws.
            badJson.stop(0)
        }
    }

    @Test
    fun withTheStandInStoppedTheScreensStayEmptyAndTheAppRuns() {
        api.stop()
        val main = launchMain()
        assertEquals(0, main.screen.find<ChipGroup>(R.id.chipGroup).childCount)
        assertEquals(0, main.screen.find<RecyclerView>(R.id.popularRecyclerView).adapter?.itemCount)

        main.nav.navigate(R.id.popularBooksFragment)
        Host.settle()
        assertEquals(0, main.screen.list.adapter?.itemCount)

        val book = Book(7, "Letters to Nobody", "", 0f, Author(1, "Mara Lindqvist"),
            Reader(2, "Ines Duarte"), null, 0, "http://127.0.0.1/7.png", "en", emptyList())
        main.nav.navigate(R.id.bookDetailsFragment, bundleOf("book" to book))
        Host.settle()
        val play = main.screen.find<Button>(R.id.play_button)
        // Play stays enabled even though the details never loaded; the tap below must leave the
        // queue empty and the app on the details screen.
        assertTrue(play.isEnabled)
        tap(play)
        assertTrue(MusicPlayerRemote.playingQueue.isEmpty())
        assertTrue(main.screen is BookDetailsFragment)
        assertFalse(main.isFinishing)
    }

    @Test
    fun aFailedPageIsIgnoredAndTheNextScrollLoadsIt() {
        val main = launchMain()
        main.nav.navigate(R.id.popularBooksFragment)
        Host.settle()
        val list = main.screen.list
        val firstPage = list.bookIds()
        assertEquals(10, firstPage.size)

        api.stop()
        list.scrollToEnd()
        // The failed page adds nothing, so the list keeps exactly its first ten books.
        assertEquals(firstPage, list.bookIds())

        api = Host.startApi()
        // Scrolling up and back to the end produces fresh scroll events at the bottom, and these
        // ask for the missing page again.
        list.scrollBy(0, -300)
        list.scrollToEnd()
        // Twenty distinct ids means the second page arrived once, appended after the first ten
        // unchanged.
        assertEquals(20, list.bookIds().distinct().size)
        assertEquals(firstPage, list.bookIds().take(10))
    }
}
