/*
 * Sends each metadata item to two listeners. directOutput runs at once on the thread that calls
 * onMetadata. baseOutput runs later on the given looper's thread, through a handler message that
 * carries the Metadata as its obj and is handled by this object's handleMessage.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.metadata.MetadataOutput

/**
 * Forwards metadata to [directOutput] directly and to [baseOutput] through a [Handler]
 * running on the given [Looper].
 *
 * @param baseOutput    The [MetadataOutput] invoked through the handler.
 * @param directOutput  The [MetadataOutput] invoked directly.
 * @param looper        [Looper] on which [baseOutput] is invoked.
 */
class ForwardingMetadataOutput(private val baseOutput: MetadataOutput, private val directOutput: MetadataOutput, looper: Looper) :
    MetadataOutput,
    Handler.Callback {
    private val handler: Handler = Handler(looper, this)

    override fun onMetadata(metadata: Metadata) {
        directOutput.onMetadata(metadata)
        // directOutput is called before the message is queued, so it sees each item before
        // baseOutput does.
        handler.obtainMessage(MSG_INVOKE_RENDERER, metadata).sendToTarget()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_INVOKE_RENDERER -> {
                baseOutput.onMetadata(msg.obj as Metadata)
                return true
            }

            else -> return throw IllegalStateException("Unknown msg.what")
        }
    }

    companion object {
        /** The `msg.what` value for messages that contain metadata.  */
        const val MSG_INVOKE_RENDERER = 0
    }
}
