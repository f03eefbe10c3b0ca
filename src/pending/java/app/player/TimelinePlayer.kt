/*
 * Wraps a StreamingPlayer so that one Flutter texture shows one timeline, with video fed through a
 * segment cache and an OkHttp client and player events reported over Flutter channels. The
 * constructor runs in a fixed order: cache folder, evictor, a SimpleCache shared by all instances,
 * network stack and player. It then binds the texture's surface and event channels, and sets the
 * timeline last. Every event sink it makes goes into one list, so that release can dispose of them
 * along with the coroutine scope, texture, surface and player.
 */
package app.player

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import app.media.lib.core.playback.video.StreamingPlayer
import app.media.lib.core.playback.video.cache.segment.reader.SegmentedContentProvider
import app.media.lib.core.playback.video.cache.segment.source.SegmentDataSourceFactory
import app.cache.extensions.SegmentEvictor
import app.cache.stream.StreamCache
import app.tonal.player.EventStreamRegistrar
import app.auth.AuthTokenInterceptor
import app.auth.AuthTokenProvider
import app.auth.TokenAuthenticator
import app.tonal.player.network.MeteredNetworkInterceptor
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.privovan.trainer.lib.data.models.TimelineBundle
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.TextureRegistry
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Protocol

class TimelinePlayer(
    context: Context,
    timeline: TimelineBundle,
    messenger: BinaryMessenger,
    authTokenProvider: AuthTokenProvider,
    allowMeteredConnection: Boolean,
    private val textureEntry: TextureRegistry.SurfaceTextureEntry,
) {
    /**
     * SupervisorJob keeps one failing child, such as the background folder deletion, from
     * cancelling the others; release cancels the whole scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())
    /**
     * Filled only by createEventSink; release disposes every entry and then clears the list.
     */
    private val eventSinks = mutableListOf<EventStreamRegistrar>()

    val player: StreamingPlayer
    private val surface: Surface

    init {
        val cache = createCacheFolder(context)
        val segmentEvictor = createCache(cache)
        // Only the first player's folder and evictor reach SimpleCache; later players reuse
        // sharedCache, so their own evictor goes to StreamCache but is not tied to the cache.
        val cacheDataSourceFactory = buildCacheDataSourceFactory(context, cache, segmentEvictor)
        player = buildExoPlayer(
            context, cacheDataSourceFactory, segmentEvictor,
            authTokenProvider,
            allowMeteredConnection
        )
        // The surface wraps the texture entry's SurfaceTexture, so frames rendered to it appear in
        // the Flutter texture with the same id.
        surface = Surface(textureEntry.surfaceTexture())
        player.player.p0(surface)
        player.player.i0(
            e.f.a.b.x1.n_2.b_2().b(3).a(), false
        )
        // The texture id is appended to every channel name, so players on textures 3 and 4 get
        // separate channels whose names end in 3 and 4.
        val channel = textureEntry.id()
        val eventStreamRegistrar =
            createEventSink("com.privovan.timelinePlayer/player/playbackEvents$channel", messenger)
        player.addEventListener(
            PlayerEventEmitter(eventStreamRegistrar, player)
        )
        // Position updates and resets go to two separate channels, and PositionNotifier is given a
        // handler on the main looper.
        player.setPositionListener(
            PositionNotifier(
            positionSink = createEventSink("com.privovan.timelinePlayer/player/positionUpdate$channel", messenger),
            positionResetSink = createEventSink("com.privovan.timelinePlayer/player/positionReset$channel", messenger),
            handler = Handler(Looper.getMainLooper()),
        )
        )
        player.setStaticTimeline(timeline)
    }

    private fun buildCacheDataSourceFactory(
        context: Context,
        cache: File,
        segmentEvictor: CacheEvictor
    ): Cache {
        // A new SimpleCache is built only when none exists yet; otherwise the cache and
        // segmentEvictor arguments are ignored and the existing one is returned, so every
        // TimelinePlayer in the process shares one cache.
        val cacheDataSourceFactory = sharedCache ?: SimpleCache(
            cache, segmentEvictor,
            e.f.a.b.y1.c_2(context)
        )
        sharedCache = cacheDataSourceFactory
        return cacheDataSourceFactory
    }

    private fun createCache(cacheDir: File): SegmentEvictor {
        // These values are passed unchanged to SegmentEvictor; the high water mark is the largest
        // of the three, and the low one lies between it and cacheSize.
        val cacheSize = 20971520L
        val highWaterMark = 314572800L
        val lowWaterMark = 52428800L
        return SegmentEvictor(cacheDir, cacheSize, highWaterMark, lowWaterMark)
    }

    // Deletes any exo_cache folder in external files storage in the background
    // and returns the exo_cache folder inside the app's cache dir.
    private fun createCacheFolder(context: Context): File {
        // Runs on the IO dispatcher inside coroutineScope, so the returned folder can be used
        // before the deletion has finished.
        coroutineScope.launch(Dispatchers.IO) {
            File(context.getExternalFilesDir(null), "exo_cache").apply {
                // Returns without deleting when the path is missing or is not a directory, for
                // example a plain file with that name.
                if (!isDirectory || !exists())
                    return@launch
                deleteRecursively()
            }
        }
        return File(context.cacheDir, "exo_cache")
    }

    /**
     * Recording each sink here is what lets release dispose of it later.
     */
    private fun createEventSink(channel: String, messenger: BinaryMessenger) =
        EventStreamRegistrar(channel, messenger).also {
            eventSinks += it
        }

    private fun buildExoPlayer(
        context: Context,
        cache: Cache,
        segmentEvictor: SegmentEvictor,
        authTokenProvider: AuthTokenProvider,
        allowMeteredConnection: Boolean,
    ): StreamingPlayer {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val okHttpClientBuilder = OkHttpClient.Builder()
            .protocols(listOf(Protocol.HTTP_1_1))
        // The metered-network interceptor is added only when metered connections are not allowed.
        if (!allowMeteredConnection)
            okHttpClientBuilder.a(MeteredNetworkInterceptor(connectivityManager))
        // Both auth components get the same provider and the same coroutineScope, which release
        // cancels.
        val okClient = okHttpClientBuilder
            .a(
                AuthTokenInterceptor(coroutineScope, authTokenProvider)
            )
            .b(TokenAuthenticator(coroutineScope, authTokenProvider))
            .build()
        val httpFactory = e.f.a.b.c2.a.a.b_2(okClient)
        // One SegmentedContentProvider serves both the segment data source factory and
        // StreamCache, so both work on the same provider and cache.
        val segmentedContentProvider = SegmentedContentProvider(
            cache = cache,
            upstreamFactory = httpFactory,
        )
        val segmentFactory = SegmentDataSourceFactory(segmentedContentProvider)
        // DefaultDataSourceFactory handles local URIs itself and hands all others to the segment
        // factory; null means no transfer listener.
        val multiplexFactory = DefaultDataSourceFactory(context, null, segmentFactory)
        val streamCache = StreamCache(
            cache = cache,
            cacheEvictor = segmentEvictor,
            segmentedContentProvider = segmentedContentProvider,
            dataSourceFactory = multiplexFactory,
            httpDataSourceFactory = httpFactory
        )
        return StreamingPlayer(context, Handler(Looper.getMainLooper()), streamCache, false)
    }

    /**
     * Sinks are disposed and the scope cancelled before the texture and surface are released and
     * the player is stopped; sharedCache stays open for later players.
     */
    fun release() {
        for (eventSink in eventSinks) {
            eventSink.dispose()
        }
        eventSinks.clear()
        coroutineScope.cancel()
        textureEntry.release()
        surface.release()
        player.stop()
    }

    companion object {
        /**
         * Process-wide; it is set by the first buildCacheDataSourceFactory call and nothing in
         * this class clears it.
         */
        private var sharedCache: Cache? = null
    }
}
