/*
 * Boots the app under Robolectric from its manifest and checks that the launch intent targets
 * InitialActivity, that the activity starts with an action bar, and that App is the application
 * class.
 */
package com.calravel

import com.calravel.activity.InitialActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

  @Test
  fun startsAppFromTheManifestAndOpensTheLauncher() {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(InitialActivity::class.java.name, launch.component!!.className)
    val activity = Robolectric.buildActivity(InitialActivity::class.java, launch).setup().get()
    assertTrue(app is App)
    // ctx() is only set in App.onCreate, so this also shows onCreate ran on this instance.
    assertSame(app, App.ctx())
    assertNotNull(activity.actionBar)
  }
}
