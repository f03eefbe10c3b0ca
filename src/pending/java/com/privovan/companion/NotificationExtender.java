/*
 * Customizes incoming push notifications: onNotificationReceived installs an extender on the
 * event's notification, and when that extender runs it picks the builder's icons from the "type"
 * entry in the notification's additional data.
 */
package com.privovan.companion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;
import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

import org.json.JSONObject;
import org.webrtc.ApplicationContextProvider;

@Keep
public class NotificationExtender implements zm.l_2 {
   public static c2.j_2 extendNotification(zm.c_2 notification, c2.j_2 builder) {
      return applyExtension(notification, builder);
   }

   /**
    * Returns the same builder it was given on every path. A null additionalData, a missing "type"
    * key or a non-string type throws inside the try, so only the brandmark and streak paths change
    * the builder.
    */
   private static c2.j_2 applyExtension(zm.c_2 notification, c2.j_2 builder) {
      try {
         JSONObject additionalData = notification.getAdditionalData();
         Objects.requireNonNull(additionalData);
         // streak reminders get their own small and large icons, everything else the brandmark
         if ("streakReminderNotification".equals((String)additionalData.get("type"))) {
            builder.v.icon = R.drawable.ic_stat_onesignal_streak;
            Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationContextProvider.getApplicationContext().getResources(), R.drawable.ic_stat_onesignal_streak_large);
            IconCompat icon;
            // BitmapFactory.decodeResource returns null when the image can't be decoded; in that
            // case the large icon is set to null rather than left unchanged.
            if (largeIcon == null) {
               icon = null;
            } else {
               icon = new IconCompat(1);
               icon.b = largeIcon;
            }

            builder.h = icon;
            return builder;
         }

         builder.v.icon = R.drawable.ic_onesignal_brandmark;
      } catch (Exception e) {
         // any failure leaves the builder as it is
      }

      return builder;
   }

   @Override
   public void onNotificationReceived(zm.k_2 event) {
      zm.c_2 notification = event.getNotification();
      // The lambda captures this notification, so each installed extender styles only the
      // notification it was attached to.
      notification.setExtender(builder -> extendNotification(notification, builder));
   }
}
