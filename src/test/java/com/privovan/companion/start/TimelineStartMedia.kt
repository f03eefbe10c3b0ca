/*
 * The timeline player's side of the start. The device has H.264 and AAC decoders, as phones do
 * (Robolectric's MediaCodec shadows; each decoded buffer is its input passed through), so Media3
 * selects the timeline's tracks and its renderers run. With the setting timelinePlayer.testMedia
 * (or TIMELINE_PLAYER_TEST_MEDIA) set to true, a media server on loopback serves every media id
 * the small MP4 that the tests use (TestMp4), with byte ranges, and timelinePlayer.mediaBaseUrl
 * points at it. Set to a host name instead (one that resolves to this machine, such as a name in
 * the file that -Djdk.net.hosts.file gives), the media URLs name the server by that host. The
 * server prints each request it answers with the bytes it served. With timelinePlayer.testMedia.token
 * (or TIMELINE_PLAYER_TEST_MEDIA_TOKEN) set, it answers 401 to every request whose Authorization
 * header is not "Bearer " and that token.
 */
package com.privovan.companion.start

import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.TestMp4
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

object TimelineStartMedia {
    fun install() {
        installDecoders()
        val host = startSetting("timelinePlayer.testMedia", "TIMELINE_PLAYER_TEST_MEDIA")
        if (host != null) {
            System.setProperty("timelinePlayer.mediaBaseUrl", serveTestMedia(if (host == "true") "127.0.0.1" else host))
        }
    }

    /** The H.264 and AAC decoders; the timeline player's tests install them as well. */
    fun installDecoders() {
        addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel51)
        addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, CodecProfileLevel.AACObjectLC, 0)
    }

    private fun addDecoder(mime: String, profile: Int, level: Int) {
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) })
            .setProfileLevels(arrayOf(CodecProfileLevel().also { it.profile = profile; it.level = level }))
            .setColorFormats(if (mime.startsWith("video/")) intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible) else null)
            .build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("start.decoder.$mime").setCapabilities(capabilities).build()
        )
        ShadowMediaCodec.addDecoder(mime, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input, output -> output.put(input) })
    }

    /**
     * Serves GET .../download of every media id with the test clip, whole or as the Range asked;
     * the media URLs name the server by host, which must resolve to this machine.
     */
    private fun serveTestMedia(host: String): String {
        val clip = TestMp4.build().first
        val server = MockWebServer()
        val token = startSetting("timelinePlayer.testMedia.token", "TIMELINE_PLAYER_TEST_MEDIA_TOKEN")
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request).also {
                println("media server ${request.path} ${request.getHeader("Range") ?: ""} ${request.getHeader("Authorization") ?: ""} -> ${it.status.substringAfter(' ')}, ${it.getBody()?.size ?: 0} bytes")
            }

            fun answer(request: RecordedRequest): MockResponse {
                if (token != null && request.getHeader("Authorization") != "Bearer $token") return MockResponse().setResponseCode(401)
                if (request.path?.endsWith("/download") != true) return MockResponse().setResponseCode(404)
                val range = request.getHeader("Range")?.removePrefix("bytes=")?.split("-")
                    ?: return MockResponse().setBody(Buffer().write(clip))
                val start = range[0].toInt()
                val end = range[1].takeIf { it.isNotEmpty() }?.toInt()?.coerceAtMost(clip.size - 1) ?: (clip.size - 1)
                return MockResponse().setResponseCode(206).setBody(Buffer().write(clip, start, end - start + 1))
                    .setHeader("Content-Range", "bytes $start-$end/${clip.size}")
            }
        }
        server.start()
        return "http://$host:${server.port}"
    }
}
