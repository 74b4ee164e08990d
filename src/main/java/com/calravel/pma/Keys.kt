/*
 * Builds intent action and extra names as a fixed prefix, a dot, and the given name.
 */
package com.calravel.pma

object Keys {
  const val INTENT_ACTION = "com.jacobsmedia.kplu.intent.action"
  const val INTENT_EXTRA = "com.jacobsmedia.kplu.intent.extra"

  fun action(name: String): String = "$INTENT_ACTION.$name"
  fun extra(name: String): String = "$INTENT_EXTRA.$name"
}
