/*
 * Builds Intents for activities in a fixed package and carries one Parcelable of launch arguments
 * under BUNDLE_KEY_LAUNCH_ARGS. Senders attach it with pmaIntent, toPmaIntent or setLaunchArgs.
 * Receivers read it with getLaunchArgs or requireLaunchArgs, which use the typed getParcelable on
 * API 33 and up and the deprecated one below that.
 */
package com.calravel.pma

import android.app.Activity
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calravel.commons.extension.android.os.toIntent
import kotlin.reflect.KClass

const val BUNDLE_KEY_LAUNCH_ARGS: String = "com.jacobsmedia.kplu.LAUNCH_ARGS"

/**
 * The explicit package and class name make the intent target one component; a null launchArgs adds
 * no extra.
 */
fun pmaIntent(componentClass: KClass<out Activity>, launchArgs: Parcelable? = null): Intent = Intent()
  .setClassName("com.jacobsmedia.kplu", componentClass.java.name)
  .also { intent ->
    if (launchArgs != null) {
      intent.putExtra(BUNDLE_KEY_LAUNCH_ARGS, launchArgs)
    }
  }

fun Bundle.toPmaIntent(componentClass: KClass<out Activity>): Intent =
  toIntent("com.jacobsmedia.kplu", componentClass.java.name)

inline fun <reified T : Parcelable> Activity.getLaunchArgs(): T? =
  intent.extras?.getParcelableCompat(BUNDLE_KEY_LAUNCH_ARGS)

/**
 * Throws IllegalStateException when there are no extras or no parcelable of type T under the key.
 */
inline fun <reified T : Parcelable> Activity.requireLaunchArgs(): T {
  return intent.extras
    ?.getParcelableCompat(BUNDLE_KEY_LAUNCH_ARGS)
    ?: error("Activity doesn't have any launching arguments")
}

fun Fragment.getLaunchArgs(): Parcelable? {
  return arguments?.run {
    if (SDK_INT >= VERSION_CODES.TIRAMISU) {
      getParcelable(BUNDLE_KEY_LAUNCH_ARGS, Parcelable::class.java)
    } else {
      @Suppress("DEPRECATION")
      getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
    }
  }
}

fun Fragment.setLaunchArgs(data: Parcelable?) {
  // This replaces any existing arguments Bundle instead of merging into it.
  arguments = bundleOfLaunchArgs(data)
}

fun bundleOfLaunchArgs(data: Parcelable?): Bundle = bundleOf(BUNDLE_KEY_LAUNCH_ARGS to data)

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
  if (SDK_INT >= VERSION_CODES.TIRAMISU) {
    getParcelable(key, T::class.java)
  } else {
    @Suppress("DEPRECATION")
    getParcelable(key)
  }
