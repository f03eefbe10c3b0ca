package app.timeline.loop

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.metadata.MetadataOutput

/**
 * {@link MetadataOutput} that forwards metadata output to {@link #baseOutput} on the thread of its
 * {@link #handler} and forwards metadata output to {@link #directOutput} on the thread notifying
 * this class.
 */
class MetadataHandlerOutput constructor(
    private val baseOutput: MetadataOutput,
    private val directOutput: MetadataOutput,
    looper: Looper
) : MetadataOutput, Handler.Callback {
    private val handler = Handler(looper, this)
    /**
     * Only what 0 is ever posted by this class; any other value means a message from elsewhere and
     * fails loudly.
     */
    override fun handleMessage(msg: Message): Boolean {
        return when (msg.what) {
            0 -> {
                baseOutput.onMetadata(msg.obj as Metadata)
                true
            }
            else -> throw IllegalStateException("Unknown msg.what")
        }
    }

    /**
     * The direct output is notified synchronously on the calling thread, before the message is
     * queued for the handler's looper thread.
     */
    override fun onMetadata(metadata: Metadata) {
        directOutput.onMetadata(metadata)
        handler.obtainMessage(/* what= */ 0, metadata).sendToTarget()
    }

    companion object
}
