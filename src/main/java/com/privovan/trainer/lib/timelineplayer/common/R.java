package com.privovan.trainer.lib.timelineplayer.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 2130968625;
        public static int font = 2130968854;
        public static int fontProviderAuthority = 2130968856;
        public static int fontProviderCerts = 2130968857;
        public static int fontProviderFetchStrategy = 2130968859;
        public static int fontProviderFetchTimeout = 2130968860;
        public static int fontProviderPackage = 2130968861;
        public static int fontProviderQuery = 2130968862;
        public static int fontProviderSystemFontFamily = 2130968863;
        public static int fontStyle = 2130968864;
        public static int fontVariationSettings = 2130968865;
        public static int fontWeight = 2130968866;
        public static int lStar = 2130968911;
        public static int nestedScrollViewStyle = 2130969041;
        public static int queryPatterns = 2130969096;
        public static int shortcutMatchRequired = 2130969128;
        public static int ttcIndex = 2130969251;

        private attr() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165286;
        public static int compat_button_inset_vertical_material = 2131165287;
        public static int compat_button_padding_horizontal_material = 2131165288;
        public static int compat_button_padding_vertical_material = 2131165289;
        public static int compat_control_corner_material = 2131165290;
        public static int compat_notification_large_icon_max_height = 2131165291;
        public static int compat_notification_large_icon_max_width = 2131165292;
        public static int notification_action_icon_size = 2131165310;
        public static int notification_action_text_size = 2131165311;
        public static int notification_big_circle_margin = 2131165312;
        public static int notification_content_margin_start = 2131165313;
        public static int notification_large_icon_height = 2131165314;
        public static int notification_large_icon_width = 2131165315;
        public static int notification_main_column_padding_top = 2131165316;
        public static int notification_media_narrow_margin = 2131165317;
        public static int notification_right_icon_size = 2131165318;
        public static int notification_right_side_padding_top = 2131165319;
        public static int notification_small_icon_background_padding = 2131165320;
        public static int notification_small_icon_size_as_large = 2131165321;
        public static int notification_subtext_size = 2131165322;
        public static int notification_top_pad = 2131165323;
        public static int notification_top_pad_large_text = 2131165324;

        private dimen() {
        }
    }

    public static final class color {
        public static int androidx_core_ripple_material_light = 2131099675;
        public static int androidx_core_secondary_text_default_material_light = 2131099676;
        public static int notification_action_color_filter = 2131099747;
        public static int notification_icon_bg_color = 2131099748;

        private color() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131230873;
        public static int notification_bg = 2131230874;
        public static int notification_bg_low = 2131230875;
        public static int notification_bg_low_normal = 2131230876;
        public static int notification_bg_low_pressed = 2131230877;
        public static int notification_bg_normal = 2131230878;
        public static int notification_bg_normal_pressed = 2131230879;
        public static int notification_icon_background = 2131230880;
        public static int notification_template_icon_bg = 2131230882;
        public static int notification_template_icon_low_bg = 2131230883;
        public static int notification_tile_bg = 2131230884;
        public static int notify_panel_notification_icon_bg = 2131230885;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131296273;
        public static int accessibility_custom_action_0 = 2131296274;
        public static int accessibility_custom_action_1 = 2131296275;
        public static int accessibility_custom_action_10 = 2131296276;
        public static int accessibility_custom_action_11 = 2131296277;
        public static int accessibility_custom_action_12 = 2131296278;
        public static int accessibility_custom_action_13 = 2131296279;
        public static int accessibility_custom_action_14 = 2131296280;
        public static int accessibility_custom_action_15 = 2131296281;
        public static int accessibility_custom_action_16 = 2131296282;
        public static int accessibility_custom_action_17 = 2131296283;
        public static int accessibility_custom_action_18 = 2131296284;
        public static int accessibility_custom_action_19 = 2131296285;
        public static int accessibility_custom_action_2 = 2131296286;
        public static int accessibility_custom_action_20 = 2131296287;
        public static int accessibility_custom_action_21 = 2131296288;
        public static int accessibility_custom_action_22 = 2131296289;
        public static int accessibility_custom_action_23 = 2131296290;
        public static int accessibility_custom_action_24 = 2131296291;
        public static int accessibility_custom_action_25 = 2131296292;
        public static int accessibility_custom_action_26 = 2131296293;
        public static int accessibility_custom_action_27 = 2131296294;
        public static int accessibility_custom_action_28 = 2131296295;
        public static int accessibility_custom_action_29 = 2131296296;
        public static int accessibility_custom_action_3 = 2131296297;
        public static int accessibility_custom_action_30 = 2131296298;
        public static int accessibility_custom_action_31 = 2131296299;
        public static int accessibility_custom_action_4 = 2131296300;
        public static int accessibility_custom_action_5 = 2131296301;
        public static int accessibility_custom_action_6 = 2131296302;
        public static int accessibility_custom_action_7 = 2131296303;
        public static int accessibility_custom_action_8 = 2131296304;
        public static int accessibility_custom_action_9 = 2131296305;
        public static int action_container = 2131296317;
        public static int action_divider = 2131296319;
        public static int action_image = 2131296320;
        public static int action_text = 2131296326;
        public static int actions = 2131296327;
        public static int async = 2131296349;
        public static int blocking = 2131296362;
        public static int chronometer = 2131296393;
        public static int dialog_button = 2131296426;
        public static int forever = 2131296459;
        public static int icon = 2131296479;
        public static int icon_group = 2131296481;
        public static int info = 2131296489;
        public static int italic = 2131296492;
        public static int line1 = 2131296501;
        public static int line3 = 2131296502;
        public static int normal = 2131296523;
        public static int notification_background = 2131296525;
        public static int notification_main_column = 2131296526;
        public static int notification_main_column_container = 2131296527;
        public static int right_icon = 2131296562;
        public static int right_side = 2131296563;
        public static int tag_accessibility_actions = 2131296635;
        public static int tag_accessibility_clickable_spans = 2131296636;
        public static int tag_accessibility_heading = 2131296637;
        public static int tag_accessibility_pane_title = 2131296638;
        public static int tag_on_apply_window_listener = 2131296640;
        public static int tag_on_receive_content_listener = 2131296641;
        public static int tag_on_receive_content_mime_types = 2131296642;
        public static int tag_screen_reader_focusable = 2131296643;
        public static int tag_state_description = 2131296644;
        public static int tag_transition_group = 2131296646;
        public static int tag_unhandled_key_event_manager = 2131296647;
        public static int tag_unhandled_key_listeners = 2131296648;
        public static int tag_window_insets_animation_callback = 2131296649;
        public static int text = 2131296650;
        public static int text2 = 2131296651;
        public static int time = 2131296654;
        public static int title = 2131296655;
        public static int view_tree_lifecycle_owner = 2131296680;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131361799;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131492901;
        public static int notification_action = 2131492906;
        public static int notification_action_tombstone = 2131492907;
        public static int notification_template_custom_big = 2131492914;
        public static int notification_template_icon_group = 2131492915;
        public static int notification_template_part_chronometer = 2131492919;
        public static int notification_template_part_time = 2131492920;

        private layout() {
        }
    }

    public static final class string {
        public static int exo_download_completed = 2131689564;
        public static int exo_download_description = 2131689565;
        public static int exo_download_downloading = 2131689566;
        public static int exo_download_failed = 2131689567;
        public static int exo_download_notification_channel_name = 2131689568;
        public static int exo_download_paused = 2131689569;
        public static int exo_download_paused_for_network = 2131689570;
        public static int exo_download_paused_for_wifi = 2131689571;
        public static int exo_download_removing = 2131689572;
        public static int status_bar_notification_info_overflow = 2131689617;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131755287;
        public static int TextAppearance_Compat_Notification_Info = 2131755288;
        public static int TextAppearance_Compat_Notification_Line2 = 2131755290;
        public static int TextAppearance_Compat_Notification_Time = 2131755293;
        public static int TextAppearance_Compat_Notification_Title = 2131755295;
        public static int Widget_Compat_NotificationActionContainer = 2131755406;
        public static int Widget_Compat_NotificationActionText = 2131755407;

        private style() {
        }
    }

    public static final class styleable {
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968625, 2130968911};
        public static int[] Capability = {2130969096, 2130969128};
        public static int Capability_queryPatterns = 0;
        public static int Capability_shortcutMatchRequired = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968854, 2130968864, 2130968865, 2130968866, 2130969251};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;

        private styleable() {
        }
    }
}
