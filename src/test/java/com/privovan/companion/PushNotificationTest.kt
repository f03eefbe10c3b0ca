package com.privovan.companion

import android.app.NotificationManager
import com.onesignal.notifications.PushReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The pom's app-start execution runs this test in a JVM of its own, with the app's manifest: the
// extension comes from its meta-data, and the app's start hands WebRTC the context it reads.
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun `a push is styled by the extension that the manifest names`() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        val streak = notifications.getNotification(
            PushReceiver.receive(app, "Streak", "Keep it going", JSONObject().put("type", "streakReminderNotification")),
        )
        assertEquals(R.drawable.ic_stat_onesignal_streak, streak.smallIcon.resId)
        assertNotNull(streak.getLargeIcon())

        val other = notifications.getNotification(PushReceiver.receive(app, "Workout", "Ready?", JSONObject().put("type", "workoutReminder")))
        assertEquals(R.drawable.ic_onesignal_brandmark, other.smallIcon.resId)
        assertNull(other.getLargeIcon())
    }
}
