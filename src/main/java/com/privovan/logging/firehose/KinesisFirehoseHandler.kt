/*
 * Stores log records as newline-terminated JSON in an on-disk Firehose recorder queue and uploads
 * them from a daemon timer. Callers add records with +=, the timer calls submitAllRecords every
 * kinesisUploadInterval ms after a 100 ms delay, and shutdown stops the timer and submits once
 * more. Both paths share lastIoError: a failed save opens a ten-minute window in which new records
 * are dropped and no uploads are tried.
 */
package com.privovan.logging.firehose

import android.content.Context
import android.system.ErrnoException
import android.system.OsConstants
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorderConfig
import com.amazonaws.regions.Regions
import com.privovan.logging.LoggingException
import com.privovan.logging.causes
import com.privovan.logging.rootCause
import timber.log.Timber
import java.io.IOException
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.timer

/**
 * Handler to log messages to AWS Kinesis Firehose
 * @param context - Android Context
 * @param identityPoolId - id of the Cognito identity pool used for the credentials
 * @param kinesisStreamName - The name of the Firehose stream
 * @param kinesisStorageSize - The storage size of the recorder, default = 64 MiB
 * @param kinesisUploadInterval - The upload interval of the recorder, default = 10 seconds
 * @param errorListener - callback called in the event of an error from the firehose client
 */
@Suppress("unused")
internal class KinesisFirehoseHandler(
    private val context: Context,
    identityPoolId: String,
    private val kinesisStreamName: String,
    kinesisStorageSize: Long = 64L * 1024 * 1024,
    kinesisUploadInterval: Long = 10000L,
    private val errorListener: (LoggingException) -> Unit = { e -> Timber.e(e) }
) {
    private val clientConfig = ClientConfiguration().apply {
        socketTimeout = 30000
        connectionTimeout = 30000
    }

    private val credentialsProvider = CognitoCachingCredentialsProvider(
        context, identityPoolId, Regions.US_WEST_2
    )

    private val kinesisConfig = KinesisRecorderConfig(clientConfig)
        .withMaxStorageSize(kinesisStorageSize)
    // The directory name includes the stream name, so handlers for different streams keep separate
    // disk queues.
    private val firehoseRecorder = KinesisFirehoseRecorder(
        context.getDir("-firehose-cache$kinesisStreamName", Context.MODE_PRIVATE),
        Regions.US_WEST_2,
        credentialsProvider,
        kinesisConfig
    )
    // Time in ms of the last failed save. Zero means no failure yet, so both window checks pass
    // immediately.
    @Volatile
    private var lastIoError = 0L
    private val retryDuration = TimeUnit.MINUTES.toMillis(10)
    // Declared after every field its task reads, so those fields are set before the first run on
    // this daemon thread, which does not keep the process alive.
    private val fixedRateTimer = timer(
        "log-submitter",
        true,
        100L,
        kinesisUploadInterval
    ) {
        // Every exception is caught here because an exception escaping a java.util.Timer task
        // cancels the timer and stops all later uploads.
        try {
            submitAllRecords()
        } catch (ce: Exception) {
            Timber.tag("LoggingService")
            // SocketTimeoutException is itself an IOException, so this case must come first. A
            // timeout while the host still resolves falls through to the warning branch.
            when {
                ce.causes().any { it is SocketTimeoutException } &&
                        !hasInternetConnection() -> {
                    Timber.d(ce, "Failed to  dispatch events, No internet available.")
                }

                ce.causes().any { it is IOException } -> {
                    Timber.w(ce, "Failed to dispatch events, IO exception")
                }

                else -> Timber.e(ce, "Failed to dispatch events")
            }
        }
    }

    // Ends each record with a newline so uploaded records stay line-delimited.
    private fun getJsonBytes(record: LogRecord) =
        (record.toLogRecordJson().toString() + "\n").toByteArray()

    // Gives the symbolic errno name when the root cause is an ErrnoException. Otherwise it gives
    // the root cause's message, which becomes the text "null" when absent.
    private fun Throwable.errorCode() =
        rootCause.let {
            if (it is ErrnoException) {
                OsConstants.errnoName(it.errno)
            }
            else {
                it.message.toString()
            }
        }

    // Nothing is uploaded inside the retry window or when the connection check fails. That check
    // may block on DNS and on the proxy probe.
    private fun submitAllRecords() {
        if (System.currentTimeMillis() > lastIoError + retryDuration &&
            checkKinesisFirehoseConnection(context)) {
            firehoseRecorder.submitAllRecords()
        }
    }

    // A failed lookup means no connection; any other failure is not taken as one
    private fun hasInternetConnection() = try {
        InetAddress.getByName("api.service.example").run {
            !isAnyLocalAddress && !isLoopbackAddress
        }
    } catch (e: UnknownHostException) {
        false
    } catch (e: Exception) {
        true
    }

    operator fun plusAssign(record: LogRecord) {
        // Records arriving inside the retry window are dropped without being reported.
        if (System.currentTimeMillis() > lastIoError + retryDuration) {
            try {
                firehoseRecorder.saveRecord(getJsonBytes(record), kinesisStreamName)
            } catch (se: Exception) {
                val logMessage = "Unable to save log record (${se.errorCode()}), " +
                        "discarding messages for next ${retryDuration / 1000} seconds"
                Timber.e(se, logMessage)
                errorListener(LoggingException(logMessage, se))
                // Recording the time opens the discard window. A failure at time t blocks saves
                // and uploads until t + 600000 ms, which the message reports as 600 seconds.
                lastIoError = System.currentTimeMillis()
            }
        }
    }

    fun shutdown() {
        Timber.i("Shutting down the firehose logger")
        // Cancelling first stops further scheduled runs. The final submission still obeys the
        // retry window and connection check, so records may stay on disk.
        fixedRateTimer.cancel()
        submitAllRecords()
    }
}
