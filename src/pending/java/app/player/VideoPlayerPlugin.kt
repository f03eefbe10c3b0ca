/*
 * Handles Flutter method-channel calls by keeping one TimelinePlayer per texture id and routing
 * each call to the matching player. create builds the media list, creates a texture and stores a
 * new player under that texture's id, which it returns to the caller. dispose releases one player
 * and init releases all of them. onMethodCall sends Unit back as null, turns ResultErrorException
 * into a channel error and answers CancelSignal with notImplemented.
 */
package app.player

import android.content.Context
import app.tonal.player.CancelSignal
import app.tonal.player.ResultErrorException
import app.auth.AuthTokenProvider
import app.media.player.microsToMillis
import app.media.player.millisToMicros
import app.media.player.throwCancel
import app.media.player.throwResultError
import com.privovan.trainer.lib.data.models.Media
import com.privovan.trainer.lib.data.models.TimelineBundle
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.TextureRegistry
import java.io.File

class VideoPlayerPlugin(
    private val appContext: Context,
    private val textureRegistry: TextureRegistry,
    private val messenger: BinaryMessenger,
    private val authTokenProvider: AuthTokenProvider
) : MethodChannel.MethodCallHandler {

    /**
     * Keyed by the id of the texture each player renders into; create returns that id, and later
     * calls send it back.
     */
    private val players: MutableMap<Long, TimelinePlayer> = mutableMapOf()

    private fun create(
        timeline: TimelineBundle,
        allowMeteredConnection: Boolean
    ): Long {
        val mediaSources = buildMediaSources(appContext, timeline)
        val entry = textureRegistry.createSurfaceTexture()
        // The timeline is copied with its medias replaced by the built list, and everything else
        // is kept.
        val timelineJ = timeline.copy(medias = mediaSources)
        players[entry.id()] = TimelinePlayer(
            appContext, timelineJ, messenger, authTokenProvider,
            allowMeteredConnection,
            entry
        )
        return entry.id()
    }

    /**
     * For an unknown id, getPlayer throws before remove runs, so the caller gets an
     * UnknownTextureId error and the map is left unchanged.
     */
    private fun dispose(textureId: Long) {
        getPlayer(players, textureId).release()
        players.remove(textureId)
    }

    private fun disposeAll() {
        // Every player is released before the map is cleared.
        for (player in players.values) player.release()
        players.clear()
    }

    private fun getPlayer(
        players: MutableMap<Long, TimelinePlayer>,
        textureId: Long
    ) = players[textureId]
        ?: throwResultError(
            "UnknownTextureId",
            "No video player associated with texture id $textureId"
        )

    /**
     * Resets the plugin by releasing every existing player.
     */
    private fun init() {
        disposeAll()
    }

    // Calls other than create, init and dispose need the player of the given texture first
    private fun handleMethodCall(call: MethodCall): Any {
        when (call.method) {
            "create" -> return create(call.timeline(), call.allowMeteredConnection())
            "init" -> {
                init()
                return Unit
            }
            "dispose" -> {
                dispose(call.textureId())
                return Unit
            }
        }
        // The player is looked up before the method name is checked, so an unknown method sent
        // with an unknown texture id fails with UnknownTextureId rather than notImplemented.
        val player = getPlayer(players, call.textureId()).player
        // Any method not listed falls to throwCancel, which onMethodCall answers with
        // notImplemented.
        return when (call.method) {
            "getPosition" -> player.position.millisToMicros()
            "seekTo" -> {
                // The argument goes through microsToMillis, the opposite conversion to
                // getPosition's millisToMicros, so a position read back can be passed straight to
                // seekTo.
                player.seekWithLabel(call.position().microsToMillis(), "mobile_seek")
                Unit
            }
            "skip10" -> {
                player.skipForward()
                Unit
            }
            "rewind10" -> {
                player.skipBack()
                Unit
            }
            "play" -> {
                player.play()
                Unit
            }
            "pause" -> {
                player.pause()
                Unit
            }
            "retry" -> {
                // retry calls start on the player rather than play.
                player.start()
                Unit
            }
            "setVolume" -> {
                // The volume argument is clamped to 0.0..1.0 and passed to setVolume, so a
                // value of 1.5 arrives as 1.0f and a negative one as 0.0f.
                player.setVolume(call.volume().coerceIn(0.0, 1.0).toFloat())
                Unit
            }
            else -> throwCancel()
        }
    }

    private fun buildMediaSources(context: Context, timeline: TimelineBundle): List<Media> {
        // Every media gets the same folder path under the cache dir and has
        // skipFileSystemValidation set, and one url builder serves all ids.
        val cacheFolder = File(context.cacheDir, "non_exist")
        val urlBuilder = MediaUrlBuilder("https://media-api.example/")
        // The list keeps the order of mediaIds, and an empty mediaIds list yields no medias.
        return timeline.mediaIds.map { mediaId ->
            Media(
                id = mediaId,
                downloadUrl = urlBuilder.buildDownloadUrl(mediaId),
                folder = cacheFolder.absolutePath,
                skipFileSystemValidation = true
            )
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            val value = handleMethodCall(call)
            // Unit results are sent back as null
            result.success(if (value == Unit) null else value)
        } catch (error: ResultErrorException) {
            // Only these two exception types are caught; any other exception leaves onMethodCall.
            result.error(error.code, error.message, error.details)
        } catch (signal: CancelSignal) {
            result.notImplemented()
        }
    }
}
