/*
 * Gives each layout file of the app an integer resource ID with type byte 0x03. Code passes this
 * ID to setContentView for an activity, or to LayoutInflater.inflate for fragments, list adapters
 * and dialogs. Only constants live here, and the view tree itself is built when one of those calls
 * reads the layout.
 */
package fi.eldelin.fuugo.library;

/**
 * Entries run from 0x7f030000 (abs__action_bar_home) to 0x7f03005e (web_curtain_view). The fields
 * are declared in mixed order, which has no effect because each one is read by name.
 */
public final class R$layout {
    /**
     * Layouts whose names begin with section_ sit together at 0x49 to 0x4f, ordered by name:
     * ad_table, flipper, gallery, media_item_table, video_wall, view_pager, webview.
     */
    public static final int section_media_item_table=0x7f03004c;
    public static final int video_info_view=0x7f030059;
    public static final int tablerow_placeholder=0x7f030055;
    public static final int section_ad_table=0x7f030049;
    public static final int tablerow_empty_view=0x7f030054;
    public static final int page_layout=0x7f030046;
    public static final int dialog_exit=0x7f030039;
    /**
     * The adapter_media_item_alt_N layouts do not follow the numeric order of their suffixes.
     * alt_1 is 0x23, alt_10 and alt_11 are 0x24 and 0x25, and alt_2 is 0x26, which is the order of
     * the names sorted as text. Code that picks a layout by its number must map each number to its
     * field explicitly.
     */
    public static final int adapter_media_item_alt_3=0x7f030027;
    public static final int adapter_media_item_alt_4=0x7f030028;
    public static final int adapter_media_item_alt_5=0x7f030029;
    public static final int spacer_vertical=0x7f030053;
    public static final int fragment_youtube_android_api_player=0x7f030045;
    public static final int custom_action_bar=0x7f030035;
    public static final int catalog_selector_group_item=0x7f030034;
    public static final int catalog_selector=0x7f030033;
    /**
     * The epg_ layouts sit together at 0x3c to 0x3f, in the order column_header, mini, page, root.
     */
    public static final int epg_root=0x7f03003f;
    public static final int fragment_native_player_list_selector=0x7f030043;
    public static final int fragment_native_player=0x7f030042;
    /**
     * The abs__ layouts hold the lowest entries, 0x00 to 0x16, ahead of every app layout; the app
     * layouts start with activity_auth at 0x17.
     */
    public static final int abs__action_mode_close_item=0x7f030007;
    public static final int abs__list_menu_item_radio=0x7f03000e;
    public static final int abs__simple_dropdown_hint=0x7f030016;
    public static final int spacer_horizontal=0x7f030052;
    public static final int fragment_grid_layout=0x7f030041;
    public static final int epg_column_header=0x7f03003c;
    public static final int section_video_wall=0x7f03004d;
    public static final int abs__activity_chooser_view=0x7f030008;
    public static final int abs__dialog_title_holo=0x7f03000a;
    public static final int epg_page=0x7f03003e;
    public static final int abs__search_view=0x7f030015;
    public static final int adapter_media_item_masked=0x7f03002e;
    public static final int activity_catalog=0x7f030018;
    public static final int activity_show_home=0x7f03001e;
    public static final int twitter_view=0x7f030056;
    public static final int activity_stb=0x7f030021;
    public static final int abs__search_dropdown_item_icons_2line=0x7f030014;
    public static final int section_flipper=0x7f03004a;
    public static final int video_wall_mosaic_item=0x7f03005c;
    public static final int adapter_media_item_alt_11=0x7f030025;
    public static final int adapter_media_item_alt_10=0x7f030024;
    public static final int fragment_product=0x7f030044;
    public static final int dialog_error=0x7f030038;
    public static final int video_frame_flash=0x7f030057;
    public static final int abs__activity_chooser_view_list_item=0x7f030009;
    public static final int activity_splash=0x7f030020;
    public static final int adapter_epg=0x7f030022;
    public static final int abs__list_menu_item_layout=0x7f03000d;
    public static final int debug_view=0x7f030037;
    public static final int adapter_product_badge=0x7f03002f;
    public static final int adapter_separator=0x7f030030;
    public static final int activity_simple_webview=0x7f03001f;
    public static final int dialog_simple=0x7f03003b;
    public static final int fragment_flash_player=0x7f030040;
    public static final int section_gallery=0x7f03004b;
    public static final int adapter_media_item_alt_1=0x7f030023;
    public static final int button_settings=0x7f030031;
    public static final int video_frame_media_player=0x7f030058;
    public static final int video_selector_list=0x7f03005b;
    public static final int activity_auth=0x7f030017;
    public static final int abs__screen_action_bar=0x7f030010;
    public static final int abs__action_bar_home=0x7f030000;
    public static final int abs__action_bar_title_item=0x7f030003;
    public static final int video_wall_stripe_item=0x7f03005d;
    public static final int dialog_media_item_info=0x7f03003a;
    public static final int abs__screen_simple_overlay_action_mode=0x7f030013;
    public static final int abs__list_menu_item_icon=0x7f03000c;
    public static final int adapter_media_item_alt_2=0x7f030026;
    public static final int video_selector_gallery=0x7f03005a;
    public static final int activity_login=0x7f03001b;
    public static final int abs__list_menu_item_checkbox=0x7f03000b;
    public static final int activity_home=0x7f030019;
    public static final int button_tab_normal=0x7f030032;
    public static final int section_webview=0x7f03004f;
    public static final int adapter_media_item_alt_6=0x7f03002a;
    public static final int activity_shop=0x7f03001d;
    public static final int epg_mini=0x7f03003d;
    public static final int abs__action_bar_tab_bar_view=0x7f030002;
    public static final int section_view_pager=0x7f03004e;
    public static final int abs__action_menu_item_layout=0x7f030004;
    public static final int adapter_media_item_alt_7=0x7f03002b;
    public static final int activity_live_home=0x7f03001a;
    public static final int abs__action_menu_layout=0x7f030005;
    public static final int abs__screen_simple=0x7f030012;
    public static final int adapter_media_item_alt_9=0x7f03002d;
    public static final int abs__action_mode_bar=0x7f030006;
    public static final int activity_movie_home=0x7f03001c;
    public static final int adapter_media_item_alt_8=0x7f03002c;
    public static final int abs__action_bar_tab=0x7f030001;
    public static final int abs__popup_menu_item_layout=0x7f03000f;
    public static final int abs__screen_action_bar_overlay=0x7f030011;
    public static final int custom_checkbox_preference=0x7f030036;
    public static final int player_control=0x7f030047;
    public static final int player_control_list=0x7f030048;
    public static final int sherlock_spinner_dropdown_item=0x7f030050;
    public static final int sherlock_spinner_item=0x7f030051;
    /**
     * web_curtain_view holds the highest entry, 0x5e, just after the video_wall_ item layouts at
     * 0x5c and 0x5d.
     */
    public static final int web_curtain_view=0x7f03005e;
}
