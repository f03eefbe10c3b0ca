/*
 * Exception carrying a method-channel error code, message and details.
 */
package com.privovan.timelineplayer

data class ResultErrorException(val code: String, override val message: String?, val details: Any?) : Exception()
