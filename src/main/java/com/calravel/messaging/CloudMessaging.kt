package com.calravel.messaging

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CloudMessaging @Inject constructor(@ApplicationContext private val context: Context) {

  /** Records that the FCM token changed; the token itself is not kept. */
  fun onFcmNewToken() {
    context.getSharedPreferences("cloud_messaging", Context.MODE_PRIVATE).edit()
      .putBoolean("fcm_token_changed", true)
      .apply()
  }
}
