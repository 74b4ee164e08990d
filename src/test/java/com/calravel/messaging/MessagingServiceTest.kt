/*
 * Creates MessagingService under Robolectric and checks what it posts through the system
 * NotificationManager: one notification per message under the tag "FCM Service", with the
 * message's title and body, the notification icon, auto-cancel, and a content intent that opens
 * InitialActivity with that message's data as extras. It also checks the channel's name, the test
 * notification's sample extras, that notifications already posted are kept, and that a new token
 * ends up as the flag CloudMessaging writes to shared preferences.
 */
package com.calravel.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import com.calravel.R
import com.calravel.activity.InitialActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

  private val app = RuntimeEnvironment.getApplication()
  private val manager = app.getSystemService(NotificationManager::class.java)!!
  private val service = Robolectric.buildService(MessagingService::class.java).create().get()

  /**
   * Fails unless exactly one notification is active.
   */
  private fun single() = manager.activeNotifications.single().notification

  /**
   * Title and body joined by a slash; a missing one shows as "null", so a message with neither
   * gives "null/null".
   */
  private fun Notification.texts() = "${extras.getString(Notification.EXTRA_TITLE)}/${extras.getString(Notification.EXTRA_TEXT)}"

  /**
   * The intent that the notification's content PendingIntent was built from, as Robolectric keeps
   * it.
   */
  private fun Notification.opens() = shadowOf(contentIntent).savedIntent

  @Test
  fun postsEachMessageAsItsOwnNotification() {
    // Each message's data holds only its own key, "a" or "b", so the checks below can tell whose
    // extras reached which notification.
    for (key in listOf("a", "b")) {
      service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to key, "gcm.n.body" to "$key!", key to "x")))
    }
    // The test expects ids to rise with each post, so sorting by id lines the notifications up
    // with "a" and then "b".
    val posted = manager.activeNotifications.sortedBy { it.id }
    assertEquals(listOf("FCM Service", "FCM Service"), posted.map { it.tag })
    for ((notification, key) in posted.map { it.notification } zip listOf("a", "b")) {
      assertEquals("$key/$key!", notification.texts())
      assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)
      assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL > 0)
      assertEquals(InitialActivity::class.java.name, notification.opens().component!!.className)
      // Intersecting with the two keys ignores any other extras and checks that each notification
      // carries its own message's key and not the other's.
      assertEquals(setOf(key), notification.opens().extras!!.keySet() intersect setOf("a", "b"))
    }
  }

  @Test
  fun keepsNotificationsLeftByAnEarlierProcess() {
    // Ids 0 to 99 under the service's tag are already taken; posting the test notification must
    // add a 101st rather than reuse one of them.
    for (id in 0 until 100) manager.notify("FCM Service", id, Notification())
    MessagingService.createTestNotification(app)
    assertEquals(101, manager.activeNotifications.size)
  }

  @Test
  fun postsAMessageWithoutNotificationPayload() {
    // A data-only message is still posted, just without title or body.
    service.onMessageReceived(RemoteMessage(bundleOf("a" to "x")))
    assertEquals("null/null", single().texts())
  }

  @Test
  fun createsTheChannelNamedAfterTheApp() {
    MessagingService.createNotificationChannel(app)
    assertEquals("Radio notifications", manager.getNotificationChannel(MessagingService.CHANNEL_ID_NOTIFICATION).name)
  }

  @Test
  fun postsTheTestNotificationWithSampleExtras() {
    MessagingService.createTestNotification(app)
    val notification = single()
    assertEquals("Open Alarm/Test notification", notification.texts())
    val extras = notification.opens().extras!!
    assertEquals(listOf("TITLE", "Body", "https://www.google.com/"), listOf("title", "body", "messageLink").map(extras::getString))
    assertTrue("Alarm" in extras.getString("controls")!!)
  }

  @Test
  fun recordsANewTokenThroughTheInjectedCloudMessaging() {
    // Reads back the flag CloudMessaging.onFcmNewToken writes, from the same preference file and
    // key, so the service must hand the token event to it.
    service.onNewToken("token")
    assertTrue(app.getSharedPreferences("cloud_messaging", Context.MODE_PRIVATE).getBoolean("fcm_token_changed", false))
  }
}
