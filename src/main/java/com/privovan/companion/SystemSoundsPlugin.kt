/*
 * Plays short Flutter asset sounds requested over a method channel, using a SoundPool that allows
 * two streams at once. onAttachedToEngine builds the pool and registers the "playSound" handler.
 * Each call launches a coroutine that loads the asset on first use and plays it. Loading opens the
 * asset through the asset manager under the Flutter loader's lookup key, and the returned sound id
 * is cached by asset name. The pool's single load-complete callback is dispatched by sound id to
 * listeners added through addOnLoadCompleteListener. onDetachedFromEngine cancels pending plays,
 * clears the cache and releases the pool.
 */
package com.privovan.companion

import android.content.res.AssetManager
import android.media.AudioAttributes
import android.media.SoundPool
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class SystemSoundsPlugin : SimpleActivityAwareFlutterPlugin {
    /**
     * SupervisorJob keeps one failed play coroutine from cancelling the others. With no dispatcher
     * given, launches run on Dispatchers.Default.
     */
    private var coroutineScope = CoroutineScope(SupervisorJob())

    internal var assetManager: AssetManager? = null
    internal var flutterLoader: FlutterLoader? = null
    internal var soundPool: SoundPool? = null
    /**
     * Keyed by SoundPool sound id. It is read inside the pool's load-complete callback and written
     * by the add and remove methods.
     */
    private val soundPoolListeners = ConcurrentHashMap<Int, SoundPool.OnLoadCompleteListener>()
    /**
     * Maps an asset name to the sound id returned by SoundPool.load. It is cleared on detach
     * because those ids belong to the released pool.
     */
    private val sounds = ConcurrentHashMap<String, Int>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        assetManager = binding.applicationContext.assets
        flutterLoader = FlutterInjector.instance().flutterLoader()

        // With at most two streams, a third overlapping play makes SoundPool stop one of the
        // running streams.
        soundPool = SoundPool.Builder()
            .setMaxStreams(2)
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
            .build().apply {
                // Forwards load completion to the listener registered for that sound id.
                setOnLoadCompleteListener { soundPool, soundId, status ->
                    synchronized(soundPoolListeners) { soundPoolListeners[soundId] }?.onLoadComplete(soundPool, soundId, status)
                }
            }

        val channel = MethodChannel(binding.binaryMessenger, "com.privovan.mobile/system_sounds")
        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "playSound" -> {
                    // The reply of null is sent only after the sound has been loaded if needed and
                    // play has been called; a failure is answered as FAILED_TO_PLAY_SOUND.
                    coroutineScope.launch { PlaySoundLambda(this@SystemSoundsPlugin, call, result)() }
                }
                else -> result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // cancelChildren leaves the scope itself active, so launches still work if the plugin is
        // attached again.
        coroutineScope.coroutineContext.cancelChildren()
        sounds.clear()
        soundPool?.release()
        soundPool = null
        assetManager = null
        flutterLoader = null
    }

    // Loads the asset on first use and caches its sound id.
    @JvmName("playSound")
    internal suspend fun playSound(asset: String?) {
        // A null asset returns without playing or caching anything. On the first call for
        // "tap.wav" the map misses, so the asset is loaded and its id stored; later calls reuse
        // that id.
        val id = sounds[asset ?: return] ?: loadSound(asset).apply { sounds[asset] = this }
        // Both channel volumes are 1, priority is 1, loop 0 plays once, and rate 1 is normal
        // speed.
        soundPool?.play(id, 1f, 1f, 1, 0, 1f)
    }

    /**
     * The asset is opened on Dispatchers.IO. The file descriptor is closed by use once load
     * returns. SoundPool.load hands back the id while decoding continues, and this waits until
     * completion is reported through the listener installed at attach.
     */
    private suspend fun loadSound(asset: String): Int = withContext(Dispatchers.IO) {
        val loaded = CompletableDeferred<Int>()
        val id = assetManager!!.openFd(flutterLoader!!.getLookupKeyForAsset(asset)).use { fd ->
            synchronized(soundPoolListeners) {
                soundPool!!.load(fd, 1).also { soundId ->
                    addOnLoadCompleteListener(soundId) { _, _, status -> loaded.complete(status) }
                }
            }
        }
        try {
            loaded.await()
        } finally {
            removeOnLoadCompleteListener(id)
        }
        id
    }

    fun addOnLoadCompleteListener(soundId: Int, onLoadCompleteListener: SoundPool.OnLoadCompleteListener) {
        soundPoolListeners[soundId] = onLoadCompleteListener
    }

    @JvmName("removeOnLoadCompleteListener")
    internal fun removeOnLoadCompleteListener(soundId: Int) {
        soundPoolListeners.remove(soundId)
    }
}
