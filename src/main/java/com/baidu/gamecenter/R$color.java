/*
 * Holds integer IDs for the package's color resources, one public static final int per named
 * color, so code can pass a field such as main_color to Android resource lookups instead of a raw
 * number. Each value follows the Android resource ID layout 0xPPTTEEEE: the top byte 0x7f is the
 * application package, the next byte 0x06 is the type used here for colors, and the low 16 bits
 * are the entry index. The class has no state and no behaviour beyond these constants. A lookup
 * finds a color only by this number, so every value must agree with the packaged resource table.
 */
package com.baidu.gamecenter;

/**
 * Every field is a static final int with a constant initializer, so the Java compiler copies the
 * number into each class that reads it. If a value here changes, classes built against the old
 * value keep using the old ID until they are recompiled too.
 */
public final class R$color {
    /**
     * Worked decode: 0x7f060097 splits into package 0x7f, type 0x06 and entry 0x0097, so this is
     * color entry 151 of the package, and Resources.getColor looks up that entry.
     */
    public static final int actionbar_bottom_text_color = 0x7f060097;
    public static final int appcontent_tab_font_color = 0x7f060098;
    /**
     * The fields are not ordered by value. This one is entry 0x64, while the lines around it hold
     * 0x98 and 0x2c, so finding a field by its number means scanning the whole list.
     */
    public static final int app_content_bottom_download_progress_bg = 0x7f060064;
    public static final int app_home_title_bar_color_background = 0x7f06002c;
    public static final int app_item_update_native_color = 0x7f060029;
    /**
     * app_main_color (entry 0x81) and main_color (entry 0x2a) are separate entries with separate
     * IDs. Code that reads one does not pick up a change made to the other.
     */
    public static final int app_main_color = 0x7f060081;
    public static final int appitem_downloading = 0x7f060076;
    public static final int appitem_download_normal = 0x7f060075;
    public static final int appitem_download_update = 0x7f060077;
    public static final int appmanage_widget_activity_bg_color = 0x7f06004d;
    public static final int appmanage_widget_activity_bg_color_pressed = 0x7f06004e;
    public static final int bg_normal = 0x7f060032;
    /**
     * Every field whose name contains selector, such as these two, holds an entry of 0x97 or
     * higher. They share the same 0x7f06 type prefix as the other colors.
     */
    public static final int booster_blue_bt_color_selector = 0x7f060099;
    public static final int booster_common_bt_color_selector = 0x7f06009a;
    /**
     * The message color is declared before the title color here, yet its entry number is higher
     * (0x24 against 0x23). Declaration order says nothing about entry order.
     */
    public static final int booster_dialog_message_normal_color = 0x7f060024;
    public static final int booster_dialog_title_normal_color = 0x7f060023;
    public static final int booster_memory_popup_text_color = 0x7f060025;
    public static final int booster_trash_scan_process = 0x7f060026;
    public static final int button_text_color = 0x7f06002d;
    /**
     * cache_framework (0x61) and share_trans (0x62) fall between progress_first and
     * progress_second (0x5f, 0x60) and progress_bg (0x63). Entries that are next to each other by
     * number can belong to unrelated names.
     */
    public static final int cache_framework = 0x7f060061;
    public static final int category_sub_item_text_color = 0x7f06009b;
    public static final int color_subtab_iem = 0x7f06009c;
    public static final int color_tab_indicator_iem = 0x7f06009d;
    public static final int comment_bt_color = 0x7f06003e;
    public static final int comment_bt_color_selector = 0x7f06009e;
    public static final int comment_bt_disable_color = 0x7f06003f;
    public static final int comment_input_hint_color = 0x7f06003c;
    public static final int comment_input_warn_color = 0x7f06003d;
    public static final int comment_mine = 0x7f060041;
    public static final int comment_uname_normal = 0x7f060040;
    public static final int comment_up_text_color = 0x7f06009f;
    public static final int comment_upped_text_color = 0x7f060042;
    public static final int common_background = 0x7f060027;
    public static final int common_btn_pressed = 0x7f060028;
    public static final int common_grey = 0x7f06008b;
    public static final int common_orange = 0x7f060059;
    public static final int common_text_color = 0x7f06002b;
    public static final int common_white = 0x7f06008a;
    /**
     * The custom_* fields take the consecutive entries 0x50 to 0x58, from custom_grey at 0x50 to
     * custom_light_gray at 0x58, although they are declared in a different order.
     */
    public static final int custom_blue = 0x7f060053;
    public static final int custom_dark_grey = 0x7f060057;
    public static final int custom_efefef = 0x7f060056;
    public static final int custom_gray_light = 0x7f060055;
    public static final int custom_green = 0x7f060054;
    public static final int custom_grey = 0x7f060050;
    public static final int custom_light_gray = 0x7f060058;
    public static final int custom_red = 0x7f060051;
    public static final int custom_white = 0x7f060052;
    /**
     * desktop_transparent_background is entry 0x74. Its name says nothing about the color value,
     * which lives only in the resource table.
     */
    public static final int desktop_transparent_background = 0x7f060074;
    public static final int detail_comment_more_color = 0x7f0600a0;
    public static final int detail_common_bg = 0x7f060065;
    public static final int detail_moreversion_item_text_color = 0x7f0600a1;
    public static final int detail_moreversion_version = 0x7f060039;
    public static final int detail_moreversion_version_item_bg = 0x7f06003a;
    public static final int detail_moreversion_version_item_fg = 0x7f06003b;
    public static final int dialog_title_normal_color = 0x7f06004f;
    public static final int discuss_info_has_read = 0x7f060086;
    public static final int discuss_info_not_read = 0x7f060087;
    public static final int download_update_all_btn_color = 0x7f0600a2;
    public static final int download_update_all_textcolor_disable = 0x7f06002e;
    /**
     * The dx_* fields occupy the consecutive entries 0x8d to 0x91, starting with dx_white_1 at
     * 0x8d.
     */
    public static final int dx_dark_2 = 0x7f06008f;
    public static final int dx_dark_shadow_2 = 0x7f060090;
    public static final int dx_main_screen_bkg_cache_color = 0x7f060091;
    public static final int dx_white_1 = 0x7f06008d;
    public static final int dx_white_shadow_1 = 0x7f06008e;
    public static final int floateview_mainpanel_more_txt = 0x7f0600a3;
    public static final int floateview_mainpanel_title_txt = 0x7f0600a4;
    public static final int focus_info_category_color = 0x7f060089;
    /**
     * The game_detail_* fields cover the unbroken run 0x43 to 0x4c, plus entries 0x66, 0x67 and
     * 0xa5 declared elsewhere in this list.
     */
    public static final int game_detail_comment_comment_num = 0x7f06004c;
    public static final int game_detail_comment_item_footer_divider_color = 0x7f060044;
    public static final int game_detail_comment_submit_disable = 0x7f060067;
    public static final int game_detail_comment_submit_enable = 0x7f060066;
    public static final int game_detail_comment_uname_normal = 0x7f060043;
    public static final int game_detail_common_text_selector = 0x7f0600a5;
    public static final int game_detail_score_dialog_button_normal = 0x7f06004b;
    public static final int game_detail_score_dialog_button_pressed = 0x7f06004a;
    public static final int game_detail_score_dialog_dim_background = 0x7f060048;
    public static final int game_detail_score_dialog_transparent_background = 0x7f060049;
    public static final int game_detail_submit_disable_background = 0x7f060046;
    public static final int game_detail_submit_enable_background = 0x7f060047;
    public static final int game_detail_submit_transparent_background = 0x7f060045;
    public static final int gift_share_btn_text_color = 0x7f0600a6;
    public static final int home_card_category_subtitle_color = 0x7f06007b;
    public static final int home_card_category_title_color = 0x7f06007a;
    public static final int home_card_title_color_discuss = 0x7f060079;
    public static final int home_card_title_color_topic = 0x7f060078;
    public static final int home_focus_text_color = 0x7f06007c;
    public static final int home_guess_your_favor_divider_color = 0x7f06007f;
    public static final int home_guess_your_favor_subtitle_color = 0x7f06007e;
    public static final int home_guess_your_favor_title_color = 0x7f06007d;
    public static final int home_recommand_favorite_color = 0x7f060083;
    public static final int home_recommand_hot_color = 0x7f060084;
    public static final int home_recommand_search_color = 0x7f060082;
    /**
     * hotword_color_normal is 0x5c and hotword_color_pressed is 0x5d. Together with
     * viewfinder_laser (0x5a), viewfinder_mask (0x5b) and on_time_text_color (0x5e), they fill
     * entries 0x5a to 0x5e.
     */
    public static final int hotword_color_normal = 0x7f06005c;
    public static final int hotword_color_pressed = 0x7f06005d;
    public static final int ignore_update_btn = 0x7f060037;
    public static final int ignore_update_content = 0x7f060035;
    public static final int ignore_update_smart = 0x7f060036;
    public static final int ignore_update_title = 0x7f060034;
    public static final int inapp_dlg_bg_color_pressed = 0x7f060068;
    public static final int inapp_drama_tab_text_color = 0x7f0600a7;
    public static final int inapp_from_selector_text_color = 0x7f0600a8;
    public static final int info_summary_color_selector = 0x7f0600a9;
    public static final int info_title_color_selector = 0x7f0600aa;
    public static final int install_canmove_color = 0x7f060031;
    public static final int list_action_press_bg_color = 0x7f060092;
    public static final int local_sort_selcet_color = 0x7f060038;
    /**
     * main_color is entry 0x2a. It is separate from app_main_color, so the two can resolve to
     * different colors.
     */
    public static final int main_color = 0x7f06002a;
    public static final int manage_title_bar_text_color_selector = 0x7f0600ab;
    public static final int management_my_games_all_text_color = 0x7f0600ac;
    public static final int mananger_func_name_color = 0x7f0600ad;
    public static final int my_app_item_ignore_text_color = 0x7f06006c;
    /**
     * on_time_text_color is entry 0x5e, which sits just before progress_first at 0x5f.
     */
    public static final int on_time_text_color = 0x7f06005e;
    public static final int primary_grey_text_on_light = 0x7f06006d;
    public static final int primary_text_on_light = 0x7f060033;
    public static final int progress_bg = 0x7f060063;
    public static final int progress_first = 0x7f06005f;
    public static final int progress_second = 0x7f060060;
    public static final int rank_list_item_top_rank_num_color = 0x7f060085;
    public static final int result_view = 0x7f060096;
    public static final int sapi_background_color = 0x7f060093;
    public static final int sapi_btn_text_color = 0x7f060094;
    public static final int sapi_edit_neting_color = 0x7f060095;
    public static final int search_bar_frame_color = 0x7f06006b;
    public static final int search_item_bg = 0x7f06008c;
    public static final int search_result_generic_divider_color = 0x7f060069;
    public static final int search_result_green_color = 0x7f06006a;
    public static final int secondary_grey_text_on_light = 0x7f06006e;
    public static final int share_files_app_selected_bg = 0x7f060070;
    public static final int share_files_home_hint_text_color_dark = 0x7f060071;
    public static final int share_files_home_hint_text_color_light = 0x7f060072;
    public static final int share_files_image_category_back_bg_normal = 0x7f060073;
    public static final int share_files_show_receive_history = 0x7f0600ae;
    public static final int share_files_user_faces_mask = 0x7f06006f;
    public static final int share_trans = 0x7f060062;
    public static final int slider_card_more_txt = 0x7f0600af;
    public static final int smart_update_disable_size_color = 0x7f060030;
    public static final int smart_update_saved_size_color = 0x7f06002f;
    public static final int strategy_item_text_selector = 0x7f0600b0;
    public static final int tag_activity_bg = 0x7f060088;
    /**
     * The tieba_* fields hold entries 0x00 through 0x22, the single entry 0x80 and the run 0xb1
     * through 0xba. Together these are 46 fields.
     */
    public static final int tieba_backgroundcolor = 0x7f06000a;
    public static final int tieba_beautify_rotate_tab_unchecked_color = 0x7f060012;
    public static final int tieba_bg = 0x7f06001f;
    public static final int tieba_black = 0x7f060004;
    public static final int tieba_blue = 0x7f060001;
    public static final int tieba_blue_day_2 = 0x7f060017;
    public static final int tieba_common_image_btn_color = 0x7f0600b1;
    public static final int tieba_editimage_bar_bg = 0x7f060005;
    public static final int tieba_editimage_bg = 0x7f060006;
    public static final int tieba_flist_item_color_even_day = 0x7f06001c;
    public static final int tieba_flist_selected_text_color_day = 0x7f06001e;
    public static final int tieba_flist_text_color_day = 0x7f06001d;
    public static final int tieba_frs_good_text_color = 0x7f0600b2;
    public static final int tieba_gray = 0x7f06000b;
    public static final int tieba_gray_3 = 0x7f06001a;
    public static final int tieba_gray_day_2 = 0x7f060018;
    public static final int tieba_gray_day_3 = 0x7f060019;
    public static final int tieba_list_pressed_color_day = 0x7f06001b;
    public static final int tieba_login_bg_color = 0x7f060007;
    public static final int tieba_main_bottom_button_color = 0x7f0600b3;
    public static final int tieba_more_color = 0x7f06000c;
    public static final int tieba_more_text_color = 0x7f060003;
    public static final int tieba_pb_more_color = 0x7f060016;
    public static final int tieba_pb_more_text_color = 0x7f0600b4;
    public static final int tieba_post_image_btn_color = 0x7f0600b5;
    public static final int tieba_read_thread_color = 0x7f060011;
    /**
     * tieba_red is 0x7f060000, entry 0, the lowest color ID declared here.
     */
    public static final int tieba_red = 0x7f060000;
    public static final int tieba_reg_font_color = 0x7f06000e;
    public static final int tieba_search_text_content = 0x7f060014;
    public static final int tieba_search_text_forum = 0x7f060015;
    public static final int tieba_search_text_title = 0x7f060013;
    /**
     * tieba_submit_forbid_color (0x80) is the one tieba_* entry outside the two runs 0x00 to 0x22
     * and 0xb1 to 0xba.
     */
    public static final int tieba_submit_forbid_color = 0x7f060080;
    public static final int tieba_tab_hightlight_text_color = 0x7f06000f;
    public static final int tieba_tab_text_color = 0x7f060010;
    public static final int tieba_text_black_white_color = 0x7f0600b6;
    public static final int tieba_text_blue_selector_color = 0x7f0600b7;
    public static final int tieba_text_blue_white_color = 0x7f0600b8;
    public static final int tieba_text_hint_color = 0x7f06000d;
    public static final int tieba_text_white_selector_color = 0x7f0600b9;
    public static final int tieba_title_btn_disabled_text_color = 0x7f060021;
    public static final int tieba_title_btn_normal_text_color = 0x7f060022;
    public static final int tieba_title_btn_text_color = 0x7f0600ba;
    public static final int tieba_title_text_color = 0x7f060020;
    public static final int tieba_white = 0x7f060002;
    public static final int tieba_write_color = 0x7f060008;
    public static final int tieba_write_hint_color = 0x7f060009;
    /**
     * trash_onkey_stop_btn_color is entry 0xbb, one of the high-numbered entries that, like the
     * selectors, come after entry 0x96.
     */
    public static final int trash_onkey_stop_btn_color = 0x7f0600bb;
    public static final int video_popup_color_selector = 0x7f0600bc;
    public static final int viewfinder_laser = 0x7f06005a;
    public static final int viewfinder_mask = 0x7f06005b;
    /**
     * voice_search_btn_color holds the highest color entry, 0xbd (189). The span from entry 0x00
     * to entry 0xbd has 190 slots, the same as the 190 fields declared in this class.
     */
    public static final int voice_search_btn_color = 0x7f0600bd;

    /**
     * The constructor is public and has an empty body. Every member is static, so callers never
     * need an instance.
     */
    public R$color() {
    }
}
