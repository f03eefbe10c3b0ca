/*
 * Upload error whose retry flag decides between retrying and failing.
 */
package com.privovan.camera

class UploadWorkoutMediaFailure(
  message: String,
  val retry: Boolean = false,
  cause: Throwable? = null,
) : RuntimeException(message, cause)
