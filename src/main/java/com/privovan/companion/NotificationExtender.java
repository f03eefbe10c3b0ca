/*
 * Customizes incoming push notifications: onNotificationReceived installs an extender on the
 * event's notification, and when that extender runs it picks the builder's icons from the "type"
 * entry in the notification's additional data.
 */
package com.privovan.companion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import java.util.Objects;

import org.json.JSONObject;
import org.webrtc.ContextUtils;

@Keep
public class NotificationExtender implements INotificationServiceExtension {
   public static NotificationCompat.Builder extendNotification(IDisplayableMutableNotification notification, NotificationCompat.Builder builder) {
      return applyExtension(notification, builder);
   }

   /**
    * Returns the same builder it was given on every path. A null additionalData, a missing "type"
    * key or a non-string type throws inside the try, so only the brandmark and streak paths change
    * the builder.
    */
   private static NotificationCompat.Builder applyExtension(IDisplayableMutableNotification notification, NotificationCompat.Builder builder) {
      try {
         JSONObject additionalData = notification.getAdditionalData();
         Objects.requireNonNull(additionalData);
         // streak reminders get their own small and large icons, everything else the brandmark
         if ("streakReminderNotification".equals((String)additionalData.get("type"))) {
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_streak);
            Bitmap largeIcon = BitmapFactory.decodeResource(ContextUtils.getApplicationContext().getResources(), R.drawable.ic_stat_onesignal_streak_large);
            // BitmapFactory.decodeResource returns null when the image can't be decoded; in that
            // case the large icon is set to null rather than left unchanged.
            builder.setLargeIcon(largeIcon);
            return builder;
         }

         builder.setSmallIcon(R.drawable.ic_onesignal_brandmark);
      } catch (Exception e) {
         // any failure leaves the builder as it is
      }

      return builder;
   }

   @Override
   public void onNotificationReceived(INotificationReceivedEvent event) {
      IDisplayableMutableNotification notification = event.getNotification();
      // The lambda captures this notification, so each installed extender styles only the
      // notification it was attached to.
      notification.setExtender(builder -> extendNotification(notification, builder));
   }
}
