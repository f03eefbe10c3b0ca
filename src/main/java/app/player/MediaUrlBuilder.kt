package app.player


/**
 * Builds a media download URL under the base URL, throwing IllegalStateException for a null or
 * empty media ID.
 */
class MediaUrlBuilder(private val baseUrl: String) {
    fun buildDownloadUrl(mediaId: String?) =
        if (mediaId == null || mediaId.isEmpty()) {
            error("media is empty or null")
        } else {
            "$baseUrl/v6/media/$mediaId/download"
        }
}
