/*
 * Packs a deferred action into a Runnable: the constructor stores a target, an argument and an
 * integer code, and run later picks one branch by that code, casts both values to the types that
 * branch expects and performs a single action on them. Most branches hand the pair on to a
 * consumer, a listener or a static helper. The largest branch, code 5, takes one RTSP message
 * already split into lines and either matches it as a response to a pending request of a
 * StreamClient or answers a server-sent request with 405. Code 28 tears down a WorkerHost's cache,
 * executor and thread before completing a callback.
 */
package app.capture

import android.net.Uri
import android.view.Surface

import androidx.media3.exoplayer.video.c_2

import com.google.android.gms.internal.measurement.l4_2

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SpanContext
import io.sentry.android.core.anr.AnrProfileManager
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.util.ReplayExecutorService
import io.sentry.cache.PersistingScopeObserver
import io.sentry.flutter.SentryFlutterReplayRecorder
import io.sentry.protocol.Contexts
import io.sentry.protocol.Request
import io.sentry.protocol.SentryId
import io.sentry.protocol.User

import java.io.File
import java.util.Locale

import pipeline.GuardedExecutor
import pipeline.Releasable
import pipeline.WorkerHost

import session.DefaultEntryRegistry
import session.EntryRegistry
import session.ResultSink
import session.SessionSpec

import collect.ArrayBackedList
import collect.FixedList
import collect.FixedMap
import collect.ListBuilder

import rtsp.HeaderSet
import rtsp.KeepAliveTask
import rtsp.MessageUtil
import rtsp.PendingRequest
import rtsp.PlaybackRange
import rtsp.SessionDescriptionParser
import rtsp.StreamClient
import rtsp.TrackTimingParser
import rtsp.UnsupportedTransportException

import stream.Exchange
import stream.StreamError

import app.tasks2.ContactMapper
import errors.FatalLoadException
import futures.Callback
import handlers.MessageHandler
import platform.AppHandle
import tasks.CompletionHandle
import text.LineJoiner
import timing.DurationMath
import tracking.Tracker
import tracking.TrackingConfig

/**
 * Holds the three values unchanged until run executes; the code alone decides how target and
 * argument are cast, so a target or argument of the wrong type for its code fails with
 * ClassCastException inside run rather than at construction.
 */
