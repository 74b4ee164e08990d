package com.calravel

import android.app.Application
import android.content.Context
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

  companion object {
    private var instance: App? = null

    /** The application context, or null before the application is created. */
    @JvmStatic
    fun ctx(): Context? = instance?.applicationContext
  }

  override fun onCreate() {
    super.onCreate()
    instance = this
  }
}
