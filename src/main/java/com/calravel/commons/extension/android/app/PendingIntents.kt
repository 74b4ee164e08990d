package com.calravel.commons.extension.android.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.concurrent.atomic.AtomicInteger

object PendingIntents {

  // From the clock, then one up each call: no intent, even after a restart, gets older extras.
  private val requestCode = AtomicInteger(System.currentTimeMillis().toInt())

  fun getActivity(ctx: Context, intent: Intent): PendingIntent =
    PendingIntent.getActivity(ctx, requestCode.getAndIncrement(), intent, PendingIntent.FLAG_IMMUTABLE)
}
