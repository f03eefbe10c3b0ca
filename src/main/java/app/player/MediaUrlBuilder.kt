package app.player

import kotlin.error as throwError

class MediaUrlBuilder(private val baseUrl: String) {
    /**
     * Null and empty ids both throw instead of building a URL with an empty path segment.
     */
    fun buildDownloadUrl(mediaId: String?) =
        if (mediaId == null || mediaId.isEmpty()) {
            throwError("media is empty or null")
        } else {
            "$baseUrl/v6/media/$mediaId/download"
        }
}
