/*
 * Starts Koin with the application context and appModules when the process starts, and keeps the
 * Application so code can get a context statically.
 */
package com.ixlefen.bookplayer

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {

  override fun onCreate() {
    super.onCreate()
    instance = this
    startKoin {
      androidContext(this@App)
      modules(appModules)
    }
  }

  companion object {
    private var instance: App? = null
    /**
     * Throws a NullPointerException if read before onCreate has set instance.
     */
    val context get() = instance!!
  }
}
