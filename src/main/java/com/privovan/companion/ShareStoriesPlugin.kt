/*
 * Handles Flutter method-channel calls that share a story (an optional sticker image plus a video,
 * photo or two-color background) to the Facebook or Instagram story composer, and reports which of
 * those two apps is installed. Each share handler turns the raw argument map into StoryArgs
 * through the nested fromArgs parsers. It then builds an ADD_TO_STORY intent, exposes local files
 * through this app's FileProvider and starts the target activity. Any exception from parsing or
 * launching goes back to the caller as SHARE_ERROR. The two share paths differ only in action,
 * app-id extra key, target package and error text.
 */
package com.privovan.companion

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import com.privovan.companion.flutter.MethodCallScope
import com.privovan.companion.flutter.TonalFlutterPlugin
import java.io.File

class ShareStoriesPlugin : TonalFlutterPlugin("com.privovan.mobile/share_stories") {

    /**
     * Handlers are registered during construction, keyed by the method names the Dart side
     * invokes.
     */
    init {
        onMethod("facebookStory") { onFacebookShare(this) }
        onMethod("instagramStory") { onInstagramShare(this) }
        onMethod("checkApps") {
            reportSuccess(checkInstalledApps(activity))
        }
    }

    /**
     * Walks every installed package once and sets the flag for each matching package name. Both
     * keys are always present, so the result is e.g. {facebook=false, instagram=true} when only
     * Instagram is found.
     */
    fun checkInstalledApps(activity: Activity): Map<String, Boolean> {
        val foundAppsMap = mutableMapOf(
            "facebook" to false,
            "instagram" to false,
        )

        activity.packageManager.getInstalledPackages(PackageManager.GET_META_DATA).forEach { installedApp ->
            if (installedApp.packageName.toString().contentEquals("com.instagram.android"))
                foundAppsMap["instagram"] = true

            if (installedApp.packageName.toString().contentEquals("com.facebook.katana"))
                foundAppsMap["facebook"] = true
        }

        return foundAppsMap
    }

    /**
     * Parsing sits inside the try, so a malformed argument map (a failed cast or a !! on a missing
     * key) becomes a SHARE_ERROR reply. Success is reported only after the activity has been
     * started.
     */
    internal suspend fun onFacebookShare(call: MethodCallScope) {
        try {
            val args = StoryArgs.fromArgs(call.arguments)
            shareStoryOnFacebook(args, call.activity)

            call.reportSuccess(null)
        } catch (e: Exception) {
            call.reportError("SHARE_ERROR", e.message, null)
        }
    }

    internal suspend fun onInstagramShare(call: MethodCallScope) {
        try {
            val args = StoryArgs.fromArgs(call.arguments)
            shareStoryOnInstagram(args, call.activity)

            call.reportSuccess(null)
        } catch (e: Exception) {
            call.reportError("SHARE_ERROR", e.message, null)
        }
    }

