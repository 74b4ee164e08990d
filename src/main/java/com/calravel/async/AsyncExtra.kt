/*
 * Runs performRequest at most once per instance, caches its Result, and reports it to whichever
 * listener is attached at that moment. refresh moves the listener from an old instance to a new
 * one, and requestData reports whether the result has arrived.
 */
package com.calravel.async

/**
 * Class for holding some async data that can be obtained with [performRequest]
 */
abstract class AsyncExtra<T, A : AsyncExtra<T, A, C>, C : AsyncExtra.Listener<T, A, C>> {

  interface Listener<T, A : AsyncExtra<T, A, C>, C : Listener<T, A, C>> {
    /**
     * Called when the request result is received
     */
    fun onReceiveAsyncResult(asyncExtra: A, result: Result<T>)
  }

  companion object {
    /**
     * Detaching first means a result that arrives later on old no longer reaches consumer. A
     * result delivered before consumer is attached is not replayed to it, so callers can read data
     * instead.
     */
    fun <T, A : AsyncExtra<T, A, C>, C : Listener<T, A, C>> refresh(old: A?,
                                                                         actual: A,
                                                                         consumer: C): A {
      old?.consumer = null
      actual.consumer = consumer
      return actual
    }
  }

  //unchecked cast
  @Suppress("UNCHECKED_CAST")
  private val self = this as A

  internal var result: Result<T>? = null
    private set
  private var finished: Boolean? = null
  private var consumer: C? = null

  val data: T?
    get() = result?.getOrNull()

  fun requestData(): Boolean {
    if (finished == null) {
      finished = false

      runAsync({
                 performRequest()
               }, { onRequestResult(it) })
    }
    return finished!!
  }

  protected abstract fun performRequest(): T

  protected open fun onRequestResult(result: Result<T>) {
    finished = true
    this.result = result
    consumer?.onReceiveAsyncResult(self, result)
  }
}