class TaskDispatcher(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val taskDispatchCode: Int
) : Runnable {

    /**
     * Each call performs only the branch chosen by taskDispatchCode, and any code outside 0 to 28
     * falls to the final release branch.
     */
    override fun run() {
        when (taskDispatchCode) {
            0 -> {
                // Passes the event, which may be null, straight to the relay's consumer.
                val relay = target as EventRelay
                val event = argument as CaptureEvent?
                relay.consumer.accept(event)
            }

            1 -> {
                val holder = target as CaptureSessionHolder
                val session = argument as SessionSpec?
                if (session === holder.activeSession) {
                    holder.refreshSession()
                }
            }

            2 -> {
                // Drops the entry from both the group's member list and the registry's entries so
                // the two collections stay in step; an entry absent from either is simply not
                // found there.
                val entry = target as RegisteredEntry?
                val registry: EntryRegistry = argument as DefaultEntryRegistry
                (registry.group.members as ArrayList<Any?>).remove(entry)
                registry.entries.remove(entry)
            }

            3 -> {
                val holder = target as CaptureHolder
                // Forwards the surface as given, so a null surface also reaches the sink.
                val surface = argument as Surface?
                holder.surfaceSink.onSurface(surface)
            }

            4 -> {
                val eventName = target as String?
                val buttonText = argument as String
                val trackedEvents = TrackingConfig.trackedEvents
                // Passes an empty FloatArray as the vararg, so the click is tracked with the event
                // name and button text only.
                Tracker.trackClick(eventName, buttonText, *FloatArray(0))
            }

            5 -> {
                val handler = target as MessageHandler
                // The lines hold one whole message: a first line, header lines, an empty separator
                // line, then body lines.
                val lines = argument as FixedList<String>
                val client = handler.owner as StreamClient
                val sender = client.sender
                val pendingRequests = client.pendingRequests
                val pattern = MessageUtil.STATUS_LINE
                val lineType0 = lines.get(0)
                // A first line that matches STATUS_LINE makes this a response; any other first
                // line is handled as a request from the server.
                if (pattern.matcher(lineType0).matches()) {
                    // A status line: this is a response.
                    val responseMatcher = pattern.matcher(lines.get(0))
                    ContactMapper.requireArgument(responseMatcher.matches())
                    // Group 1 of the status-line pattern yields the numeric status code, so a line
                    // whose code is not an integer ends in NumberFormatException from toInt.
                    val responseCodeString = responseMatcher.group(1)
                    val responseCode = responseCodeString.toInt()
                    // Finds the first empty line; headers lie between the first line and it, and
                    // everything after it is the body. For ["RTSP/1.0 200 OK", "CSeq: 3", "",
                    // "v=0"] the split index is 2, the headers are ["CSeq: 3"] and the body is
                    // "v=0".
                    val splitIndex = lines.indexOf("")
                    ContactMapper.requireArgument(splitIndex > 0) // The headers must end with an empty line.
                    val responseHeaders = lines.subList(1, splitIndex)
                    val builder = c_2(28)
                    builder.M(responseHeaders)
                    val headers = HeaderSet(builder)

                    val lineJoiner = LineJoiner(MessageUtil.LINE_SEPARATOR, 3)
                    // Rejoins the body lines with LINE_SEPARATOR; a message that ends at the empty
                    // line gives an empty body.
                    val body = lineJoiner.join(lines.subList(splitIndex + 1, lines.size))
                    val cseqHeaderInt = headers.value("CSeq").toInt()
                    val failureListener = client.failureListener
                    // Responses are matched to requests by CSeq, so pendingRequests must have been
                    // filled under the same number when the request was sent.
                    val requestInfo = pendingRequests.get(cseqHeaderInt) as PendingRequest?
                    if (requestInfo == null) {
                        // No pending request with this CSeq: the response is ignored.
                        return
                    }
                    // Removing the match means a second response with the same CSeq finds nothing
                    // and is dropped by the null check above.
                    pendingRequests.remove(cseqHeaderInt)
                    val requestCode = requestInfo.method
                    try {
                        when (responseCode) {
                            200 -> when (requestCode) {
                                // These request kinds need no action on success beyond clearing
                                // the pending entry.
                                1, 3, 7, 8, 9, 11, 12 -> {}
                                // Wraps the headers and the parsed session description of the body
                                // and hands them to onDescribeResponse.
                                2 -> handler.onDescribeResponse(
                                    MessageHandler(22, headers, SessionDescriptionParser.parse(body), false)
                                )
                                4 -> {
                                    // Methods listed in the Public header; DESCRIBE (2) is required.
                                    val allowedMethods = FixedList.copyOf(MessageUtil.parseMethods(headers.value("Public")))
                                    // Only acts while no keep-alive task exists, so a reply of
                                    // this kind received after playback has begun sends nothing.
                                    if (client.keepAlive == null) {
                                        if (!allowedMethods.isEmpty() && !allowedMethods.contains(2)) {
                                            failureListener.onFailure("DESCRIBE not supported.", null)
                                        } else {
                                            val uri = client.uri
                                            val sessionId = client.sessionId
                                            // Sends a request with method code 2 to the current
                                            // URI and session id, with a single Accept header
                                            // asking for application/sdp.
                                            sender.send(sender.buildRequest(2, sessionId, FixedMap.create(1,
                                                    arrayOf<Any>("Accept", "application/sdp"), null), uri))
                                        }
                                    }
                                }
                                5 -> handler.onPauseResponse()
                                6 -> {
                                    val rangeHeaderValue = headers.value("Range")
                                    // Without a Range header playback starts from
                                    // PlaybackRange.DEFAULT.
                                    val playbackRange = if (rangeHeaderValue == null) PlaybackRange.DEFAULT else PlaybackRange.parse(rangeHeaderValue)
                                    val rtpInfos = try {
                                        val rtpInfoHeaderValue = headers.value("RTP-Info")
                                        // Track timings come from the RTP-Info header resolved
                                        // against the client URI; a missing header or one that
                                        // fails to parse both give an empty list instead of
                                        // failing playback.
                                        if (rtpInfoHeaderValue == null) ArrayBackedList.EMPTY else TrackTimingParser.parse(client.uri, rtpInfoHeaderValue)
                                    } catch (e: FatalLoadException) {
                                        // Parsing failure, ignore.
                                        ArrayBackedList.EMPTY
                                    }
                                    val trackTimings = FixedList.copyOf(rtpInfos)

                                    val state = client.state
                                    // Playback may start only from state 1 or from state 2 itself,
                                    // so a repeated reply of this kind in state 2 is accepted; any
                                    // other state fails requireState.
                                    ContactMapper.requireState(state == 1 || state == 2)
                                    client.state = 2
                                    if (client.keepAlive == null) {
                                        // The keep-alive fires at half the session timeout, so a
                                        // timeout of 60000 ms sends it every 30000 ms, well before
                                        // the server would drop the session.
                                        val interval = client.sessionTimeoutMs / 2L
                                        val keepAliveTask = KeepAliveTask(client, interval)
                                        client.keepAlive = keepAliveTask
                                        // The started flag keeps the task from being posted twice
                                        // to its handler.
                                        if (!keepAliveTask.started) {
                                            keepAliveTask.started = true
                                            keepAliveTask.handler.postDelayed(keepAliveTask, interval)
                                        }
                                    }

                                    // Reset to the unset time value.
                                    client.pendingPositionUs = -9223372036854775807L

                                    // The range start is converted to microseconds before it
                                    // reaches the playback listener together with the track
                                    // timings.
                                    client.playbackListener.onPlaybackStarted(DurationMath.toMicros(playbackRange.start), trackTimings)
                                }
                                10 -> {
                                    val sessionHeaderValue = headers.value("Session")
                                    val transportHeaderValue = headers.value("Transport")
                                    // Both headers are mandatory here; missing either raises
                                    // FatalLoadException, which the catch below turns into a
                                    // StreamError.
                                    if (sessionHeaderValue == null || transportHeaderValue == null) {
                                        throw FatalLoadException.create("Missing mandatory session or transport header", null)
                                    }
                                    val sessionHeader = MessageUtil.parseSessionHeader(sessionHeaderValue)
                                    // A client in state -1 must not move back to state 1.
                                    ContactMapper.requireState(client.state != -1)
                                    client.state = 1
                                    client.sessionId = sessionHeader.id as String
                                    client.sessionTimeoutMs = sessionHeader.timeoutMs
                                    // Stores the new session id and timeout first, because
                                    // continueSetup runs with them.
                                    client.continueSetup()
                                }
                                else -> throw IllegalStateException()
                            }

                            301,
                            302 -> {
                                // A redirect moves the client back to state 0 unless it is already
                                // in state -1, which is kept.
                                if (client.state != -1) {
                                    client.state = 0
                                }

                                val locationHeader = headers.value("Location")
                                if (locationHeader == null) {
                                    failureListener.onFailure("Redirection without new location.", null)
                                } else {
                                    val newUri = Uri.parse(locationHeader)
                                    client.uri = newUri
                                    // Credentials embedded in the new URI replace the stored ones;
                                    // a URI without user info keeps the previous credentials.
                                    val credentials = MessageUtil.parseUserInfo(newUri)
                                    if (credentials != null) {
                                        client.credentials = credentials
                                    }
                                    val uri = client.uri
                                    val sessionId = client.sessionId
                                    // Restarts with a method-2 request to the redirected URI,
                                    // reusing the current session id and the same Accept header as
                                    // above.
                                    sender.send(sender.buildRequest(2, sessionId, FixedMap.create(1, arrayOf<Any>("Accept", "application/sdp"), null), uri))
                                }
                            }

                            401 -> {
                                // Unauthorized.
                                if (client.credentials != null && !client.authAttempted) {
                                    // Header names are looked up in canonical form, so the lookup
                                    // matches however the server cased the name.
                                    val authHeaders = headers.entries.get(HeaderSet.canonicalName("WWW-Authenticate"))
                                    if (authHeaders.isEmpty()) {
                                        throw FatalLoadException.create("Missing WWW-Authenticate header in a 401 response.", null)
                                    }

                                    // Each challenge overwrites authInfo and the loop stops at the
                                    // first with scheme 2; with challenges of schemes 1 then 2 the
                                    // second is kept, and if none has scheme 2 the last one parsed
                                    // remains.
                                    for (authHeader in authHeaders) {
                                        client.authInfo = MessageUtil.parseAuthChallenge(authHeader as String)
                                        if (client.authInfo.scheme == 2) {
                                            break
                                        }
                                    }

                                    // Resends the last request, which can now carry the parsed
                                    // authentication data.
                                    sender.retry()
                                    client.authAttempted = true
                                } else {
                                    // No credentials, or authentication was already attempted.
                                    val text = MessageUtil.methodName(requestCode) + " " + responseCode
                                    // The error text is the method name followed by the status
                                    // code, for example the name of method 6 followed by " 401".
                                    StreamClient.dispatchError(client, StreamError(text))
                                }
                            }

                            461 -> {
                                val requestMethodCodeString = MessageUtil.methodName(requestCode)
                                val errorMessage = "$requestMethodCodeString $responseCode"
                                // Reads the Transport header of the original request, so every
                                // request answered with 461 must have carried one.
                                val headerValue = requestInfo.headers.value("Transport")!!
                                // A rejected request with code 10 whose transport is not TCP gets its own error type.
                                val error = if (requestCode == 10 && !headerValue.contains("TCP")) {
                                    UnsupportedTransportException(errorMessage)
                                } else {
                                    StreamError(errorMessage)
                                }

                                StreamClient.dispatchError(client, error)
                            }

                            else -> StreamClient.dispatchError(client, StreamError(MessageUtil.methodName(requestCode) + " " + responseCode))
                        }
                    } catch (e: FatalLoadException) {
                        // Parsing and mandatory-header failures end up as a StreamError for the
                        // client, not as exceptions escaping run.
                        StreamClient.dispatchError(client, StreamError(e))
                    } catch (e: IllegalArgumentException) {
                        // requireArgument failures and bad numbers inside the try also become a
                        // StreamError.
                        StreamClient.dispatchError(client, StreamError(e))
                    }
                } else {
                    // A request sent by the server; it is answered with 405.
                    val requestMatcher = MessageUtil.REQUEST_LINE.matcher(lines.get(0))
                    // The request line must match REQUEST_LINE; group 1 is parsed as a method and
                    // group 2 as a URI.
                    ContactMapper.requireArgument(requestMatcher.matches())
                    MessageUtil.parseMethod(requestMatcher.group(1)!!)
                    Uri.parse(requestMatcher.group(2)!!)
                    val splitIndex = lines.indexOf("")
                    // Same header and body split as for responses.
                    ContactMapper.requireArgument(splitIndex > 0) // The headers must end with an empty line.
                    val requestHeaders = lines.subList(1, splitIndex)
                    val builder = c_2(28)
                    builder.M(requestHeaders)
                    val headers = HeaderSet(builder)

                    val lineJoiner = LineJoiner(MessageUtil.LINE_SEPARATOR, 3)
                    lineJoiner.join(lines.subList(splitIndex + 1, lines.size))
                    val sequenceNumberHeaderValue = headers.value("CSeq")
                    // The server's CSeq is echoed in the reply so the server can match it to its
                    // request.
                    val sequenceNumber = sequenceNumberHeaderValue.toInt()
                    val owner = sender.secondary as StreamClient
                    // Builds a 405 reply with an empty body and headers built from the owner's
                    // user agent, session id and the server's sequence number.
                    val response = Exchange(405, HeaderSet(c_2(owner.userAgent, owner.sessionId, sequenceNumber)), "")
                    val responseHeaders = response.primary as HeaderSet
                    val status = response.number
                    // A reply without CSeq could not be matched by the server, so it is rejected
                    // before anything is written.
                    ContactMapper.requireArgument(responseHeaders.value("CSeq") != null)
                    val lineBuilder = ListBuilder<String>(4)
                    // Maps the status to its reason phrase; for this 405 reply the line becomes
                    // "RTSP/1.0 405 Method Not Allowed", and a status missing from the table
                    // throws IllegalArgumentException.
                    val reasonPhrase = when (status) {
                        200 -> "OK"
                        461 -> "Unsupported Transport"
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        301 -> "Move Permanently"
                        302 -> "Move Temporarily"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        454 -> "Session Not Found"
                        455 -> "Method Not Valid In This State"
                        456 -> "Header Field Not Valid"
                        457 -> "Invalid Range"
                        else -> throw IllegalArgumentException()
                    }
                    lineBuilder.add("RTSP/1.0 " + status + " " + reasonPhrase)
                    val entries = responseHeaders.entries
                    val iterator = entries.map.keys.iterate()
                    while (iterator.hasNext()) {
                        val name = iterator.next() as String
                        val values = entries.get(name)
                        // A header with several values is written as several lines of the same
                        // name.
                        for (i in 0 until values.size) {
                            // Locale.US keeps the "name: value" format independent of the device
                            // locale.
                            lineBuilder.add(String.format(Locale.US, "%s: %s", name, values.get(i)))
                        }
                    }
                    // The empty line ends the headers; the body line follows it.
                    lineBuilder.add("")
                    lineBuilder.add(response.secondary as String)
                    val messageLines = lineBuilder.build()
                    owner.writer.send(messageLines)
                    // Keep the sequence number above the one the server used.
                    val lastSequence = sender.number
                    // Moves the local CSeq counter past the server's: with number 5 and a server
                    // CSeq of 9 it becomes 10, while a number of 12 stays 12.
                    sender.number = Math.max(lastSequence, sequenceNumber + 1)
                }
            }

            6 -> {
                val result = target as MethodChannel.Result
                val message = argument as String?

                result.error("flutter_contacts_error", message, null)
            }

            7 -> {
                // Codes 7 to 26 each pass target and argument, cast to their expected types and
                // possibly null, to one static helper of the cast class.
                val appName = target as String?
                val task = argument as CompletionHandle?
                FlutterFirebaseCorePlugin.m(appName, task)
            }

            8 -> {
                val app = target as AppHandle?
                val task = argument as CompletionHandle?
                FlutterFirebasePluginRegistry.b(app, task)
            }

            9 -> {
                val channel = target as JavaScriptChannel?
                val message = argument as String?
                JavaScriptChannel.a(channel, message)
            }

            10 -> {
                val integration = target as AnrProfilingIntegration?
                val manager = argument as AnrProfileManager?
                AnrProfilingIntegration.b(integration, manager)
            }

            11 -> {
                val collector = target as SentryFrameMetricsCollector?
                val logger = argument as ILogger?
                SentryFrameMetricsCollector.a(collector, logger)
            }

            12 -> {
                val observer = target as NdkScopeObserver?
                val spanContext = argument as SpanContext?
                NdkScopeObserver.f(observer, spanContext)
            }

            13 -> {
                val observer = target as NdkScopeObserver?
                val breadcrumb = argument as Breadcrumb?
                NdkScopeObserver.e(observer, breadcrumb)
            }

            14 -> {
                val observer = target as NdkScopeObserver?
                val user = argument as User?
                NdkScopeObserver.b(observer, user)
            }

            15 -> {
                val file = target as File?
                val strategy = argument as BufferCaptureStrategy?
                BufferCaptureStrategy.b(file, strategy)
            }

            16 -> {
                val task = target as Runnable?
                val service = argument as ReplayExecutorService?
                ReplayExecutorService.a(task, service)
            }

            17 -> {
                val observer = target as PersistingScopeObserver?
                val id = argument as SentryId?
                PersistingScopeObserver.f(observer, id)
            }

            18 -> {
                val observer = target as PersistingScopeObserver?
                val contexts = argument as Contexts?
                PersistingScopeObserver.m(observer, contexts)
            }

            19 -> {
                val observer = target as PersistingScopeObserver?
                val value = argument as String?
                PersistingScopeObserver.h(observer, value)
            }

            20 -> {
                val observer = target as PersistingScopeObserver?
                val user = argument as User?
                PersistingScopeObserver.c(observer, user)
            }

            21 -> {
                val observer = target as PersistingScopeObserver?
                val level = argument as SentryLevel?
                PersistingScopeObserver.k(observer, level)
            }

            22 -> {
                val observer = target as PersistingScopeObserver?
                val task = argument as Runnable?
                PersistingScopeObserver.l(observer, task)
            }

            23 -> {
                val observer = target as PersistingScopeObserver?
                val request = argument as Request?
                PersistingScopeObserver.i(observer, request)
            }

            24 -> {
                val observer = target as PersistingScopeObserver?
                val breadcrumbs = argument as Collection<Breadcrumb>?
                PersistingScopeObserver.d(observer, breadcrumbs)
            }

            25 -> {
                val observer = target as PersistingScopeObserver?
                val breadcrumb = argument as Breadcrumb?
                PersistingScopeObserver.n(observer, breadcrumb)
            }

            26 -> {
                val recorder = target as SentryFlutterReplayRecorder?
                val config = argument as ScreenshotRecorderConfig?
                SentryFlutterReplayRecorder.d(recorder, config)
            }

            27 -> {
                // Hands the sample to the sink unchanged.
                val sample = target as l4_2
                val sink = argument as ResultSink
                sink.accept(sample)
            }

            28 -> {
                val host = target as WorkerHost
                val callback = argument as Callback
                val renderState = host.renderState
                val cache = renderState.cache
                // All four cache collections and the count are cleared under the cache's lock, so
                // a reader holding that lock sees either the full cache or an empty one.
                synchronized(cache.lock) {
                    cache.keys.clear()
                    cache.values.clear()
                    cache.pending.clear()
                    cache.expired.clear()
                    cache.count = 0
                }
                // The tracker is reset after the cache is emptied.
                renderState.tracker.reset()
                // The executor and thread are only touched when a thread exists.
                if (host.thread != null) {
                    val executor = host.executor
                    if (executor is GuardedExecutor) {
                        // Shutdown happens under the executor's lock and only once; an executor
                        // that is already shut down is left as it is.
                        synchronized(executor.lock) {
                            if (!executor.delegate.isShutdown) {
                                executor.delegate.shutdown()
                            }
                        }
                    }
                    // The thread is quit after the executor is shut down.
                    host.thread.quit()
                }
                // The callback completes with null only after the whole teardown has run.
                callback.complete(null)
            }

            else -> {
                // Releases the target first, then the argument if it is not null.
                val first = target as Releasable<*>
                val second = argument as Releasable<*>?
                first.release()
                second?.release()
            }
        }
    }
}
