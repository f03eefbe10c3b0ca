package com.privovan.timelineplayer

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.privovan.timelineplayer.video.TonalPluginPlayer
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.TestMp4
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TonalVideoPlayerPluginTest {

    private val channel = "com.privovan.timelinePlayer/player"
    private val codec = StandardMethodCodec.INSTANCE
    private val clip = TestMp4.build().first
    private val server = MockWebServer()
    private lateinit var engine: FlutterEngine
    private val timelineJson = javaClass.getResource("/timeline/two-sets.json")!!.readText()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path?.endsWith("/download") != true) return MockResponse().setResponseCode(404)
                val range = request.getHeader("Range")
                    ?.removePrefix("bytes=")?.split("-")
                val start = range?.get(0)?.toInt() ?: 0
                val end = range?.get(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (clip.size - 1)
                val body = Buffer().write(clip, start, end - start + 1)
                return if (range == null) MockResponse().setBody(body)
                else MockResponse().setResponseCode(206).setBody(body)
                    .setHeader("Content-Range", "bytes $start-$end/${clip.size}")
            }
        }
        server.start()
        System.setProperty("timelinePlayer.mediaBaseUrl", server.url("/").toString().trimEnd('/'))
        engine = FlutterEngine(RuntimeEnvironment.getApplication())
        GeneratedPluginRegistrant.registerWith(engine)
    }

    @After
    fun tearDown() {
        call("init")
        System.clearProperty("timelinePlayer.mediaBaseUrl")
        server.shutdown()
    }

    /** Sends a call as Dart would and runs the main looper until the reply comes back. */
    private fun call(method: String, args: Map<String, Any?>? = null): Any? {
        var reply: Any? = null
        var replied = false
        engine.dartExecutor.dartSide.send(channel, codec.encodeMethodCall(MethodCall(method, args))) {
            reply = try {
                codec.decodeEnvelope(it!!)
            } catch (e: FlutterException) {
                "error:${e.code}"
            }
            replied = true
        }
        waitFor { replied }
        return reply
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun listen(name: String): MutableList<Any?> {
        val received = mutableListOf<Any?>()
        engine.dartExecutor.dartSide.setMessageHandler(name) { message, reply ->
            received += message?.let { codec.decodeEnvelope(it) }
            reply.reply(null)
        }
        engine.dartExecutor.dartSide.send(name, codec.encodeMethodCall(MethodCall("listen", null)))
        return received
    }

    private fun create(): Long {
        call("init")
        return call("create", mapOf("timeline" to timelineJson, "allowMeteredConnection" to true)) as Long
    }

    @Test
    fun `create returns a texture id, play, seek, volume and position run on that player, dispose ends it`() {
        val textureId = create()
        val disposed = listen("$channel/dispose$textureId")

        val events = listen("$channel/playbackEvents$textureId")
        assertEquals(null, call("play", mapOf("textureId" to textureId)))
        assertEquals(null, call("setVolume", mapOf("textureId" to textureId, "volume" to 0.5)))
        waitFor { events.any { (it as? Map<*, *>)?.get("state") == "ready" } }
        val initialized = events.first() as Map<*, *>
        assertEquals(listOf("initialized", "PD"), listOf(initialized["state"], initialized["playbackType"]))
        assertEquals(null, call("pause", mapOf("textureId" to textureId)))
        assertEquals(null, call("seekTo", mapOf("textureId" to textureId, "position" to 2_500_000L)))
        // The seek parameters allow landing up to 500 ms after the request: once the player has
        // taken the seek, it stands at the clip's next sync sample, 3.0 s.
        waitFor { call("getPosition", mapOf("textureId" to textureId)) == 3_000_000L }

        call("dispose", mapOf("textureId" to textureId))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(true), disposed)
        assertEquals("error:NO_TEXTURE", call("play", mapOf("textureId" to textureId)))
    }

    @Test
    fun `a call without a texture id fails as IllegalArgument`() {
        create()
        assertEquals("error:IllegalArgument", call("play"))
    }

    @Test
    fun `getVideoPaths writes the cached spans of a media to an mp4 file`() {
        val textureId = create()
        call("play", mapOf("textureId" to textureId))
        val key = "media-a"
        waitFor {
            TonalPluginPlayer.cache?.getCachedBytes(key, 0, clip.size.toLong()) == clip.size.toLong()
        }

        @Suppress("UNCHECKED_CAST")
        val paths = call("getVideoPaths", mapOf("textureId" to textureId, "mediaIds" to listOf(key))) as Map<String, Any?>

        assertEquals(File(RuntimeEnvironment.getApplication().cacheDir, "media-a.mp4").path, paths[key])
        assertArrayEquals(clip, File(paths[key] as String).readBytes())
    }
}
