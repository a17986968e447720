package dravafen.de.mmapplogic;

public final class R {

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099689;
        public static final int common_google_signin_btn_text_dark_default = 2131099690;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099691;
        public static final int common_google_signin_btn_text_dark_focused = 2131099692;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099693;
        public static final int common_google_signin_btn_text_light = 2131099694;
        public static final int common_google_signin_btn_text_light_default = 2131099695;
        public static final int common_google_signin_btn_text_light_disabled = 2131099696;
        public static final int common_google_signin_btn_text_light_focused = 2131099697;
        public static final int common_google_signin_btn_text_light_pressed = 2131099698;
        public static final int common_google_signin_btn_tint = 2131099699;
        public static final int notification_action_color_filter = 2131099741;
        public static final int notification_icon_bg_color = 2131099742;
        public static final int notification_material_background_media_default_color = 2131099743;
        public static final int primary_text_default_material_dark = 2131099748;
        public static final int ripple_material_light = 2131099753;
        public static final int secondary_text_default_material_dark = 2131099757;
        public static final int secondary_text_default_material_light = 2131099758;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165260;
        public static final int compat_button_inset_vertical_material = 2131165261;
        public static final int compat_button_padding_horizontal_material = 2131165262;
        public static final int compat_button_padding_vertical_material = 2131165263;
        public static final int compat_control_corner_material = 2131165264;
        public static final int notification_action_icon_size = 2131165318;
        public static final int notification_action_text_size = 2131165319;
        public static final int notification_big_circle_margin = 2131165320;
        public static final int notification_content_margin_start = 2131165321;
        public static final int notification_large_icon_height = 2131165322;
        public static final int notification_large_icon_width = 2131165323;
        public static final int notification_main_column_padding_top = 2131165324;
        public static final int notification_media_narrow_margin = 2131165325;
        public static final int notification_right_icon_size = 2131165326;
        public static final int notification_right_side_padding_top = 2131165327;
        public static final int notification_small_icon_background_padding = 2131165328;
        public static final int notification_small_icon_size_as_large = 2131165329;
        public static final int notification_subtext_size = 2131165330;
        public static final int notification_top_pad = 2131165331;
        public static final int notification_top_pad_large_text = 2131165332;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230820;
        public static final int common_google_signin_btn_icon_dark = 2131230821;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230822;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230823;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230824;
        public static final int common_google_signin_btn_icon_disabled = 2131230825;
        public static final int common_google_signin_btn_icon_light = 2131230826;
        public static final int common_google_signin_btn_icon_light_focused = 2131230827;
        public static final int common_google_signin_btn_icon_light_normal = 2131230828;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230829;
        public static final int common_google_signin_btn_text_dark = 2131230830;
        public static final int common_google_signin_btn_text_dark_focused = 2131230831;
        public static final int common_google_signin_btn_text_dark_normal = 2131230832;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230833;
        public static final int common_google_signin_btn_text_disabled = 2131230834;
        public static final int common_google_signin_btn_text_light = 2131230835;
        public static final int common_google_signin_btn_text_light_focused = 2131230836;
        public static final int common_google_signin_btn_text_light_normal = 2131230837;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230838;
        public static final int googleg_disabled_color_18 = 2131230845;
        public static final int googleg_standard_color_18 = 2131230846;
        public static final int notification_action_background = 2131230854;
        public static final int notification_bg = 2131230855;
        public static final int notification_bg_low = 2131230856;
        public static final int notification_bg_low_normal = 2131230857;
        public static final int notification_bg_low_pressed = 2131230858;
        public static final int notification_bg_normal = 2131230859;
        public static final int notification_bg_normal_pressed = 2131230860;
        public static final int notification_icon_background = 2131230861;
        public static final int notification_template_icon_bg = 2131230862;
        public static final int notification_template_icon_low_bg = 2131230863;
        public static final int notification_tile_bg = 2131230864;
        public static final int notify_panel_notification_icon_bg = 2131230865;
    }

    public static final class id {
        public static final int action0 = 2131296263;
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int adjust_height = 2131296286;
        public static final int adjust_width = 2131296287;
        public static final int async = 2131296293;
        public static final int auto = 2131296294;
        public static final int blocking = 2131296300;
        public static final int cancel_action = 2131296303;
        public static final int chronometer = 2131296321;
        public static final int dark = 2131296331;
        public static final int end_padder = 2131296351;
        public static final int forever = 2131296363;
        public static final int icon = 2131296372;
        public static final int icon_group = 2131296373;
        public static final int icon_only = 2131296374;
        public static final int info = 2131296378;
        public static final int italic = 2131296381;
        public static final int light = 2131296386;
        public static final int line1 = 2131296387;
        public static final int line3 = 2131296388;
        public static final int media_actions = 2131296398;
        public static final int none = 2131296405;
        public static final int normal = 2131296406;
        public static final int notification_background = 2131296407;
        public static final int notification_main_column = 2131296408;
        public static final int notification_main_column_container = 2131296409;
        public static final int right_icon = 2131296429;
        public static final int right_side = 2131296430;
        public static final int standard = 2131296490;
        public static final int status_bar_latest_event_content = 2131296493;
        public static final int text = 2131296504;
        public static final int text2 = 2131296505;
        public static final int time = 2131296511;
        public static final int title = 2131296512;
        public static final int wide = 2131296529;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361799;
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        public static final int notification_action = 2131427381;
        public static final int notification_action_tombstone = 2131427382;
        public static final int notification_media_action = 2131427383;
        public static final int notification_media_cancel_action = 2131427384;
        public static final int notification_template_big_media = 2131427385;
        public static final int notification_template_big_media_custom = 2131427386;
        public static final int notification_template_big_media_narrow = 2131427387;
        public static final int notification_template_big_media_narrow_custom = 2131427388;
        public static final int notification_template_custom_big = 2131427389;
        public static final int notification_template_icon_group = 2131427390;
        public static final int notification_template_lines_media = 2131427391;
        public static final int notification_template_media = 2131427392;
        public static final int notification_template_media_custom = 2131427393;
        public static final int notification_template_part_chronometer = 2131427394;
        public static final int notification_template_part_time = 2131427395;
    }

    public static final class mipmap {
        public static final int ic_applogic_launcher = 2131492864;
        public static final int ic_applogic_launcher_round = 2131492865;
    }

    public static final class string {
        public static final int app_name = 2131558429;
        public static final int common_google_play_services_enable_button = 2131558433;
        public static final int common_google_play_services_enable_text = 2131558434;
        public static final int common_google_play_services_enable_title = 2131558435;
        public static final int common_google_play_services_install_button = 2131558436;
        public static final int common_google_play_services_install_text = 2131558437;
        public static final int common_google_play_services_install_title = 2131558438;
        public static final int common_google_play_services_notification_channel_name = 2131558439;
        public static final int common_google_play_services_notification_ticker = 2131558440;
        public static final int common_google_play_services_unknown_issue = 2131558441;
        public static final int common_google_play_services_unsupported_text = 2131558442;
        public static final int common_google_play_services_update_button = 2131558443;
        public static final int common_google_play_services_update_text = 2131558444;
        public static final int common_google_play_services_update_title = 2131558445;
        public static final int common_google_play_services_updating_text = 2131558446;
        public static final int common_google_play_services_wear_update_text = 2131558447;
        public static final int common_open_on_phone = 2131558448;
        public static final int common_signin_button_text = 2131558449;
        public static final int common_signin_button_text_long = 2131558450;
        public static final int status_bar_notification_info_overflow = 2131558468;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624174;
        public static final int TextAppearance_Compat_Notification_Info = 2131624175;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624176;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624177;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624178;
        public static final int TextAppearance_Compat_Notification_Media = 2131624179;
        public static final int TextAppearance_Compat_Notification_Time = 2131624180;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624181;
        public static final int TextAppearance_Compat_Notification_Title = 2131624182;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624183;
        public static final int Widget_Compat_NotificationActionContainer = 2131624301;
        public static final int Widget_Compat_NotificationActionText = 2131624302;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968738, 2130968746, 2130968747};
        public static final int[] LoadingImageView = {2130968662, 2130968763, 2130968764};
        public static final int[] SignInButton = {2130968653, 2130968679, 2130968889};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class attr {
        public static final int buttonSize = 2130968653;
        public static final int circleCrop = 2130968662;
        public static final int colorScheme = 2130968679;
        public static final int font = 2130968738;
        public static final int fontProviderAuthority = 2130968740;
        public static final int fontProviderCerts = 2130968741;
        public static final int fontProviderFetchStrategy = 2130968742;
        public static final int fontProviderFetchTimeout = 2130968743;
        public static final int fontProviderPackage = 2130968744;
        public static final int fontProviderQuery = 2130968745;
        public static final int fontStyle = 2130968746;
        public static final int fontWeight = 2130968747;
        public static final int imageAspectRatio = 2130968763;
        public static final int imageAspectRatioAdjust = 2130968764;
        public static final int scopeUris = 2130968889;
    }
}
