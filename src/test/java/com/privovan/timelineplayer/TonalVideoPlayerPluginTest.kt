/*
 * Drives the timeline player plugin end to end through its Flutter method channel, with a
 * MockWebServer serving a generated MP4 clip as the media download. setUp points the player at
 * that server through a system property and registers the plugins on a fresh FlutterEngine. Each
 * test calls init and create to get a texture id, then talks to that player with calls that carry
 * the id and listens on event channels whose names end in the id. call and waitFor pump
 * Robolectric's main looper so replies and events arrive. tearDown resets the process-wide state:
 * the player's static cache and evictor, the decoder caches and the property.
 */
package com.privovan.timelineplayer

import android.net.Uri
import android.os.Looper
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import org.robolectric.RuntimeEnvironment
import com.privovan.companion.start.TimelineStartMedia
import com.privovan.timelineplayer.video.TonalPluginPlayer
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.TestMp4
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.File
import java.time.Duration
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
import org.robolectric.shadows.ShadowMediaCodec

@RunWith(RobolectricTestRunner::class)
class TonalVideoPlayerPluginTest {

    /**
     * Per-texture event channels hang off this name, e.g. "$channel/playbackEvents$textureId" or
     * "$channel/dispose$textureId".
     */
    private val channel = "com.privovan.timelinePlayer/player"
    private val codec = StandardMethodCodec.INSTANCE
    /**
     * The bytes of the generated clip, served by the dispatcher below and also written into the
     * cache directly by the getVideoPaths test.
     */
    private val clip = TestMp4.build().first
    private val server = MockWebServer()
    private lateinit var engine: FlutterEngine
    /**
     * Sent as the "timeline" argument of every create; the !! fails at construction if the
     * resource is absent.
     */
    private val timelineJson = javaClass.getResource("/timeline/two-sets.json")!!.readText()

