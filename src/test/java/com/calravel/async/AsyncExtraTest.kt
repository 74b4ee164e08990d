/*
 * Drives AsyncExtra through a subclass whose request is a lambda and which counts its calls, with
 * the test itself as listener. Results come back by posting to the main looper, so awaitResult
 * keeps idling it between polls. The tests check one request per instance, delivery of a failure,
 * and that a refresh keeps the replaced instance's result from reaching the listener.
 */
package com.calravel.async

import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AsyncExtraTest : AsyncExtra.Listener<String, AsyncExtraTest.Extra, AsyncExtraTest> {

  /**
   * Counting performRequest calls shows whether repeated requestData calls started more than one
   * request.
   */
  class Extra(private val request: () -> String) : AsyncExtra<String, Extra, AsyncExtraTest>() {
    var requests = 0
    override fun performRequest() = request().also { requests++ }
  }

  private val received = mutableListOf<Pair<Extra, Result<String>>>()

  override fun onReceiveAsyncResult(asyncExtra: Extra, result: Result<String>) {
    // Fails unless the result is delivered on the main thread.
    assertSame(Looper.getMainLooper().thread, Thread.currentThread())
    received += asyncExtra to result
  }

  private fun awaitResult(extra: Extra) {
    // Polls up to 1000 times, 5 ms apart; the loop ends once requestData returns true, which these
    // tests expect after a result, success or failure, has been delivered.
    repeat(1000) {
      if (extra.requestData()) return
      Thread.sleep(5)
      shadowOf(Looper.getMainLooper()).idle()
    }
    fail("no result")
  }

  @Test
  fun requestsOnceAndHandsTheResultToTheConsumer() {
    val extra = AsyncExtra.refresh(null, Extra { "data" }, this)
    // The first call starts the request and returns false, as no result is in yet.
    assertFalse(extra.requestData())
    awaitResult(extra)
    assertEquals(1, extra.requests)
    assertEquals("data", extra.data)
    assertEquals(listOf(extra to Result.success("data")), received)
  }

  @Test
  fun failureReachesTheConsumer() {
    // error() throws IllegalStateException, whose message must reach the listener in the failed
    // Result while data stays null.
    val extra = AsyncExtra.refresh(null, Extra { error("down") }, this)
    awaitResult(extra)
    assertNull(extra.data)
    assertEquals("down", received.single().second.exceptionOrNull()!!.message)
  }

  @Test
  fun refreshDetachesTheConsumerFromTheOldInstance() {
    val old = AsyncExtra.refresh(null, Extra { "old" }, this)
    old.requestData()
    // Passing old as the previous instance must detach the listener from it, so old still
    // completes but only the new result is received.
    val actual = AsyncExtra.refresh(old, Extra { "new" }, this)
    awaitResult(old)
    awaitResult(actual)
    assertEquals(listOf(actual to Result.success("new")), received)
  }
}
