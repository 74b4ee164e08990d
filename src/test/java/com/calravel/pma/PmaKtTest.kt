/*
 * Checks the pma launch-argument helpers. Keys builds action and extra names by joining a prefix
 * and a name with a dot. pmaIntent and toPmaIntent build explicit intents, and an activity reads
 * their bundle back with getLaunchArgs or requireLaunchArgs. A fragment's setLaunchArgs replaces
 * its whole arguments bundle.
 */
package com.calravel.pma

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calravel.activity.InitialActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PmaKtTest {

  private val args = bundleOf("station" to "News")

  @Test
  fun keysJoinWithADot() {
    assertEquals(Keys.INTENT_ACTION + ".PLAY", Keys.action("PLAY"))
    assertEquals(Keys.INTENT_EXTRA + ".ID", Keys.extra("ID"))
  }

  @Test
  fun activityReadsBackItsLaunchArgs() {
    val intent = pmaIntent(InitialActivity::class, args)
    assertEquals(InitialActivity::class.java.name, intent.component!!.className)
    val activity = buildActivity(InitialActivity::class.java, intent).create().get()
    assertEquals("News", activity.getLaunchArgs<Bundle>()!!.getString("station"))
    assertEquals("News", activity.requireLaunchArgs<Bundle>().getString("station"))

    // The no-args form of pmaIntent still targets the class but carries nothing, so getLaunchArgs
    // gives null and requireLaunchArgs throws IllegalStateException.
    val without = buildActivity(InitialActivity::class.java, pmaIntent(InitialActivity::class)).create().get()
    assertNull(without.getLaunchArgs<Bundle>())
    assertThrows(IllegalStateException::class.java) { without.requireLaunchArgs<Bundle>() }

    // The bundle extension must target the same component and put the bundle's keys straight into
    // the extras, which is why "station" reads back as a plain string extra.
    val fromBundle = args.toPmaIntent(InitialActivity::class)
    assertEquals(intent.component, fromBundle.component)
    assertEquals("News", fromBundle.getStringExtra("station"))
  }

  @Test
  fun fragmentKeepsOnlyItsLaunchArgs() {
    // The fragment starts with an "other" argument; setLaunchArgs must replace the arguments
    // rather than add to them.
    val fragment = Fragment().apply { arguments = bundleOf("other" to 1) }
    fragment.setLaunchArgs(args)
    // The same Bundle object comes back, not a copy.
    assertSame(args, fragment.getLaunchArgs())
    assertFalse(fragment.requireArguments().containsKey("other"))
    // A null argument still yields one key, BUNDLE_KEY_LAUNCH_ARGS, so the entry is stored even
    // when its value is null.
    assertEquals(setOf(BUNDLE_KEY_LAUNCH_ARGS), bundleOfLaunchArgs(null).keySet())
  }
}
