package com.privovan.logging

/* A Logging Service exception
 */
class LoggingException(message: String, cause: Throwable) :
    IllegalStateException(message, cause)
