/*
 * Builds one Flutter-facing video player around a TonalVideoPlayer and runs it from construction
 * to teardown. The init block connects several pieces into the player: a shared on-disk media
 * cache, an authenticated OkHttp client and a PlayerDataModel. It renders video into a Flutter
 * texture through a Surface. It also opens per-texture event channels for playback, navigation,
 * debug, loading-finished and dispose events. The cache and its evictor live in the companion
 * object, so every instance reuses the first ones created. Construction ends with prepareTimeline,
 * and dispose stops playback, notifies Flutter, closes every channel and releases the texture,
 * surface and player.
 */
package com.privovan.timelineplayer.video

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.Surface

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy

import com.privovan.timelineplayer.TonalEventChannel
import com.privovan.timelineplayer.api.MeteredConnectionInterceptor
import com.privovan.timelineplayer.auth.TonalAuthInterceptor
import com.privovan.timelineplayer.auth.TonalAuthTokenProvider
import com.privovan.timelineplayer.auth.TonalAuthenticator
import com.privovan.timelineplayer.video.telemetry.OkHttpStatsCollector
import com.privovan.trainer.lib.data.timeline.PlayerExperimentalFeatures
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.TonalDataSourceFactory
import app.cache.extensions.SegmentEvictor
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment.SegmentedContentDataSourceFactory
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment.SegmentedContentProviderImpl
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.TextureRegistry

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Protocol