    private fun shareStoryOnFacebook(args: StoryArgs, activity: Activity) {
        val appId = activity.getString(R.string.facebook_app_id)
        val storiesIntent = Intent("com.facebook.stories.ADD_TO_STORY").apply {
            putExtra("com.facebook.platform.extra.APPLICATION_ID", appId)
            // This flag lets the receiving activity read the data URI set for an asset background.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        // The sticker URI travels as an extra, which the intent flag does not cover, so read
        // access is granted to the target package explicitly.
        if (args.sticker != null) {
            // This type is replaced by setDataAndType below when an asset background is present.
            storiesIntent.type = "image/*"
            val file = File(args.sticker.assetPath)
            // The authority must match a provider named "<package>.fileprovider" that serves this
            // path; otherwise getUriForFile throws and the call ends as SHARE_ERROR.
            val stickerUri = FileProvider.getUriForFile(activity.applicationContext, activity.packageName + ".fileprovider", file)
            storiesIntent.putExtra("interactive_asset_uri", stickerUri)
            activity.grantUriPermission("com.facebook.katana", stickerUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // A null background adds nothing, so the story carries only the sticker, if any.
        val background = args.background
        if (background is StoryBackground.AssetBackground) {
            val file = File(background.assetPath)
            val backgroundUri = FileProvider.getUriForFile(activity.applicationContext, activity.packageName + ".fileprovider", file)
            storiesIntent.setDataAndType(backgroundUri, background.mimeType)
        } else if (background is StoryBackground.ColorBackground) {
            storiesIntent.putExtra("top_background_color", background.topColor)
            storiesIntent.putExtra("bottom_background_color", background.bottomColor)
        }

        // A null result means no installed activity handles this action and data, so the share
        // fails with a message instead of launching.
        if (activity.packageManager.resolveActivity(storiesIntent, 0) == null)
            throw Exception("Could not start Facebook activity")

        activity.startActivityForResult(storiesIntent, 0)
    }

    /**
     * Same steps as the Facebook path, but with the Instagram action, the "source_application" key
     * for the app id and the Instagram package for the sticker grant.
     */
    private fun shareStoryOnInstagram(args: StoryArgs, activity: Activity) {
        val appId = activity.getString(R.string.facebook_app_id)
        val storiesIntent = Intent("com.instagram.share.ADD_TO_STORY").apply {
            putExtra("source_application", appId)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        if (args.sticker != null) {
            storiesIntent.type = "image/*"
            val file = File(args.sticker.assetPath)
            val stickerUri = FileProvider.getUriForFile(activity.applicationContext, activity.packageName + ".fileprovider", file)
            storiesIntent.putExtra("interactive_asset_uri", stickerUri)
            activity.grantUriPermission("com.instagram.android", stickerUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val background = args.background
        if (background is StoryBackground.AssetBackground) {
            val file = File(background.assetPath)
            val backgroundUri = FileProvider.getUriForFile(activity.applicationContext, activity.packageName + ".fileprovider", file)
            storiesIntent.setDataAndType(backgroundUri, background.mimeType)
        } else if (background is StoryBackground.ColorBackground) {
            storiesIntent.putExtra("top_background_color", background.topColor)
            storiesIntent.putExtra("bottom_background_color", background.bottomColor)
        }

        if (activity.packageManager.resolveActivity(storiesIntent, 0) == null)
            throw Exception("Could not start Instagram activity")

        activity.startActivityForResult(storiesIntent, 0)
    }

    /************* EXTRA CLASSES *************/

    data class StorySticker(
        val assetPath: String
    ) {
        companion object {
            /**
             * Null args mean no sticker. A non-map value or a missing or non-string "path" throws.
             */
            fun fromArgs(args: Any?): StorySticker? {
                if (args == null) return null

                val map = args as Map<*, *>
                val path = map["path"] as String

                return StorySticker(path)
            }
        }
    }

    sealed class StoryBackground {
        data class AssetBackground(
            val assetPath: String,
            val mimeType: String
        ) : StoryBackground()

        data class ColorBackground(
            val topColor: String,
            val bottomColor: String
        ) : StoryBackground()

        companion object {
            fun fromArgs(args: Any?): StoryBackground? {
                if (args == null) return null

                val map = args as Map<*, *>
                val stringType = map["type"] as String?
                    ?: throw IllegalStateException("You must specify a type.")

                return when(stringType) {
                    "video" -> AssetBackground(map["video"]!! as String, "video/*")
                    "photo" -> AssetBackground(map["photo"]!! as String, "image/*")
                    "color" -> ColorBackground(map["topColor"]!! as String, map["bottomColor"]!! as String)
                    else -> null
                }
            }
        }
    }

    data class StoryArgs(
        val sticker: StorySticker?,
        val background: StoryBackground?
    ) {
        companion object {
            /**
             * args must be a map. Its "sticker" and "background" entries are each optional and are
             * parsed independently.
             */
            fun fromArgs(args: Any?): StoryArgs {
                val map = args as Map<*, *>
                return StoryArgs(
                    StorySticker.fromArgs(map["sticker"]),
                    StoryBackground.fromArgs(map["background"])
                )
            }
        }
    }
}
