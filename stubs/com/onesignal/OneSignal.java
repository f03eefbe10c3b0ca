// Stand-in for the OneSignal SDK's com.onesignal.OneSignal entry point. There is no push service
// here; Notifications.clearAllNotifications cancels the notifications this app has posted.
package com.onesignal;

import android.app.ActivityThread;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.onesignal.notifications.INotificationsManager;

public final class OneSignal {
    private OneSignal() {}

    public static final INotificationsManager Notifications = () -> {
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    };
}
