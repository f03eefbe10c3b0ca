/*
 * Adapts several plugin types to Flutter's activity result listener, with an integer type chosen
 * at construction deciding which handler gets each result. Types 0 to 2 call the static
 * handleActivityResult of the matching plugin class. Types 3, 4 and any other value treat the
 * target as one of three content delegates that share one flow: finish the pending request with
 * the picked item's id, or with null. The target must match its type, or the cast throws
 * ClassCastException. Returning true marks the result as consumed; false leaves it to other
 * listeners.
 */
package com.privovan.companion

import activityresult.ActivityResultPlugin
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import contentrequest.ContentActivityDelegate
import contentrequest.ContentRequestDelegate
import contentrequest.ContentResultDelegate
import io.flutter.plugin.common.PluginRegistry

// Routes an activity result to the target selected by type.
internal class ActivityResultRouter(
    private val target: Any,
    private val type: Int
) : PluginRegistry.ActivityResultListener {
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        return when (this.type) {
            // The plugin's own return value decides whether the result counts as consumed.
            0 -> return AppleMusicPlugin.handleActivityResult(
                target as AppleMusicPlugin,
                requestCode,
                resultCode,
                intent
            )
            1 -> return SharePlugin.handleActivityResult(target as SharePlugin, requestCode, resultCode, intent)
            2 -> return ActivityResultPlugin.handleActivityResult(
                target as ActivityResultPlugin,
                requestCode,
                resultCode,
                intent
            )
            3 -> {
                val plugin: ContentRequestDelegate = target as ContentRequestDelegate
                // Only results whose request code equals the delegate's own are claimed. For
                // example, a delegate code of 7 and an incoming code of 9 returns false.
                when (requestCode) {
                    plugin.requestCode -> {
                        val pendingResult = plugin.pendingResult
                        if (pendingResult != null) {
                            // Pending is cleared before finishing, so a repeated result cannot
                            // answer the same request twice. The code still returns true when
                            // nothing was pending.
                            plugin.pendingResult = null
                            val data = intent?.data
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                // parseId reads the last path segment of the content URI as a
                                // number; a URI ending in /42 yields "42".
                                plugin.finishWithId(pendingResult, ContentUris.parseId(data).toString())
                            } else {
                                // A cancelled result or one without data finishes the request with
                                // a null id.
                                plugin.finishWithId(pendingResult, null)
                            }
                        }
                        true
                    }
                    else -> false
                }
            }
            4 -> {
                // Same flow as type 3, applied to a ContentResultDelegate.
                val plugin: ContentResultDelegate = target as ContentResultDelegate
                when (requestCode) {
                    plugin.requestCode -> {
                        val pendingResult = plugin.pendingResult
                        if (pendingResult != null) {
                            plugin.pendingResult = null
                            val data = intent?.data
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                plugin.finishWithId(pendingResult, ContentUris.parseId(data).toString())
                            } else {
                                plugin.finishWithId(pendingResult, null)
                            }
                        }
                        true
                    }
                    else -> false
                }
            }
            else -> {
                // Any type other than 0 to 4 uses the same flow with a ContentActivityDelegate.
                val plugin: ContentActivityDelegate = target as ContentActivityDelegate
                when (requestCode) {
                    plugin.requestCode -> {
                        val pendingResult = plugin.pendingResult
                        if (pendingResult != null) {
                            plugin.pendingResult = null
                            val data = intent?.data
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                plugin.finishWithId(pendingResult, ContentUris.parseId(data).toString())
                            } else {
                                plugin.finishWithId(pendingResult, null)
                            }
                        }
                        true
                    }
                    else -> false
                }
            }
        }
    }
}
