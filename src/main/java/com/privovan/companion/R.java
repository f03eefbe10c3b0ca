package com.privovan.companion;

public final class R {
   private R() {
   }

   public static final class array {
      public static int health_permissions = 2130903040;

      private array() {
      }
   }

   public static final class drawable {
      public static int ic_launcher_background = 2131230861;
      public static int ic_launcher_foreground = 2131230862;
      public static int ic_logo = 2131230863;
      public static int ic_onesignal_brandmark = 2131230864;
      public static int ic_stat_onesignal_default = 2131230866;
      public static int ic_stat_onesignal_streak = 2131230867;
      public static int ic_stat_onesignal_streak_large = 2131230868;
      public static int ic_time_lapse_overlay_stats_calories = 2131230869;
      public static int ic_time_lapse_overlay_stats_tut = 2131230870;
      public static int ic_time_lapse_overlay_stats_volume = 2131230871;
      public static int launch_background = 2131230872;

      private drawable() {
      }
   }

   public static final class id {
      public static int calories = 2131296380;
      public static int title = 2131296655;
      public static int tut = 2131296670;
      public static int volume = 2131296687;

      private id() {
      }
   }

   public static final class layout {
      public static int time_lapse_overlay = 2131492947;

      private layout() {
      }
   }

   public static final class mipmap {
      public static int ic_launcher = 2131558400;

      private mipmap() {
      }
   }

   public static final class string {
      public static int app_name = 2131689505;
      public static int default_web_client_id = 2131689562;
      public static int facebook_app_id = 2131689574;
      public static int facebook_client_token = 2131689575;
      public static int fb_login_protocol_scheme = 2131689579;
      public static int firebase_database_url = 2131689581;
      public static int gcm_defaultSenderId = 2131689582;
      public static int google_api_key = 2131689583;
      public static int google_app_id = 2131689584;
      public static int google_crash_reporting_api_key = 2131689585;
      public static int google_storage_bucket = 2131689586;
      public static int project_id = 2131689608;
      public static int time_lapse_overlay_calories = 2131689619;
      public static int time_lapse_overlay_tut = 2131689620;
      public static int time_lapse_overlay_volume = 2131689621;

      private string() {
      }
   }

   public static final class style {
      public static int BaseLaunchTheme = 2131755170;
      public static int LaunchTheme = 2131755178;

      private style() {
      }
   }

   public static final class xml {
      public static int filepaths = 2131886081;
      public static int network_security_config = 2131886085;

      private xml() {
      }
   }
}
