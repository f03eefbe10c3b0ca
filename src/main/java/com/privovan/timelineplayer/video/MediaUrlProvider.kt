/*
 * Builds a media download URL from the base URL and a media id, rejecting a null or empty id
 * through error.
 */
package com.privovan.timelineplayer.video

import com.privovan.timelineplayer.error

class MediaUrlProvider(
    private val baseUrl: String,
) {

    fun getMediaUrl(mediaId: String?): String {
        if (mediaId.isNullOrEmpty()) {
            error("media is empty or null")
        }

        return "$baseUrl/v6/media/$mediaId/download"
    }
}
