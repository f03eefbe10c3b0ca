// Stand-in for the OneSignal SDK's IDisplayableMutableNotification (called members only): the
// notification's custom data, and the extender applied to its builder before it is shown.
package com.onesignal.notifications;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

public interface IDisplayableMutableNotification {
    JSONObject getAdditionalData();

    void setExtender(NotificationCompat.Extender extender);
}
