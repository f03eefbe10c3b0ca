/*
 * Carries an upload failure's message, optional cause and retryable flag.
 */
package com.privovan.camera.upload

class UploadException(
    cause: Exception?,
    message: String,
    @JvmField val retryable: Boolean,
) : RuntimeException(message, cause)
