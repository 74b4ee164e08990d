package com.calravel.async

import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

/** Runs [task] off the main thread and hands its result or failure to [callback] on it. */
fun <T> runAsync(task: () -> T, callback: (Result<T>) -> Unit) {
  thread {
    val result = runCatching(task)
    Handler(Looper.getMainLooper()).post { callback(result) }
  }
}
