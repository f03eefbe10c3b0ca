/*
 * Checks sharing through SharePlugin and ShareStoriesPlugin, with files written under the
 * activity's cache directory and exposed through the app's FileProvider. Each test writes files
 * with the file() helper and calls the plugin through FlutterHost. It then takes the started
 * intent from the shadow activity and checks its action, type, extras and read grant. read() opens
 * each URI through the content resolver and compares the bytes with the file. The @Before step
 * clears FileProvider's static cache, so each test's own folders are resolved afresh.
 */
package com.privovan.companion

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.FileProvider
import com.privovan.companion.FlutterHost.Companion.PREFIX
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sharing files through the app's FileProvider (the manifest's provider and @xml/filepaths). */
@RunWith(RobolectricTestRunner::class)
class ShareFilesTest {

    /**
     * FileProvider keeps each authority's folders in a static cache for the process's life; each
     * Robolectric test has folders of its own, so the cache starts empty in each.
     */
    @Before
    fun forgetProviderFolders() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Writes under cacheDir, which the URIs asserted below map to the "cache" path segment. mkdirs
     * covers nested paths such as story/.
     */
    private fun FlutterHost.file(path: String, bytes: ByteArray = byteArrayOf(1, 2, 3)): File =
        File(activity.cacheDir, path).apply {
            parentFile!!.mkdirs()
            writeBytes(bytes)
        }

    /**
     * Reads through the content resolver as a receiving app would, which shows that the URI leads
     * back to the written file.
     */
    private fun FlutterHost.read(uri: Uri): ByteArray =
        activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }

    @Test
    fun `share file hands the file's content URI to the chooser with read access`() {
        val host = FlutterHost(SharePlugin())
        val video = host.file("workout/timelapse.mp4")
        // The file is passed by its absolute path, and the chooser is started for a result.
        host.send(PREFIX + "share", "file", mapOf("title" to "Share", "mimeType" to "video/*", "fileName" to video.path, "text" to "my workout"))

        val chooser = shadowOf(host.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI is the authority, then "cache", then the path relative to cacheDir.
        assertEquals("content://com.privovan.companion.fileprovider/cache/workout/timelapse.mp4", uri.toString())
        // The same URI is set as the intent's data as well as EXTRA_STREAM.
        assertEquals(uri, send.data)
        // the type the provider reports replaces the one Dart gave
        assertEquals("video/mp4", send.type)
        assertEquals("my workout", send.getStringExtra(Intent.EXTRA_TEXT))
        // The read grant lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // what the receiving app reads through the URI
        assertArrayEquals(video.readBytes(), host.read(uri))
    }

    @Test
    fun `a file outside the provider's folders is an error and opens no chooser`() {
        val host = FlutterHost(SharePlugin())
        // A temp file lies in the JVM's temp directory, outside every folder the provider is set
        // up for.
        val outside = File.createTempFile("share", ".mp4")
        try {
            val reply = host.call(PREFIX + "share", "file", mapOf("title" to "Share", "mimeType" to "video/mp4", "fileName" to outside.path))
            // FileProvider's failure message reaches Dart in the error message.
            assertTrue(reply.error!!.message!!.contains("Failed to find configured root"))
            // Null means no activity was started.
            assertNull(shadowOf(host.activity).nextStartedActivityForResult)
        } finally {
            // The temp file lies outside the test's own folders, so it is deleted here.
            outside.delete()
        }
    }

    /** The story app, installed with the activity that takes ADD_TO_STORY with an image or video. */
    private fun FlutterHost.installStoryApp(packageName: String, action: String) {
        // Registers an activity with an intent filter for the story action and the image and video
        // types. Without such a filter, no installed activity would handle the action.
        val component = ComponentName(packageName, "$packageName.StoryComposer")
        val packageManager = shadowOf(activity.packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(action).apply {
            addDataType("image/*")
            addDataType("video/*")
        })
    }

    @Test
    fun `facebookStory starts ADD_TO_STORY with the sticker and the video background`() {
        val host = FlutterHost(ShareStoriesPlugin())
        // The same helper serves both story apps, with each app's package and action.
        host.installStoryApp("com.facebook.katana", "com.facebook.stories.ADD_TO_STORY")
        val sticker = host.file("story/sticker.png", byteArrayOf(7))
        val video = host.file("story/workout.mp4", byteArrayOf(8))

        val reply = host.call(PREFIX + "share_stories", "facebookStory", mapOf(
            "sticker" to mapOf("path" to sticker.path),
            "background" to mapOf("type" to "video", "video" to video.path),
        ))
        // A null error means the plugin accepted the request.
        assertNull(reply.error)

        val story = shadowOf(host.activity).nextStartedActivityForResult.intent
        assertEquals("com.facebook.stories.ADD_TO_STORY", story.action)
        assertEquals("0", story.getStringExtra("com.facebook.platform.extra.APPLICATION_ID"))
        @Suppress("DEPRECATION")
        val stickerUri = story.getParcelableExtra<Uri>("interactive_asset_uri")!!
        assertEquals("content://com.privovan.companion.fileprovider/cache/story/sticker.png", stickerUri.toString())
        assertEquals("content://com.privovan.companion.fileprovider/cache/story/workout.mp4", story.data.toString())
        assertEquals("video/*", story.type)
        assertTrue(story.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Different bytes for the sticker and the background show the two URIs are not swapped.
        assertArrayEquals(byteArrayOf(7), host.read(stickerUri))
        assertArrayEquals(byteArrayOf(8), host.read(story.data!!))
    }

    @Test
    fun `instagramStory starts ADD_TO_STORY with the sticker over a photo`() {
        val host = FlutterHost(ShareStoriesPlugin())
        host.installStoryApp("com.instagram.android", "com.instagram.share.ADD_TO_STORY")
        // Both files get the helper's default bytes, so this test checks only the URIs and the
        // type.
        val sticker = host.file("story/sticker.png")
        val photo = host.file("story/photo.jpg")

        val reply = host.call(PREFIX + "share_stories", "instagramStory", mapOf(
            "sticker" to mapOf("path" to sticker.path),
            "background" to mapOf("type" to "photo", "photo" to photo.path),
        ))
        assertNull(reply.error)

        val story = shadowOf(host.activity).nextStartedActivityForResult.intent
        assertEquals("com.instagram.share.ADD_TO_STORY", story.action)
        assertEquals("0", story.getStringExtra("source_application"))
        @Suppress("DEPRECATION")
        assertEquals("content://com.privovan.companion.fileprovider/cache/story/sticker.png",
            story.getParcelableExtra<Uri>("interactive_asset_uri").toString())
        assertEquals("content://com.privovan.companion.fileprovider/cache/story/photo.jpg", story.data.toString())
        assertEquals("image/*", story.type)
    }
}
