package com.privovan.timelineplayer

/**
 * Represents a status when the requested method is unimplemented on the native side.
 */
object NotImplementedException : Exception()
