/*
 * Stand-in for MediaPipe's solution base (solutioncore): owns a solution's graph, its packet
 * creator and the EGL manager it shares; initialize wires the graph's output streams to the
 * OutputHandler, which converts each set of output packets into a result and hands it to the
 * result listener.
 */
package com.google.mediapipe.solutioncore

import android.content.Context
import com.google.mediapipe.framework.AndroidPacketCreator
import com.google.mediapipe.framework.Graph
import com.google.mediapipe.framework.MediaPipeException
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.glutil.EglManager
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGLContext

/** Which output streams a solution reads, and whether it works on single images. */
class SolutionInfo(val outputStreamNames: List<String>, val staticImageMode: Boolean)

/** Turns one set of output packets into a result and passes it to the result listener. */
class OutputHandler<T : Any> {
    var outputConverter: ((List<Packet>) -> T)? = null
    var resultListener: ((T) -> Unit)? = null
    var errorListener: ((String, RuntimeException) -> Unit)? = null

    fun run(packets: List<Packet>) {
        val converter = outputConverter ?: return
        try {
            val result = converter(packets)
            resultListener?.invoke(result)
        } catch (e: RuntimeException) {
            errorListener?.invoke("Error occurs when getting MediaPipe solution result. " + e.message, e)
                ?: throw e
        }
    }
}

open class SolutionBase {
    lateinit var solutionGraph: Graph
    lateinit var packetCreator: AndroidPacketCreator
    var eglManager: EglManager? = null
    var lastTimestamp: Long = Long.MIN_VALUE
    var staticImageMode = false
    val solutionGraphStarted = AtomicBoolean(false)
    var errorListener: ((String, RuntimeException) -> Unit)? = null

    val glContext: EGLContext?
        get() = eglManager?.context

    val glMajorVersion: Int
        get() = eglManager?.glMajorVersion ?: 0

    fun initialize(context: Context, solutionInfo: SolutionInfo, outputHandler: OutputHandler<*>) {
        staticImageMode = solutionInfo.staticImageMode
        solutionGraph = Graph()
        eglManager?.let { solutionGraph.setParentGlContext(it.nativeContext) }
        packetCreator = AndroidPacketCreator(solutionGraph)
        if (outputHandler.errorListener == null) outputHandler.errorListener = errorListener
        solutionGraph.addMultiStreamCallback(solutionInfo.outputStreamNames) { packets ->
            outputHandler.run(packets)
        }
    }

    /** Hands an error to the error listener; without one it is thrown. */
    fun reportError(message: String, e: RuntimeException) {
        val listener = errorListener ?: throw MediaPipeException(
            MediaPipeException.StatusCode.INTERNAL.ordinal, message + " " + e.message
        )
        listener(message, e)
    }

    open fun close() {
        if (solutionGraphStarted.getAndSet(false)) {
            solutionGraph.closeAllPacketSources()
            solutionGraph.waitUntilGraphIdle()
            solutionGraph.tearDown()
        }
        eglManager?.release()
    }
}