internal class TonalPluginPlayer(
    context: Context,
    timeline: TimelineFull,
    messenger: BinaryMessenger,
    authTokenProvider: TonalAuthTokenProvider,
    allowMeteredConnection: Boolean,
    private val textureEntry: TextureRegistry.SurfaceTextureEntry,
) : Player.Listener {
    /**
     * Becomes true the first time onIsLoadingChanged sees at least 95 percent buffered and is
     * never reset, so the loading-finished event is sent at most once per player.
     */
    var allLoaded = false
    /**
     * Handed to PlaybackDebugStateCollector as its debug switch; setDebugEnabled is the only
     * writer.
     */
    private val playbackDebugEnabled = MutableStateFlow(false)
    /**
     * Given to the camera cleanup job, the auth interceptor, the authenticator and the debug
     * collector; SupervisorJob keeps one failed child from cancelling the others, and dispose
     * cancels the whole scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())
    /**
     * Every channel made by createEventChannel is kept here so dispose can close them all in one
     * pass.
     */
    private val eventChannels = mutableListOf<TonalEventChannel>()
    val player: TonalVideoPlayer

    private val surface: Surface
    private val disposeEventChannel: TonalEventChannel
    private val loadingFinishedEventChannel: TonalEventChannel

    init {
        val cacheFolder = createCacheFolder(context)
        val cacheEvictor = createCacheEvictor(cacheFolder)
        val cache = createCache(context, cacheFolder, cacheEvictor)
        val okHttpClient =
            createOkHttpClient(
                context,
                authTokenProvider,
                allowMeteredConnection
            )
        val okHttpStatsCollector = OkHttpStatsCollector()
        val playerDataModel = createPlayerDataModel(
            context,
            cache,
            cacheEvictor,
            okHttpStatsCollector,
            okHttpClient
        )
        player = createTonalVideoPlayer(context, playerDataModel)
        // The Surface wraps the Flutter texture's SurfaceTexture, so decoded frames show up in the
        // texture identified by textureEntry.id(); dispose releases both.
        surface = Surface(textureEntry.surfaceTexture())
        player.exoPlayer.setVideoSurface(surface)
        // Passing false for handleAudioFocus means ExoPlayer neither requests nor reacts to audio
        // focus for this player.
        player.exoPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build(),
            false
        )
        // Caps the selected video tracks at 720x1280.
        (player.exoPlayer.trackSelector as DefaultTrackSelector?)?.let { trackSelector ->
            trackSelector.setParameters(
                trackSelector.parameters
                    .buildUpon()
                    .setMaxVideoSize(720, 1280)
                    .build()
            )
        }

        // Each channel name ends with the texture id so several players can exist side by side;
        // for texture id 3 this gives com.privovan.timelinePlayer/player/playbackEvents3.
        val channelName = "$playbackEvents${textureEntry.id()}"
        val playbackEventChannel = createEventChannel(channelName, messenger)
        player.registerListener(TonalChannelPlaybackEventListener(playbackEventChannel, player))

        disposeEventChannel =
            createEventChannel("$disposeChannelName${textureEntry.id()}", messenger)

        loadingFinishedEventChannel =
            createEventChannel("$loadingFinishedChannelName${textureEntry.id()}", messenger)

        // Registers this object for ExoPlayer callbacks so onIsLoadingChanged runs; dispose
        // removes it before closing any channel.
        player.exoPlayer.addListener(this)

        val positionUpdateEventChannel =
            createEventChannel("$positionUpdate${textureEntry.id()}", messenger)
        val positionResetEventChannel =
            createEventChannel("$positionReset${textureEntry.id()}", messenger)

        // The navigation listener gets a Handler bound to the main looper along with the update
        // and reset channels.
        player.registerListener(
            TonalChannelNavigationListener(
                positionUpdateEventChannel,
                positionResetEventChannel,
                Handler(Looper.getMainLooper())
            )
        )

        // The collector instance is not kept; it receives coroutineScope, which dispose cancels,
        // and the flag toggled by setDebugEnabled.
        PlaybackDebugStateCollector(
            coroutineScope = coroutineScope,
            enabledFlow = playbackDebugEnabled,
            player = player,
            playerDataModel = playerDataModel,
            eventChannel = createEventChannel("$playbackDebug${textureEntry.id()}", messenger),
            okHttpStatsCollector = okHttpStatsCollector,
        )

        // Called last, after the surface, audio attributes, track limits and all listeners are in
        // place, so every listener is registered before preparation starts.
        player.prepareTimeline(timeline)
    }

    /**
     * Returns the companion's shared cache when one exists and otherwise creates a SimpleCache on
     * cacheFolder and stores it there. Media3 allows only one SimpleCache per folder at a time, so
     * later players must reuse the first instance. The evictor argument therefore only matters on
     * the first call.
     */
    private fun createCache(
        context: Context,
        cacheFolder: File,
        cacheEvictor: CacheEvictor
    ) = cache ?: SimpleCache(
        cacheFolder,
        cacheEvictor,
        StandaloneDatabaseProvider(context.applicationContext)
    ).also {
        cache = it
    }

    /**
     * Follows the same reuse rule as createCache: the first player builds the LRU evictor and
     * stores it in the companion, and later players get that same instance back.
     */
    private fun createCacheEvictor(cacheFolder: File) = if (cacheEvictor == null) {
        SegmentEvictor(
            cacheFolder,
            MIN_EXO_CACHE_SIZE,
            DESIRED_EXO_CACHE_SIZE,
            LOW_STORAGE_THRESHOLD
        ).also {
            cacheEvictor = it
        }
    } else {
        checkNotNull(cacheEvictor)
    }

    /**
     * The folder is exo_cache under the app cache directory. CameraCleanupAction.clean runs on the
     * IO dispatcher in the background and is not awaited. Its job belongs to coroutineScope, so
     * dispose cancels it if it is still running.
     */
    private fun createCacheFolder(context: Context) = File(context.cacheDir, "exo_cache").also {
        coroutineScope.launch(Dispatchers.IO) {
            ExoCacheCleaner(context, null).invokeSuspend(Unit)
        }
    }

    private fun createEventChannel(
        name: String,
        binaryMessenger: BinaryMessenger,
    ) = TonalEventChannel(
        name = name,
        binaryMessenger = binaryMessenger
    ).also(eventChannels::add)

    private fun createOkHttpClient(
        context: Context,
        authTokenProvider: TonalAuthTokenProvider,
        allowMeteredConnection: Boolean
    ): OkHttpClient {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder = OkHttpClient.Builder()
        // Restricts the client to HTTP/1.1.
        builder.protocols(listOf(Protocol.HTTP_1_1))

        with(builder.interceptors()) {
            // Application interceptors run in insertion order, so when metered connections are not
            // allowed MeteredConnectionInterceptor sees each request before TonalAuthInterceptor.
            if (!allowMeteredConnection) {
                add(MeteredConnectionInterceptor(connectivityManager))
            }
            TonalAuthInterceptor(coroutineScope, authTokenProvider).apply { add(this) }
        }
        // OkHttp consults the authenticator when a response carries a 401 challenge; both auth
        // objects share coroutineScope and authTokenProvider.
        TonalAuthenticator(coroutineScope, authTokenProvider).apply { builder.authenticator(this) }

        return builder.build()
    }

    private fun createPlayerDataModel(
        context: Context,
        cache: Cache,
        cacheEvictor: SegmentEvictor,
        okHttpStatsCollector: OkHttpStatsCollector,
        okHttpClient: OkHttpClient
    ): PlayerDataModel {
        // The transfer listener reports bytes moved by every data source this factory creates to
        // okHttpStatsCollector, which is also handed to PlaybackDebugStateCollector.
        val upstreamDataSourceFactory = OkHttpDataSource
            .Factory(okHttpClient)
            .apply { setTransferListener(okHttpStatsCollector.transferListener) }

        val segmentedContentProvider = SegmentedContentProviderImpl(
            cache = cache,
            upstreamDataSourceFactory = upstreamDataSourceFactory
        )
        val segmentedContentDataSourceFactory = SegmentedContentDataSourceFactory(
            provider = segmentedContentProvider,
        )
        // Media loads made through mediaSourceFactory go through TonalDataSourceFactory. The
        // segmented source built on the shared cache is its remoteDataSourceFactory, and the plain
        // OkHttp factory is its failoverDataSourceFactory.
        val cachedDataSourceFactory = TonalDataSourceFactory(
            cacheDataSourceFactory = segmentedContentDataSourceFactory,
            fallbackDataSourceFactory = upstreamDataSourceFactory,
        )
        val mediaSourceFactory = DefaultMediaSourceFactory(
            cachedDataSourceFactory,
        )
        // A separate CacheDataSource path reads the same shared cache and falls back to the OkHttp
        // upstream on a miss; PlayerDataModel receives it alongside the media source factory.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamDataSourceFactory)

        return PlayerDataModel(
            cache,
            cacheEvictor,
            segmentedContentProvider,
            // The model's clip loads take a data source factory: the cached one that the media
            // source factory wraps.
            cachedDataSourceFactory,
            cacheDataSourceFactory,
            upstreamDataSourceFactory,
        )
    }

    /**
     * The seek parameters let ExoPlayer land up to 20 ms before or 500 ms after a requested
     * position (Util.msToUs converts both to microseconds); the engine's experimental features keep
     * their defaults.
     */
    private fun createTonalVideoPlayer(
        context: Context,
        playerDataModel: PlayerDataModel
    ) = TonalVideoPlayer(
        context,
        Handler(Looper.getMainLooper()),
        playerDataModel,
        DefaultLoadErrorHandlingPolicy(),
        SeekParameters(Util.msToUs(20L), Util.msToUs(500L)),
        PlayerExperimentalFeatures()
    )

    /**
     * The listener is removed first so onIsLoadingChanged cannot write to a channel being closed,
     * and the dispose event is sent while its sink is still open. Channels close before the scope
     * is cancelled. player.release is posted to the main looper, so it runs there after this call
     * returns.
     */
    fun dispose() {
        player.exoPlayer.removeListener(this)
        player.exoPlayer.stop()
        player.exoPlayer
            .clearVideoSurface()

        disposeEventChannel.eventSink.success(true)

        eventChannels.forEach(TonalEventChannel::dispose)
        eventChannels.clear()

        coroutineScope.cancel()

        // The texture entry and surface are released only after clearVideoSurface has detached the
        // player from the surface.
        textureEntry.release()
        surface.release()

        Handler(Looper.getMainLooper()).post { player.release() }
    }

    fun setDebugEnabled(isEnabled: Boolean) {
        playbackDebugEnabled.value = isEnabled
    }

    /**
     * The isLoading argument is not read; each loading change samples bufferedPercentage instead.
     * Example: 94 sends nothing, a later 96 sets allLoaded and sends true, and any further changes
     * are ignored.
     */
    override fun onIsLoadingChanged(isLoading: Boolean) {
        if (!allLoaded) {
            val progress = player.exoPlayer.bufferedPercentage

            if (progress >= 95) {
                allLoaded = true
                loadingFinishedEventChannel.eventSink.success(true)
            }
        }
    }

    companion object {
        // A single SimpleCache instance is shared by all players.
        var cache: Cache? = null
        /**
         * Kept beside the shared cache so later players reuse the evictor paired with that cache.
         */
        private var cacheEvictor: SegmentEvictor? = null
        private const val disposeChannelName = "com.privovan.timelinePlayer/player/dispose"
        private const val playbackEvents = "com.privovan.timelinePlayer/player/playbackEvents"
        private const val positionUpdate = "com.privovan.timelinePlayer/player/positionUpdate"
        private const val positionReset = "com.privovan.timelinePlayer/player/positionReset"
        private const val playbackDebug = "com.privovan.timelinePlayer/player/playbackDebug"
        private const val loadingFinishedChannelName = "com.privovan.timelinePlayer/player/loadingFinished"

        /**
         * 5 * 1024 * 1024 * 4 is 20,971,520 bytes (20 MiB); the desired size below is 300 MiB and
         * the low-storage threshold is 50 MiB.
         */
        private const val MIN_EXO_CACHE_SIZE = 5L * 1024 * 1024 * 4
        private const val DESIRED_EXO_CACHE_SIZE = 300L * 1024 * 1024
        private const val LOW_STORAGE_THRESHOLD = 50L * 1024 * 1024
    }
}
