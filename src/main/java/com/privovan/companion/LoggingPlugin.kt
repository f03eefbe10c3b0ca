/*
 * Bridges the "com.privovan.mobile/log" method channel to file logging on disk. Enabling plants a
 * rate-limited TimberFileTree whose rolling file is logsDir; disabling flushes it and uproots the
 * trees (toggleFileLogging). Collecting renames logsDir into a
 * timestamped folder under tempLogsDir, zips it into archivedLogsDir and replies with the zip
 * name. Deleting empties all three directories. onAttachedToEngine must run first, because it sets
 * the lateinit scope, context and directories that every handler reads; it also plants the tree
 * that ships log records to Kinesis Firehose, at the level the firehose-logger-level flag names
 * (WARN when unset).
 */
package com.privovan.companion

import android.content.Context
import android.os.Build
import app.featureflags.AppFeatureFlag
import com.privovan.logging.firehose.LogLevel
import com.privovan.logging.firehose.TimberFirehoseTree
import com.privovan.logging.offline.RollingFile
import com.privovan.logging.offline.TimberFileTree
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Manages Timber file trees and logging-related events for native layer code.
 */
class LoggingPlugin : FlutterPlugin {

  internal var timberFileTree: TimberFileTree? = null
  private var firehoseTree: TimberFirehoseTree? = null

  private lateinit var coroutineScope: CoroutineScope
  internal lateinit var context: Context
  lateinit var logsDir: File
  internal lateinit var tempLogsDir: File
  private lateinit var archivedLogsDir: File

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    coroutineScope.cancel()
    // Switching file logging off uproots every tree, this one too.
    firehoseTree?.let { if (it in Timber.forest()) Timber.uproot(it) }
    firehoseTree = null
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    context = binding.applicationContext
    coroutineScope = CoroutineScope(Dispatchers.IO)
    logsDir = File(context.filesDir, "offline-logs/${context.packageName}")
    tempLogsDir = File(context.filesDir, "temp-offline-logs")
    archivedLogsDir = File(context.cacheDir, "archived-logs")
    firehoseTree = TimberFirehoseTree(context, LogLevel.fromName(AppFeatureFlag.FirehoseLoggerLevel.stringValue, LogLevel.WARN))
        .also { Timber.plant(it) }

