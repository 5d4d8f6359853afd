/*
 * Holds one named int constant per style, 154 in all, each a fixed identifier that other code
 * reads by field name; the class has no methods and no state beyond these values. Every field is
 * static final and set from a literal, so Java treats each as a compile-time constant and copies
 * its number into any class that refers to it; an edit here reaches only classes compiled
 * afterwards. Declaration order is not numeric order, though fields with related names mostly hold
 * runs of consecutive values.
 */
package com.baidu.gamecenter;

/**
 * Final so it cannot be subclassed; with no constructor written, Java still supplies a public
 * no-argument one, but nothing needs an instance because every member is static.
 */
public final class R$style {
    /**
     * The first six fields share the values 2131361874 through 2131361879 but not in that order:
     * SapiTheme holds the lowest, 2131361874, and this field the highest, so always look values up
     * by name rather than by position in the file.
     */
    public static final int AutoCompleteTextView = 2131361879;
    public static final int SapiImagePicker = 2131361878;
    public static final int SapiTheme = 2131361874;
    /**
     * A separate identifier from BDTheme_Transparent further down, 2131361941 against 2131361826,
     * so swapping one name for the other selects a different style.
     */
    public static final int Transparent = 2131361941;
    public static final int AnimBottom = 2131361877;
    public static final int FullHeightDialog = 2131361875;
    public static final int BeautyDialog = 2131361876;
    /**
     * The above and below variants sit next to each other, 2131361905 and 2131361906.
     */
    public static final int AppPopWindowAboveAnimation = 2131361905;
    public static final int AppPopWindowBelowAnimation = 2131361906;
    /**
     * The BD widget styles form the run 2131361839 to 2131361843, starting at BDCheckBox on the
     * next line rather than at this field, and ending at BDRatingBar_Small.
     */
    public static final int BDButton = 2131361840;
    public static final int BDCheckBox = 2131361839;
    public static final int BDProgressBar = 2131361841;
    public static final int BDRatingBar = 2131361842;
    public static final int BDRatingBar_Small = 2131361843;
    /**
     * The BDTheme family is a run of ten consecutive values: BDTheme 2131361824, NoTitleBar
     * 2131361825, Transparent 2131361826, Transparent_Half 2131361827, Translucent 2131361828,
     * Translucent_NoTitleBar 2131361829, Dialog 2131361830, Dialog_Noframe 2131361831,
     * Dialog_KeepBottom 2131361832 and Noframe 2131361833.
     */
    public static final int BDTheme = 2131361824;
    public static final int BDTheme_Dialog = 2131361830;
    public static final int BDTheme_Dialog_KeepBottom = 2131361832;
    public static final int BDTheme_Dialog_Noframe = 2131361831;
    public static final int BDTheme_Noframe = 2131361833;
    public static final int BDTheme_NoTitleBar = 2131361825;
    public static final int BDTheme_Translucent = 2131361828;
    public static final int BDTheme_Translucent_NoTitleBar = 2131361829;
    public static final int BDTheme_Transparent = 2131361826;
    public static final int BDTheme_Transparent_Half = 2131361827;
    /**
     * The message value, 2131361846, comes one after the title value 2131361845, which in turn
     * follows booster_bdtheme_dialog at 2131361844.
     */
    public static final int BoosterCustomDialogMessage = 2131361846;
    public static final int BoosterCustomDialogTitle = 2131361845;
    public static final int BrowserTheme = 2131361838;
    /**
     * Title 2131361929 comes before message 2131361930 and sub-message 2131361931, then
     * CustomTabPageIndicator 2131361932 and EditorBrief 2131361933 continue the run.
     */
    public static final int CustomDialogMessage = 2131361930;
    public static final int CustomDialogSubMessage = 2131361931;
    public static final int CustomDialogTitle = 2131361929;
    public static final int CustomTabPageIndicator = 2131361932;
    public static final int CustomizedWindowTitleBg = 2131361801;
    public static final int DesktopShortcutMainPanel = 2131361943;
    public static final int EditorBrief = 2131361933;
    /**
     * At 2131361945 this is the highest value in the class; the Small variant holds the one below
     * it.
     */
    public static final int GameDetailScoreBar_Big = 2131361945;
    public static final int GameDetailScoreBar_Small = 2131361944;
    public static final int HotWordItemTextView = 2131361942;
    public static final int IconMenu = 2131361914;
    public static final int IconMenu_text = 2131361915;
    public static final int InappDialogMessage = 2131361940;
    public static final int ListItemActionButton = 2131361868;
    public static final int ListItemButton = 2131361867;
    public static final int MainTitle = 2131361866;
    /**
     * The MyWidget family fills 2131361848 to 2131361865, with MainTitle, ListItemButton and
     * ListItemActionButton continuing at 2131361866 to 2131361868.
     */
    public static final int MyWidget = 2131361848;
    public static final int MyWidget_ActionButton = 2131361863;
    public static final int MyWidget_BigButton = 2131361849;
    public static final int MyWidget_BigButton_Green = 2131361851;
    public static final int MyWidget_BigButton_Red = 2131361850;
    public static final int MyWidget_BigButton_White = 2131361852;
    public static final int MyWidget_CommonDialogListText = 2131361854;
    public static final int MyWidget_CommonDialogListText_Multiline = 2131361855;
    public static final int MyWidget_InfoBarBlack = 2131361865;
    public static final int MyWidget_InfoBarLayout = 2131361864;
    public static final int MyWidget_ListHeaderText = 2131361856;
    public static final int MyWidget_ListHeaderText_Layout = 2131361857;
    public static final int MyWidget_ListItemAppIcon = 2131361860;
    public static final int MyWidget_ListView = 2131361858;
    public static final int MyWidget_ListViewItem = 2131361859;
    public static final int MyWidget_ListViewItemTextBottom = 2131361862;
    public static final int MyWidget_ListViewItemTextTop = 2131361861;
    public static final int MyWidget_PageBottomButtonLayout = 2131361853;
    /**
     * NoBackground, 2131361847, lies outside the NoTitle group, whose four variants hold
     * 2131361834 to 2131361837, with BrowserTheme following at 2131361838.
     */
    public static final int NoBackground = 2131361847;
    public static final int NoTileCustomAnimation = 2131361837;
    public static final int NoTitle = 2131361834;
    public static final int NoTitleNoAnimation = 2131361835;
    public static final int NoTitleNoAnimationNobackground = 2131361836;
    public static final int UpdateStyle = 2131361806;
    /**
     * Category styles run title 2131361883, downloadpath 2131361884, update_all 2131361885,
     * update_all_just 2131361886.
     */
    public static final int app_category_downloadpath_style = 2131361884;
    public static final int app_category_title_style = 2131361883;
    public static final int app_category_update_all = 2131361885;
    public static final int app_category_update_all_just = 2131361886;
    public static final int app_content_btn = 2131361910;
    public static final int app_content_btn_text_description = 2131361908;
    public static final int app_item_app_title_style = 2131361887;
    public static final int app_item_app_title_style_for_widget = 2131361888;
    public static final int app_item_cancel_btn_text_style = 2131361889;
    public static final int app_item_description = 2131361881;
    public static final int app_item_download_fail_text_style = 2131361891;
    public static final int app_item_downloaded_btn_text_style = 2131361892;
    public static final int app_item_editor_brief_text_style = 2131361894;
    public static final int app_item_text_style = 2131361890;
    public static final int app_item_update_btn_text_style = 2131361893;
    public static final int app_list_item_guess_you_like_no_data_style = 2131361934;
    public static final int app_update_item_description = 2131361882;
    public static final int appcontent_text_description = 2131361880;
    public static final int appmanage_popupwindow_text_style = 2131361904;
    /**
     * Holds 2131361792, the lowest value in the class; comm_controls and the title_ family
     * continue upward from 2131361793 to 2131361799.
     */
    public static final int auto_skin_list = 2131361792;
    public static final int big_image_dialog = 2131361809;
    public static final int big_image_dialog_anim = 2131361810;
    public static final int booster_bdtheme_dialog = 2131361844;
    public static final int comm_controls = 2131361793;
    public static final int comment_rating_bar_big_style = 2131361924;
    public static final int comment_rating_bar_style = 2131361923;
    public static final int common_alert_dialog = 2131361808;
    public static final int common_image_btn_style = 2131361823;
    public static final int custom_animate = 2131361804;
    public static final int input_username_dialog = 2131361807;
    public static final int media_delete_btn_text_description = 2131361909;
    public static final int menu_selection_text_style = 2131361901;
    public static final int myapp_non_apps_text_style = 2131361907;
    public static final int personal_big_button = 2131361812;
    public static final int personal_big_button_icon = 2131361813;
    public static final int personal_big_button_panel = 2131361811;
    public static final int personal_big_button_text = 2131361814;
    public static final int personal_big_button_text_number = 2131361815;
    /**
     * The ptr fields number in nesting order rather than name order: headerContainer 2131361869,
     * header 2131361870, spinner 2131361871, textwrapper 2131361872, text 2131361873.
     */
    public static final int ptr_header = 2131361870;
    public static final int ptr_headerContainer = 2131361869;
    public static final int ptr_spinner = 2131361871;
    public static final int ptr_text = 2131361873;
    public static final int ptr_textwrapper = 2131361872;
    public static final int rec_uninstall_sample_num_style = 2131361936;
    public static final int rec_uninstall_sample_style = 2131361937;
    public static final int rec_uninstall_unused_style_bef = 2131361938;
    public static final int rec_uninstall_unused_style_end = 2131361939;
    public static final int search_dialog = 2131361805;
    public static final int searchbox_searchbtn_and_cancelbtn_style = 2131361913;
    public static final int searchbox_text_style = 2131361898;
    public static final int searchbox_voice_and_clear_style = 2131361911;
    public static final int setting_bg_arrow = 2131361822;
    public static final int setting_bg_layout = 2131361819;
    public static final int setting_bg_text = 2131361820;
    public static final int setting_bg_text_invalid = 2131361821;
    /**
     * The font settings run category 2131361925, title 2131361926, summary 2131361927, number
     * 2131361928.
     */
    public static final int settings_font_category = 2131361925;
    public static final int settings_font_number = 2131361928;
    public static final int settings_font_summary = 2131361927;
    public static final int settings_font_title = 2131361926;
    public static final int sharedialog = 2131361935;
    /**
     * The slidingmenu fields run bar 2131361919, container bar 2131361920, title 2131361921,
     * subtitle 2131361922.
     */
    public static final int slidingmenu_item_bar = 2131361919;
    public static final int slidingmenu_item_container_bar = 2131361920;
    public static final int slidingmenu_item_subtitle = 2131361922;
    public static final int slidingmenu_item_title = 2131361921;
    public static final int sortbyname_group_title_text_style = 2131361903;
    public static final int sortbyname_sectionindexer_text_style = 2131361902;
    public static final int speed_download_appname_text_style = 2131361916;
    public static final int speed_download_savedtime_text_style = 2131361918;
    public static final int speed_download_start_text_style = 2131361917;
    public static final int sub_pb_anim = 2131361818;
    public static final int text_info = 2131361800;
    public static final int text_shadow_style = 2131361816;
    public static final int text_shadow_style_1 = 2131361817;
    public static final int tieba_app = 2131361803;
    /**
     * Plain title, 2131361802, differs from both MainTitle, 2131361866, and the title_ prefixed
     * fields, so similar names do not share values.
     */
    public static final int title = 2131361802;
    public static final int title_3_info = 2131361798;
    public static final int title_back_info = 2131361797;
    public static final int title_comm = 2131361794;
    public static final int title_info = 2131361795;
    public static final int title_info_shadow = 2131361796;
    public static final int title_margin = 2131361799;
    public static final int titlebar_searchbox_dimensional_style = 2131361912;
    public static final int titlebar_searchbox_text_style = 2131361899;
    public static final int titlebar_text_style = 2131361897;
    public static final int updateble_num_text_style = 2131361900;
    public static final int webview_errormessage_text_style = 2131361895;
    /**
     * Any field added here needs a value no other field holds, because two fields with equal
     * values could not be told apart by value.
     */
    public static final int webview_loading_text_style = 2131361896;
}
