package com.calravel.commons.extension.android.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.concurrent.atomic.AtomicInteger

object PendingIntents {

  // A new request code each call, so a later intent never replaces the extras of an earlier one.
  private val requestCode = AtomicInteger()

  fun getActivity(ctx: Context, intent: Intent): PendingIntent =
    PendingIntent.getActivity(ctx, requestCode.getAndIncrement(), intent, PendingIntent.FLAG_IMMUTABLE)
}
