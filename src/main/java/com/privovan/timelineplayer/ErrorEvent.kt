/*
 * Buffered record of an error event waiting to be replayed to a listener.
 */
package com.privovan.timelineplayer

internal data class ErrorEvent(val code: String?, val message: String?, val details: Any?)
