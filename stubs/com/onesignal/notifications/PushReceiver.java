// Stand-in for the OneSignal SDK's receiving side. On a device a push comes from OneSignal's
// servers through Firebase Cloud Messaging, and neither can be had here; the start command hands
// the push in instead. Given a push (title, body, additionalData), it reads the application's
// meta-data com.onesignal.NotificationServiceExtension, creates the class it names and hands its
// onNotificationReceived an event whose notification carries the push's data. It then builds the
// notification (the app's ic_stat_onesignal_default as default small icon, the title and the body),
// applies the extender that the notification was given, and posts it through NotificationManager.
package com.onesignal.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class PushReceiver {
    static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";
    static final String CHANNEL_ID = "fcm_fallback_notification_channel";
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private PushReceiver() {}

    /** Receives a push and posts its notification; returns the notification's id. */
    public static int receive(Context context, String title, String body, JSONObject additionalData)
            throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        Notification notification = new Notification(additionalData);
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String extensionClass = metaData == null ? null : metaData.getString(EXTENSION_META_DATA);
        if (extensionClass != null) {
            INotificationServiceExtension extension = (INotificationServiceExtension)
                    Class.forName(extensionClass, true, context.getClassLoader()).getDeclaredConstructor().newInstance();
            extension.onNotificationReceived(() -> notification);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getResources().getIdentifier("ic_stat_onesignal_default", "drawable",
                        context.getPackageName()))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        if (notification.extender != null) {
            builder = notification.extender.extend(builder);
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        int id = nextId.getAndIncrement();
        manager.notify(id, builder.build());
        return id;
    }

    private static final class Notification implements IDisplayableMutableNotification {
        private final JSONObject additionalData;
        private NotificationCompat.Extender extender;

        Notification(JSONObject additionalData) {
            this.additionalData = additionalData;
        }

        @Override
        public JSONObject getAdditionalData() {
            return additionalData;
        }

        @Override
        public void setExtender(NotificationCompat.Extender extender) {
            this.extender = extender;
        }
    }
}
