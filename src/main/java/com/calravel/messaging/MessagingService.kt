/*
 * Turns each incoming cloud message into a notification that opens InitialActivity when tapped.
 * onMessageReceived converts the message to an Intent and passes it to createNotification. That
 * method makes sure the channel exists, wraps the extras in a PendingIntent and posts the
 * notification on the shared channel id. notificationId is process-wide state that is incremented
 * on each post. onNewToken forwards token changes to the injected cloudMessaging.
 */
package com.calravel.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calravel.R
import com.calravel.activity.InitialActivity
import com.calravel.commons.extension.android.app.PendingIntents
import com.calravel.pra.common.AppStrings
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(FirebaseMessagingService::class)
class MessagingService : Hilt_MessagingService() {

  companion object {
    const val CHANNEL_ID_NOTIFICATION = "com.calravel.pma.CLOUD_MESSAGING"

    @JvmStatic
    fun createNotificationChannel(context: Context) {
      // The channel is created only when the cloud_messaging resource flag is on and the platform
      // supports channels (API 26+). Creating a channel with an existing id does not duplicate it,
      // so this can run before every post.
      if (context.resources.getBoolean(R.bool.cloud_messaging) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = AppStrings.format(context.getString(R.string.messaging_service_channel_name))

        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID_NOTIFICATION, name, importance)

        val notificationManager = context.getSystemService(NotificationManager::class.java)!!
        notificationManager.createNotificationChannel(channel)
      }
    }

    internal val TAG = MessagingService::class.java.simpleName

    internal fun createNotification(ctx: Context, remoteMessage: RemoteMessage) {
      val intent = remoteMessage.toIntent()
      val title = remoteMessage.notification?.title
      val body = remoteMessage.notification?.body
      createNotification(ctx, intent, title, body)
    }

    /**
     * Starts from the clock in each process and goes up once per posted notification.
     */
    private var notificationId = System.currentTimeMillis().toInt()

    /**
     * Create push notification on drawer
     */
    internal fun createNotification(ctx: Context, intent: Intent, title: String?, body: String?) {
      createNotificationChannel(ctx)
      // The message extras are copied onto an explicit InitialActivity intent, so the launched
      // activity receives the payload when the notification is tapped.
      val pendingIntent = Intent(ctx, InitialActivity::class.java).let { activityIntent ->
        activityIntent.putExtras(intent)
        PendingIntents.getActivity(ctx, activityIntent)
      }
      val notification = NotificationCompat.Builder(ctx, CHANNEL_ID_NOTIFICATION)
        .setContentTitle(title)
        .setContentText(body)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .build()
      // The fixed tag plus an incrementing id keeps each message as a separate drawer entry
      // instead of replacing the previous one. toInt keeps only the low 32 bits of the millisecond
      // clock, so the starting id can be any Int, including a negative one.
      NotificationManagerCompat.from(ctx).notify("FCM Service", notificationId++, notification)
    }

    /**
     * Exercises the same posting path without a received message, using fixed extras that include
     * a controls JSON string.
     */
    fun createTestNotification(context: Context) {
      val intent = Intent().apply {
        putExtras(bundleOf(
          "body" to "Body",
          "controls" to "{\n" +
            "   \"selectNavigation\":\"Alarm\"\n" +
            "}",
          "title" to "TITLE",
          "messageLink" to "https://www.google.com/",
        ))
      }
      createNotification(context, intent, "Open Alarm", "Test notification")
    }
  }

  @Inject
  lateinit var cloudMessaging: CloudMessaging

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    cloudMessaging.onFcmNewToken()
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    createNotification(applicationContext, remoteMessage)
  }

}
