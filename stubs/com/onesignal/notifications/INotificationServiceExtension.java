// Stand-in for the OneSignal SDK's INotificationServiceExtension: the app class the SDK calls for
// each received notification before it is shown.
package com.onesignal.notifications;

public interface INotificationServiceExtension {
    void onNotificationReceived(INotificationReceivedEvent event);
}
