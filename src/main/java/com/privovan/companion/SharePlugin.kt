/*
 * Lets Flutter code open the Android share sheet for text or a file and learn how it ended. Each
 * channel call is parsed into Args and turned into an ACTION_SEND intent wrapped in a chooser, and
 * its MethodChannel.Result is kept in pendingResult. That result is answered once: by the
 * broadcast receiver with the chosen target, by the activity-result listener with whether the
 * chooser returned OK, or with failure when no activity is attached. Each path clears
 * pendingResult, so any later report does nothing. An activity must be attached before a share can
 * launch.
 */
package com.privovan.companion

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class SharePlugin : SimpleActivityAwareFlutterPlugin {
    /**
     * Set on attach and cleared on detach; launching the chooser and building the FileProvider URI
     * both need it.
     */
    private var activeActivity: Activity? = null

    // Result of the last share call, answered once the chooser reports back.
    private var pendingResult: MethodChannel.Result? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(binding.binaryMessenger, "com.privovan.mobile/share").setMethodCallHandler { call, result ->
            handleMethodCall(this, call, result)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // A broadcast receiver reports which target the user picked in the chooser.
        ContextCompat.registerReceiver(
            binding.activity,
            shareReceiver,
            IntentFilter(RESULT_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )

        // The listener's Boolean return tells Flutter whether this plugin handled the result.
        binding.addActivityResultListener { requestCode, resultCode, data ->
            handleActivityResult(this, requestCode, resultCode, data)
        }

        activeActivity = binding.activity
    }

    override fun onDetachedFromActivity() {
        // Unregisters from the same activity the receiver was registered on, before the reference
        // is dropped.
        activeActivity?.unregisterReceiver(shareReceiver)
        activeActivity = null
    }

    private val shareReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Grab the component
            val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)

            // The destination is package and class joined by a slash, so a target pkg with class
            // pkg.Target gives "pkg/pkg.Target". A missing component gives "null/null".
            this@SharePlugin.pendingResult?.success(
                mapOf(
                    FLUTTER_SUCCESS to true,
                    FLUTTER_RESULT_DESTINATION to "${component?.packageName}/${component?.className}",
                ),
            )
            // Clearing here makes a later activity result for the same share a no-op.
            this@SharePlugin.pendingResult = null
        }
    }

    sealed class Args {
        data class TextArgs(
            override val title: String,
            override val mimeType: String,
            override val text: String?,
        ) : Args()

        data class FileArgs(
            override val title: String,
            override val mimeType: String,
            val fileName: String,
            override val text: String?,
        ) : Args()

        abstract val title: String
        abstract val mimeType: String
        abstract val text: String?

        companion object {
            // Both methods need title and mimeType. "file" also needs fileName, and error() throws
            // IllegalStateException when any of them is missing. An unknown method returns null,
            // and the caller answers that with notImplemented.
            fun fromArgs(method: String, args: Any): Args? = Args.run {
                val stringMap = args as Map<String, Any>
                val title = stringMap["title"] as String? ?: error("You must specify a title.")
                val mimeType = stringMap["mimeType"] as String? ?: error("You must specify a mime type.")
                val text = stringMap["text"] as String?

                when (method) {
                    "text" -> TextArgs(title, mimeType, text = text)
                    "file" -> FileArgs(
                        title,
                        mimeType,
                        fileName = stringMap["fileName"] as String? ?: error("You must specify a file name"),
                        text = text,
                    )
                    else -> null
                }
            }
        }
    }

    /**
     * Returns the attached activity, or answers the pending call with success false and returns
     * null so the caller skips launching.
     */
    private fun ensureActiveActivity() = activeActivity ?: run {
        pendingResult?.success(mapOf(FLUTTER_SUCCESS to false))
        pendingResult = null
        null
    }

    private fun launchChooser(args: Args, intentBuilder: Intent.() -> Unit = {}) {
        ensureActiveActivity()?.let {
            val intent = Intent(Intent.ACTION_SEND).apply {
                // Add flag to read the attachments from FileProvider
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = args.mimeType
                // Blank or null text adds no extra.
                if (!args.text.isNullOrBlank()) {
                   putExtra(Intent.EXTRA_TEXT, args.text)
                }

                // Runs last, so a builder can replace the type and extras set above.
                intentBuilder()
            }

            // Broadcast sent when the user picks a target in the chooser.
            val callback = Intent(RESULT_ACTION).setPackage(it.packageName).run {
                // Request code 0 with the same action and package maps to the same PendingIntent
                // each time. setPackage keeps the broadcast inside this app, which matches the
                // not-exported receiver.
                val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0

                PendingIntent.getBroadcast(it, 0, this, flags)
            }

            // Passing the IntentSender makes the system send the broadcast with
            // EXTRA_CHOSEN_COMPONENT once the user picks a target.
            it.startActivityForResult(
                Intent.createChooser(intent, args.title, callback.intentSender),
                REQUEST_CODE,
            )
        }
    }

    private fun sendText(args: Args.TextArgs) {
        launchChooser(args)
    }

    private fun sendFile(args: Args.FileArgs) {
        ensureActiveActivity()?.let {
            launchChooser(args) {
                // fileName is treated as a path on disk.
                val file = File(args.fileName)
                // The authority must match a FileProvider declared for this package. getUriForFile
                // throws IllegalArgumentException when the file lies outside the provider's
                // configured paths.
                val uri = FileProvider.getUriForFile(it, "${it.packageName}.fileprovider", file)

                putExtra(Intent.EXTRA_STREAM, uri)
                // Replaces the type taken from mimeType with the type the content resolver reports
                // for the URI.
                setDataAndType(uri, it.contentResolver.getType(uri))

                if (!args.text.isNullOrBlank()) {
                    putExtra(Intent.EXTRA_TEXT, args.text)
                }
            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 129857

        private const val FLUTTER_SUCCESS = "success"
        private const val FLUTTER_RESULT_DESTINATION = "destination"

        private const val RESULT_ACTION = "com.privovan.companion.SharePlugin.SHARE_RESULT"

        private fun handleMethodCall(plugin: SharePlugin, call: MethodCall, result: MethodChannel.Result) {
            // Malformed arguments throw here, before any result is stored.
            val args = Args.fromArgs(call.method, call.arguments)

            // Set up the result for later.
            plugin.pendingResult = result

            when (args) {
                is Args.TextArgs -> plugin.sendText(args)
                is Args.FileArgs -> plugin.sendFile(args)
                else -> {
                    plugin.pendingResult = null
                    result.notImplemented()
                }
            }
        }

        private fun handleActivityResult(plugin: SharePlugin, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            // We only listen to our own request code.
            if (requestCode != REQUEST_CODE) {
                // Returning false leaves other request codes to other listeners.
                return false
            }

            // Only RESULT_OK reports success; any other result code, including cancel, reports
            // false.
            plugin.pendingResult?.success(mapOf(
                FLUTTER_SUCCESS to (resultCode == Activity.RESULT_OK),
            ))

            // Clear the pending result.
            plugin.pendingResult = null
            return true
        }
    }
}
