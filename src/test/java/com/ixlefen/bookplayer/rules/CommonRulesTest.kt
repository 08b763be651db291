/*
 * Covers shared rules outside playback: the text form of a millisecond duration, which network
 * transports count as online, and that a Book comes back equal after a Parcel round trip.
 */
package com.ixlefen.bookplayer.rules

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Parcel
import com.ixlefen.bookplayer.AppTestBase
import com.ixlefen.bookplayer.extensions.isOnline
import com.ixlefen.bookplayer.extensions.toDurationText
import com.ixlefen.bookplayer.host.Host
import com.ixlefen.bookplayer.models.Author
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import com.ixlefen.bookplayer.models.Genre
import com.ixlefen.bookplayer.models.Reader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class CommonRulesTest : AppTestBase() {

    @Test
    fun durationTextShowsHoursOnlyWhenThereAreAny() {
        // Seconds are cut off, not rounded, so 59999 ms shows 00:59. 3725000 ms is 1 h 2 min 5 s,
        // the first value here with hours, so it gets a third field. Both Int and Long receivers
        // are used.
        assertEquals("00:00", 0L.toDurationText())
        assertEquals("00:59", 59_999L.toDurationText())
        assertEquals("01:05", 65_000.toDurationText())
        assertEquals("59:59", 3_599_000.toDurationText())
        assertEquals("01:02:05", 3_725_000L.toDurationText())
    }

    @Test
    fun onlineMeansCellularWifiOrEthernet() {
        val connectivity = Host.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Each call gives the active network only the one transport, so each result reflects that
        // transport alone.
        fun onlineWith(transport: Int): Boolean {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(transport)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            return isOnline(Host.app)
        }
        assertTrue(onlineWith(NetworkCapabilities.TRANSPORT_CELLULAR))
        assertTrue(onlineWith(NetworkCapabilities.TRANSPORT_WIFI))
        assertTrue(onlineWith(NetworkCapabilities.TRANSPORT_ETHERNET))
        // Bluetooth is a transport but does not count as online.
        assertFalse(onlineWith(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        Host.setOnline(false)
        assertFalse(isOnline(Host.app))
    }

    /** A book goes through a parcel as navigation arguments and saved state carry it. */
    @Test
    fun bookSurvivesAParcelWithAndWithoutItsOptionalParts() {
        val chapters = (1..3).map { Chapter(it, "Chapter $it", "http://x/audio/$it.wav", "00:0$it") }
        // The full book fills every optional part, including genres, a saved chapter and its time.
        val full = Book(7, "Salt Roads", "About salt", 4.5f, Author(1, "Mara"), Reader(2, "Ines"),
            chapters, 1672617600000, "/images/7.png", "en",
            listOf(Genre(1, "Fiction"), Genre(5, "Fantasy")), chapters[1], 1500L)
        val bare = Book.emptyBook.copy(genres = emptyList())
        for (book in listOf(full, bare)) {
            val parcel = Parcel.obtain()
            book.writeToParcel(parcel, 0)
            // An int written after the book must read back as 42. This shows that createFromParcel
            // consumes exactly what writeToParcel wrote, no more and no less.
            parcel.writeInt(42)
            // Rewinds so that reading starts at the book.
            parcel.setDataPosition(0)
            assertEquals(book, Book.CREATOR.createFromParcel(parcel))
            assertEquals(42, parcel.readInt())
            parcel.recycle()
        }
    }
}