    MethodChannel(binding.binaryMessenger, "com.privovan.mobile/log")
        .setMethodCallHandler { call, reply -> handleMethodCall(this, call, reply) }
  }

  /**
   * Sets the [enabled] state of Timber logging to file. [reply] will be called once
   * this operation is complete.
   */
  private fun setLoggingEnabled(enabled: Boolean, reply: MethodChannel.Result) {
    // The tree's presence is the current state, so a request matching it replies at once without
    // launching work.
    if ((timberFileTree != null) == enabled) {
      reply.success(null)
      return
    }
    coroutineScope.launch {
      toggleFileLogging(enabled, reply)
    }
  }

  private fun collectLogs(reply: MethodChannel.Result) {
    coroutineScope.launch {
      // The name is built from the prefix and the current time, then sanitized. For example, a
      // time formatted as "3 7 02:05 PM" becomes "3-7-02_05-PM": spaces turn into dashes and the
      // colon into an underscore. Device model text in the prefix is cleaned the same way.
      val zipFolderName = "$logNamePrefix-${logDateFormat.format(Date())}".sanitize()
      val zipName = "$zipFolderName.zip"

      // Move the current log directory to a temp dir
      tempLogsDir.mkdirs()
      val tempLogDir = File(tempLogsDir, "${logsDir.name}-${System.currentTimeMillis()}")
      // The rename fails if logsDir does not exist or cannot be moved. In that case the error is
      // logged, the caller gets an error reply and nothing is zipped.
      if (!logsDir.renameTo(tempLogDir)) {
        Timber.tag(TAG).e(IllegalStateException("Failed to rename $logsDir to $tempLogDir"))
        reply.error("logs", "Failed to collect logs", null)
        return@launch
      }

      // Archive the log directory we just moved to temp
      archivedLogsDir.mkdirs()
      try {
        assembleZip(tempLogDir, File(archivedLogsDir, zipName), zipFolderName)
      } catch (e: Exception) {
        reply.error("logs", "Failed to collect logs", null)
        return@launch
      }
      // The moved copy is deleted only after the zip is written, so the archive is the only place
      // those logs remain.
      tempLogDir.deleteRecursively()

      reply.success(zipName)
    }
  }

  private fun deleteLogs(reply: MethodChannel.Result) {
    // Only the children are removed, not the three directories themselves. This runs on the
    // calling thread, not in coroutineScope.
    logsDir.listFiles()?.forEach { it.deleteRecursively() }
    tempLogsDir.listFiles()?.forEach { it.deleteRecursively() }
    archivedLogsDir.listFiles()?.forEach { it.deleteRecursively() }
    reply.success(null)
  }

  fun assembleZip(logDir: File, outputFile: File, zipFolderName: String) {
    FileOutputStream(outputFile).use { fileStream ->
      val zipStream = ZipOutputStream(fileStream.buffered())
      // The archive holds one folder entry and one text entry inside it, named after the moved
      // directory.
      val directory = ZipEntry("$zipFolderName/")
      directory.time = System.currentTimeMillis()
      zipStream.putNextEntry(directory)

      val logFile = ZipEntry("$zipFolderName/${logDir.name}.txt")
      // File.lastModified returns 0 if the index file is absent, which gives the entry a zero
      // timestamp.
      logFile.time = File(logDir, "offline-log-index").lastModified()
      zipStream.putNextEntry(logFile)
      try {
        copyLogs(logDir, zipStream)
      } catch (e: Exception) {
        Timber.tag(TAG).e(e, "Failed to collect logs from $logDir")
        throw e
      }
      // Only fileStream is closed by use, so finish writes the zip trailer and flush pushes the
      // buffered bytes out before that close.
      zipStream.finish()
      zipStream.flush()
    }
  }

  private fun copyLogs(fromDir: File, into: OutputStream) {
    val rollingFile = RollingFile(fromDir, fileNameFormat = "offline-log-{}")
    // This reads the whole rolling log, from index (0, 0) up to the current head, as one stream.
    rollingFile.openInputStream(RollingFile.Index(0, 0L), rollingFile.head).use { from ->
      from.copyTo(into)
    }
  }

  /** Replaces spaces with dashes and any other character unsafe for a file name with underscores. */
  private fun String.sanitize(): String {
    return Pattern.compile("[^a-zA-Z0-9-_\\.]").matcher(replace(' ', '-')).replaceAll("_")
  }

  companion object {
    private const val TAG = "Logging"
    private val logNamePrefix =
        "${Build.MANUFACTURER}-${Build.MODEL}-com.privovan.companion-release-8.20.0-4004890"
    private val logDateFormat = SimpleDateFormat("M d hh:mm a")

    private fun handleMethodCall(
        plugin: LoggingPlugin,
        call: MethodCall,
        reply: MethodChannel.Result,
    ) {
      when (call.method) {
        "setLoggingEnabled" -> {
          @Suppress("UNCHECKED_CAST")
          val arguments =
              call.arguments as? Map<String, Boolean?>
                  ?: error("arguments must be provided as a map")
          // Map delegation reads the "enabled" key and throws NoSuchElementException if the key is
          // absent. The null check that follows only catches an explicit null value.
          val enabled: Boolean? by arguments
          if (enabled == null) {
            error("enabled argument must be provided")
          }
          plugin.setLoggingEnabled(enabled!!, reply)
        }
        "collectLogs" -> {
          plugin.collectLogs(reply)
        }
        "deleteLogs" -> {
          plugin.deleteLogs(reply)
        }
      }
    }
  }
}
