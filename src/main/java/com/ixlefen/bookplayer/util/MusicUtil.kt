package com.ixlefen.bookplayer.util

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import com.ixlefen.bookplayer.helper.MusicPlayerRemote
import com.ixlefen.bookplayer.models.Book
import com.ixlefen.bookplayer.models.Chapter
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.component.KoinComponent

object MusicUtil : KoinComponent {
    /**
     * Chapters in flight are keyed by chapter id. An entry is removed when its download ends,
     * whether it succeeded or failed. Download threads and the main thread share the set.
     */
    private var downloadingChapters: MutableSet<DownloadingChapter> = ConcurrentHashMap.newKeySet()

    suspend fun toggleFavorite(book: Book?) {
        book?.let { PreferenceUtil.toggleFavorite(it) }
    }

    class DownloadingChapter(
        val chapter: Chapter,
        var progress: Int = 0
    )

    fun currentProgress(chapter: Chapter): Int? {
        val newChapter = downloadingChapters.find { it.chapter.id == chapter.id }
        return newChapter?.progress
    }

    fun download(
        context: Context,
        chapter: Chapter,
        progressHandler: (Int) -> Unit,
        onCompleted: (File) -> Unit
    ) {
        // Only one download runs per chapter id; repeat calls while it is listed return at once.
        if (downloadingChapters.any { it.chapter.id == chapter.id }) {
            return
        }
        downloadingChapters.add(DownloadingChapter(chapter))
        // 1 is reported before any bytes arrive.
        progressHandler(1)
        // Work runs on a new thread, so progressHandler and onCompleted are called off the main
        // thread.
        Thread(object : Runnable {

            override fun run() {
                // Closed at the end, which closes the body and its stream.
                var response: Response? = null
                try {
                    val file = chapterFile(context, chapter)
                        ?: throw IOException("Invalid file name for chapter download")
                    val client = OkHttpClient.Builder().build()
                    val request: Request = Request.Builder()
                        .url(chapter.link)
                        .build()
                    response = client.newCall(request).execute()
                    val body: ResponseBody? = response.body()
                    if (response.code() in 200..299 && body != null) {
                        val contentLength = body.contentLength()
                        val inputStream: InputStream = body.byteStream()
                        FileOutputStream(file).use { output ->
                            val buffer = ByteArray(1024)
                            var bytesRead = inputStream.read(buffer)
                            var downloadedBytes = 0
                            while (bytesRead >= 0) {
                                output.write(buffer, 0, bytesRead)
                                downloadedBytes += bytesRead
                                bytesRead = inputStream.read(buffer)
                                // Long math keeps downloadedBytes * 100 from overflowing Int on
                                // files over about 21 MB. Example: 512,000 of 1,024,000 bytes
                                // gives 50. An unknown length (-1) stays at 1.
                                val progress = if (contentLength <= 0) 1
                                    else (downloadedBytes.toLong() * 100 / contentLength).toInt()
                                val downloadingChapter = downloadingChapters
                                    .firstOrNull { it.chapter.id == chapter.id } ?: continue
                                // The handler fires only when the whole percent changes, so about
                                // 100 calls per file at most.
                                if (downloadingChapter.progress != progress) {
                                    downloadingChapter.progress = progress
                                    progressHandler.invoke(progress)
                                    downloadingChapter.logD("Downloading:", progress.toString())
                                }
                            }
                        }
                        inputStream.logD("Completed")
                        // The entry is dropped first, then the chapter is marked in preferences,
                        // then onCompleted receives the file.
                        downloadingChapters.removeIf { it.chapter.id == chapter.id }
                        PreferenceUtil.toggleDownloadChapter(chapter)
                        onCompleted.invoke(file)
                    } else {
                        // The response is not a success
                        this@MusicUtil.logD(response.message())
                    }
                } catch (e: IOException) {
                    this@MusicUtil.logE(e)
                } finally {
                    response?.close()
                    // A failed download is dropped too, so its row is redrawn with the download
                    // button and it can be tried again.
                    if (downloadingChapters.removeIf { it.chapter.id == chapter.id }) progressHandler(0)
                }
            }
        }).start()
    }

    private fun chapterFile(context: Context, chapter: Chapter): File? {
        val downloadPath = ContextWrapper(context).filesDir
        // The name is the chapter's id and the link's last path segment, or "audio.mp3" without
        // one, so chapters of other books whose links end alike keep files of their own.
        val downloadFileName =
            "${chapter.id}-" + (Uri.parse(chapter.link).lastPathSegment ?: "audio.mp3")
        val file = File(downloadPath, downloadFileName)
        return try {
            // A name resolving outside filesDir, such as a decoded segment of "../x", yields null,
            // as does a canonical path failure.
            if (file.canonicalFile.parentFile == downloadPath.canonicalFile) file else null
        } catch (e: IOException) {
            null
        }
    }

    fun removeDownloadedChapter(context: Context, chapter: Chapter) {
        val file = chapterFile(context, chapter) ?: return
        if (file.exists()) {
            file.delete()
        }
    }

    fun downloadedChapterFile(context: Context, chapter: Chapter): File? {
        val file = chapterFile(context, chapter) ?: return null
        if (file.exists()) {
            return file
        }
        return null
    }

    fun updateHistory() {
        // Position is saved only past zero, so a chapter at its start is not recorded.
        if (MusicPlayerRemote.chapterProgressMillis > 0) {
            PreferenceUtil.setTimePlayed(
                MusicPlayerRemote.currentBook,
                MusicPlayerRemote.currentChapter,
                MusicPlayerRemote.chapterProgressMillis,
            )
        }
    }
}
