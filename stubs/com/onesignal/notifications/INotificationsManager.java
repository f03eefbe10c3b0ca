// Stand-in for the OneSignal SDK's notifications manager interface (called members only).
package com.onesignal.notifications;

public interface INotificationsManager {
    /** Removes the app's notifications from the notification shade. */
    void clearAllNotifications();
}