    @Before
    fun setUp() {
        // Answers only paths ending in /download, anything else gets 404. A request without Range
        // gets the whole clip with 200, and a Range request gets 206 with Content-Range. For
        // example, with a clip of N bytes, "bytes=100-" yields start 100, end N-1, a body of N-100
        // bytes and "bytes 100-(N-1)/N".
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path?.endsWith("/download") != true) return MockResponse().setResponseCode(404)
                val range = request.getHeader("Range")
                    ?.removePrefix("bytes=")?.split("-")
                val start = range?.get(0)?.toInt() ?: 0
                // An open range such as "bytes=100-" splits into "100" and an empty string, so an
                // empty end falls back to the last byte.
                val end = range?.get(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (clip.size - 1)
                // Range ends are inclusive, hence the +1: "bytes=0-99" copies 100 bytes.
                val body = Buffer().write(clip, start, end - start + 1)
                return if (range == null) MockResponse().setBody(body)
                else MockResponse().setResponseCode(206).setBody(body)
                    .setHeader("Content-Range", "bytes $start-$end/${clip.size}")
            }
        }
        server.start()
        // server.url("/") ends with a slash, which trimEnd strips from the value the player reads.
        System.setProperty("timelinePlayer.mediaBaseUrl", server.url("/").toString().trimEnd('/'))
        engine = FlutterEngine(RuntimeEnvironment.getApplication())
        GeneratedPluginRegistrant.registerWith(engine)
    }

    @After
    fun tearDown() {
        call("init")
        // Media3 keeps the decoders it found for the process.
        ShadowMediaCodec.clearCodecs()
        MediaCodecUtil.clearDecoderInfoCache()
        // The player keeps one cache for the process; each test has its own cache folder.
        TonalPluginPlayer.cache?.release()
        TonalPluginPlayer.cache = null
        // cacheEvictor is a static field with no public setter, so it is made accessible by
        // reflection and set with a null receiver.
        TonalPluginPlayer::class.java.getDeclaredField("cacheEvictor").apply { isAccessible = true }.set(null, null)
        System.clearProperty("timelinePlayer.mediaBaseUrl")
        server.shutdown()
    }

    /** Sends a call as Dart would and runs the main looper until the reply comes back. */
    private fun call(method: String, args: Map<String, Any?>? = null): Any? {
        var reply: Any? = null
        var replied = false
        engine.dartExecutor.dartSide.send(channel, codec.encodeMethodCall(MethodCall(method, args))) {
            // A null reply envelope means no handler took the method, and an error envelope
            // becomes "error:<code>", so tests compare plain values and strings.
            reply = if (it == null) "not implemented" else try {
                codec.decodeEnvelope(it)
            } catch (e: FlutterException) {
                "error:${e.code}"
            }
            replied = true
        }
        waitFor { replied }
        return reply
    }

    /** With advanceClock the looper's clock moves on too, so the player's timed work comes due. */
    private fun waitFor(advanceClock: Boolean = false, condition: () -> Boolean) {
        // A 10 s wall-clock limit; if the condition still fails then, the assertTrue below fails
        // the test instead of looping forever.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // idle runs only tasks already due, while idleFor also moves the looper clock 50 ms so
            // delayed tasks run; the sleep gives background threads time to progress.
            if (advanceClock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            else shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun listen(name: String): MutableList<Any?> {
        val received = mutableListOf<Any?>()
        // Takes the Dart side of an event channel: success events are stored as values, error
        // events as "error:<code>", and a null message as null. Each message is acknowledged.
        engine.dartExecutor.dartSide.setMessageHandler(name) { message, reply ->
            received += message?.let {
                try {
                    codec.decodeEnvelope(it)
                } catch (e: FlutterException) {
                    "error:${e.code}"
                }
            }
            reply.reply(null)
        }
        // Sending "listen" the way Dart's EventChannel does starts the stream; the returned list
        // fills as the looper is pumped.
        engine.dartExecutor.dartSide.send(name, codec.encodeMethodCall(MethodCall("listen", null)))
        return received
    }

    private fun create(allowMeteredConnection: Boolean = true): Long {
        call("init")
        // The texture id comes back as a Long; a test that needs an Int narrows it itself.
        return call("create", mapOf("timeline" to timelineJson, "allowMeteredConnection" to allowMeteredConnection)) as Long
    }

    @Test
    fun `create returns a texture id, play, seek, volume and position run on that player, dispose ends it`() {
        val textureId = create()
        val disposed = listen("$channel/dispose$textureId")

        val events = listen("$channel/playbackEvents$textureId")
        assertEquals(null, call("play", mapOf("textureId" to textureId)))
        assertEquals(null, call("setVolume", mapOf("textureId" to textureId, "volume" to 0.5)))
        waitFor { events.any { (it as? Map<*, *>)?.get("state") == "ready" } }
        // The initialized event is looked up after ready has arrived, so it is already in the
        // list; its duration of 20 s comes from the timeline resource.
        val initialized = events.filterIsInstance<Map<*, *>>().first { it["state"] == "initialized" }
        assertEquals("PD", initialized["playbackType"])
        assertEquals(20_000_000L, initialized["durationUs"])
        assertEquals(null, call("pause", mapOf("textureId" to textureId)))
        assertEquals(null, call("seekTo", mapOf("textureId" to textureId, "position" to 2_500_000L)))
        // The seek parameters allow landing up to 500 ms after the request: once the player has
        // taken the seek, it stands at the clip's next sync sample, 3.0 s.
        waitFor { call("getPosition", mapOf("textureId" to textureId)) == 3_000_000L }

        call("dispose", mapOf("textureId" to textureId))
        // Lets the dispose event reach the listener before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(true), disposed)
        // After dispose the id no longer finds a player, so calls with it fail with NO_TEXTURE.
        assertEquals("error:NO_TEXTURE", call("play", mapOf("textureId" to textureId)))
    }

    @Test
    fun `a call without a texture id fails as IllegalArgument`() {
        create()
        // create succeeded, so the error comes from the missing textureId argument alone.
        assertEquals("error:IllegalArgument", call("play"))
    }

    @Test
    fun `getVideoPaths joins the cached spans of a media into an mp4 file, zero-filling the gaps`() {
        val textureId = create()
        val cache = TonalPluginPlayer.cache!!
        val key = "clip-x"
        // Two cached spans of the clip with a hole between bytes 100 and 200.
        for ((position, length) in listOf(0L to 100L, 200L to clip.size - 200L)) {
            // Reading through CacheDataSource stores each span under the key "clip-x", so only
            // those two ranges of the clip are in the cache.
            val dataSource = CacheDataSource(cache, ByteArrayDataSource(clip))
            val dataSpec = DataSpec.Builder().setUri(Uri.parse("test://clip")).setKey(key)
                .setPosition(position).setLength(length).build()
            CacheWriter(dataSource, dataSpec, null, null).cache()
        }

        @Suppress("UNCHECKED_CAST")
        val paths = call("getVideoPaths", mapOf("textureId" to textureId, "mediaIds" to listOf(key))) as Map<String, Any?>

        // The joined file is expected in the app's cache directory, named after the media id plus
        // ".mp4".
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "clip-x.mp4")
        assertEquals(mapOf(key to file.path), paths)
        val expected = clip.copyOf().also { it.fill(0, 100, 200) }
        assertArrayEquals(expected, file.readBytes())
    }

    @Test
    fun `skip10 jumps forward and rewind10 goes back, floored at zero`() {
        val textureId = create()
        val events = listen("$channel/playbackEvents$textureId")
        waitFor { events.any { (it as? Map<*, *>)?.get("state") == "ready" } }
        call("skip10", mapOf("textureId" to textureId))
        // From a skip that lands at, say, 12 s, the first rewind10 gives 2 s and the second is
        // floored at 0 instead of going to -8 s.
        waitFor { call("getPosition", mapOf("textureId" to textureId)) as Long >= 10_000_000L }
        call("rewind10", mapOf("textureId" to textureId))
        call("rewind10", mapOf("textureId" to textureId))
        waitFor { call("getPosition", mapOf("textureId" to textureId)) == 0L }
    }

    @Test
    fun `create clears the legacy external exo_cache folder`() {
        // The folder is given a file so it is not empty; create's removal may finish later, hence
        // waitFor.
        val legacy = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "exo_cache")
        File(legacy, "old").apply { parentFile!!.mkdirs(); writeText("x") }
        create()
        waitFor { !legacy.exists() }
    }

    @Test
    fun `setDebugEnabled streams debug states`() {
        val textureId = create()
        val debug = listen("$channel/playbackDebug$textureId")
        call("setDebugEnabled", mapOf("textureId" to textureId, "isEnabled" to true))
        waitFor { debug.isNotEmpty() }
        // The first debug event is a list of strings, one of which describes the video source.
        assertTrue((debug.first() as List<*>).contains("Video source: Static timeline: a=1 v=2 hasHls=false"))
    }

    @Test
    fun `a texture id sent as a 32-bit int finds its player, an unknown method is not implemented`() {
        // Narrowed to Int so the codec sends a 32-bit value, which the player lookup must still
        // match.
        val textureId = create().toInt()
        assertEquals(null, call("pause", mapOf("textureId" to textureId)))
        // This method needs no texture id and replies with null.
        assertEquals(null, call("setAdaptivePlaybackEnabled", mapOf("isEnabled" to true)))
        // No handler answers "stop", so the reply envelope is null.
        assertEquals("not implemented", call("stop", mapOf("textureId" to textureId)))
    }

    @Test
    fun `on a metered network the player reports WrongConnection, and retry prepares it again`() {
        // Robolectric's active network is a mobile one, which is metered.
        val textureId = create(allowMeteredConnection = false)
        val events = listen("$channel/playbackEvents$textureId")
        // The clock must advance for the player's timed work to raise the error on the event
        // stream.
        waitFor(advanceClock = true) { events.contains("error:WrongConnection") }
        call("retry", mapOf("textureId" to textureId))
        // retry prepares the same player again on the same metered network, so a second
        // WrongConnection error follows.
        waitFor(advanceClock = true) { events.count { it == "error:WrongConnection" } == 2 }
    }

    @Test
    fun `with decoders the video renderer runs and reports positions, and a seek's position`() {
        // tearDown clears ShadowMediaCodec's codecs and MediaCodecUtil's decoder cache, so
        // decoders set up here do not carry over to other tests.
        TimelineStartMedia.installDecoders()
        val textureId = create()
        val updates = listen("$channel/positionUpdate$textureId")
        val resets = listen("$channel/positionReset$textureId")
        call("play", mapOf("textureId" to textureId))
        // positionUpdate events are Long microsecond positions; any value above zero shows the
        // renderer has advanced.
        waitFor(advanceClock = true) { updates.any { it as Long > 0 } }
        call("seekTo", mapOf("textureId" to textureId, "position" to 2_500_000L))
        // The seek to 2.5 s is reported on positionReset at 3.0 s, the clip's next sync sample.
        waitFor { 3_000_000L in resets }
    }
}
