/*
 * Stand-in for MediaPipe's MediaPipeException: a status code (by ordinal of StatusCode) and a
 * message.
 */
package com.google.mediapipe.framework

class MediaPipeException(val statusCode: Int, message: String) : RuntimeException(message) {
    enum class StatusCode {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED
    }
}
