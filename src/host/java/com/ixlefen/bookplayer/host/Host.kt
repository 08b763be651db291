package com.ixlefen.bookplayer.host

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixlefen.bookplayer.R
import com.ixlefen.bookplayer.service.MusicService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import stubs.api.StubApiServer
import java.io.DataInputStream
import java.io.File
import java.io.InputStream
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The parts that Android itself plays for the app, done here in Robolectric, the app's host: the
 * network state, the service binding, following started activities and the media player's source
 * lengths. Used by the start (AppStart) and by the tests.
 */
object Host {

    val app: Application
        get() = RuntimeEnvironment.getApplication()

    /**
     * Starts the API stand-in on the port of the app's own base URL setting, waiting while another
     * run on this machine holds that port.
     */
    fun startApi(): StubApiServer {
        val port = Uri.parse(app.getString(R.string.api_base_url)).port
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                return StubApiServer.start(port)
            } catch (busy: IllegalStateException) {
                if (System.currentTimeMillis() > end) throw busy
                Thread.sleep(200)
            }
        }
    }

    /** Installs the manifest's content providers (Picasso's), as Android does at the app's start. */
    fun installProviders() {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(provider.name) as Class<ContentProvider>
            Robolectric.setupContentProvider(type, provider.authority)
        }
    }

    /** Reports the network as online (Wi-Fi) or offline (no active network). */
    fun setOnline(online: Boolean) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(connectivity)
        if (online) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadow.setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        } else {
            shadow.setDefaultNetworkActive(false)
            shadow.setActiveNetworkInfo(null)
        }
    }

    /** Creates MusicService and hands its binder to whoever binds it, as Android would. */
    fun installMusicService(): ServiceController<MusicService> {
        val controller = Robolectric.buildService(MusicService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java),
            controller.get().onBind(Intent(app, MusicService::class.java))
        )
        return controller
    }

    /** Gives the media player the length of each source, read from the audio file itself. */
    fun installMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            ShadowMediaPlayer.MediaInfo(wavDurationMillis(pathOf(source)), 0)
        }
    }

    private fun pathOf(source: DataSource): String {
        val field = DataSource::class.java.getDeclaredField("dataSource")
        field.isAccessible = true
        return field.get(source) as String
    }

    /** Reads a PCM WAV header: the data chunk's length divided by the byte rate. */
    fun wavDurationMillis(path: String): Int {
        val stream: InputStream = when {
            path.startsWith("http") -> URL(path).openStream()
            else -> File(Uri.parse(path).path ?: path).inputStream()
        }
        return DataInputStream(stream.buffered()).use { input ->
            val header = ByteArray(12).also { input.readFully(it) }
            require(String(header, 8, 4) == "WAVE") { "not a WAV file: $path" }
            var byteRate = 0
            while (true) {
                val id = String(ByteArray(4).also { input.readFully(it) })
                val size = Integer.reverseBytes(input.readInt())
                if (id == "fmt ") {
                    val fmt = ByteArray(size).also { input.readFully(it) }
                    byteRate = (fmt[8].toInt() and 0xff) or ((fmt[9].toInt() and 0xff) shl 8) or
                            ((fmt[10].toInt() and 0xff) shl 16) or ((fmt[11].toInt() and 0xff) shl 24)
                } else if (id == "data") {
                    return@use (size * 1000L / byteRate).toInt()
                } else {
                    input.skipBytes(size)
                }
            }
            @Suppress("UNREACHABLE_CODE") 0
        }
    }

    /** Launches an activity for the intent, as Android does for a started activity. */
    fun launch(intent: Intent): Activity {
        val name = intent.component?.className
            ?: app.packageManager.queryIntentActivities(intent, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The launcher's intent for this app. */
    fun launcherIntent(): Intent =
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)

    /**
     * Starts the activities that [activity] started, in turn, and returns the last one that is not
     * finishing.
     */
    fun follow(activity: Activity): Activity {
        var current = activity
        var next = shadowOf(current).nextStartedActivity
        while (next != null) {
            val started = launch(next)
            settle()
            if (!started.isFinishing || shadowOf(started).peekNextStartedActivity() != null) {
                current = started
            }
            next = shadowOf(started).nextStartedActivity
        }
        return current
    }

    /** Runs the main looper while background work (network, downloads) comes back to it. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Advances the main looper's clock, e.g. through a chapter's playback. */
    fun advance(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
    }

    /** Saves what the activity's window shows as a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The texts of the shown text views, in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
