/*
 * Maps each view id name used in the app's layouts to its integer resource ID, so code can find a
 * view with findViewById or tell views apart by comparing getId() with these names. Each value
 * follows the platform's packed ID layout: the top byte 0x7f marks the app's own package, the next
 * byte 0x08 is the type every entry here shares, and the low 16 bits number the entry. For
 * example, 0x7f080002 is entry 2 of that type. The class holds only constants, and nothing is
 * computed or stored at run time.
 */
package fi.eldelin.fuugo.library;

/**
 * The class is final and has only static final int fields, so it is not meant to be extended or to
 * hold state. Each field is a compile-time constant, which Java copies into every class that reads
 * it, so a changed value here reaches those classes only when they are recompiled too.
 */
public final class R$id {
    /**
     * Fields are not in numeric order: listMode is entry 2 and normal is entry 1. Declaration
     * order says nothing about the values, and code should refer to each id by name only.
     */
    public static final int listMode=0x7f080002;
    public static final int normal=0x7f080001;
    public static final int showHome=0x7f080005;
    public static final int tabMode=0x7f080003;
    public static final int useLogo=0x7f080004;
    /**
     * As an id this is just entry 0, 0x7f080000, and is a different number from the layout-size
     * constant of the same name in ViewGroup.LayoutParams.
     */
    public static final int wrap_content=0x7f080000;
    /**
     * The abs__ names span entries 0x0a to 0x32 and are interleaved with app names such as
     * edit_query at 0x27, with pin following at 0x33. One numbering covers both groups, so a value
     * repeated anywhere would make two names resolve to the same view.
     */
    public static final int abs__action_bar=0x7f080022;
    public static final int abs__action_bar_container=0x7f080021;
    public static final int abs__action_bar_subtitle=0x7f080011;
    public static final int abs__action_bar_title=0x7f080010;
    public static final int abs__action_context_bar=0x7f080023;
    public static final int abs__action_menu_divider=0x7f08000c;
    public static final int abs__action_menu_presenter=0x7f08000d;
    public static final int abs__action_mode_bar=0x7f080026;
    public static final int abs__action_mode_bar_stub=0x7f080025;
    public static final int abs__action_mode_close_button=0x7f080014;
    public static final int abs__activity_chooser_view_content=0x7f080015;
    public static final int abs__checkbox=0x7f08001e;
    public static final int abs__content=0x7f08001d;
    public static final int abs__default_activity_button=0x7f080018;
    public static final int abs__expand_activities_button=0x7f080016;
    public static final int abs__home=0x7f08000a;
    public static final int abs__icon=0x7f08001a;
    public static final int abs__image=0x7f080017;
    public static final int abs__imageButton=0x7f080012;
    public static final int abs__list_item=0x7f080019;
    public static final int abs__progress_circular=0x7f08000e;
    public static final int abs__progress_horizontal=0x7f08000f;
    public static final int abs__radio=0x7f080020;
    public static final int abs__search_badge=0x7f080029;
    public static final int abs__search_bar=0x7f080028;
    public static final int abs__search_button=0x7f08002a;
    public static final int abs__search_close_btn=0x7f08002f;
    public static final int abs__search_edit_frame=0x7f08002b;
    public static final int abs__search_go_btn=0x7f080031;
    public static final int abs__search_mag_icon=0x7f08002c;
    public static final int abs__search_plate=0x7f08002d;
    public static final int abs__search_src_text=0x7f08002e;
    public static final int abs__search_voice_btn=0x7f080032;
    public static final int abs__shortcut=0x7f08001f;
    public static final int abs__split_action_bar=0x7f080024;
    public static final int abs__submit_area=0x7f080030;
    public static final int abs__textButton=0x7f080013;
    public static final int abs__title=0x7f08001b;
    public static final int abs__titleDivider=0x7f08001c;
    public static final int abs__up=0x7f08000b;
    public static final int buttons_holder=0x7f08006d;
    public static final int edit_query=0x7f080027;
    public static final int homeAsUp=0x7f080006;
    public static final int pin=0x7f080033;
    public static final int showCustom=0x7f080008;
    public static final int showTitle=0x7f080007;
    public static final int exitMessage=0x7f080076;
    public static final int feed_list=0x7f0800a3;
    public static final int homescreen_root_view=0x7f080059;
    /**
     * okButton (0x74) and cancelButton (0x73) are compile-time constants, so a click handler
     * shared by both can switch on getId() with these names as case labels.
     */
    public static final int okButton=0x7f080074;
    public static final int launch_shop=0x7f0800b2;
    public static final int activity_live_home_main=0x7f08003c;
    public static final int activity_video_player_loading_screen_root=0x7f0800a9;
    public static final int activity_video_player_middle_area_root=0x7f08003d;
    public static final int activity_video_player_progressbar=0x7f0800aa;
    public static final int adapter_epg_program_progress=0x7f08005f;
    public static final int adapter_media_item_imageview=0x7f080060;
    public static final int adapter_media_item_mask=0x7f080062;
    public static final int adapter_media_item_primary_text=0x7f08005d;
    public static final int adapter_media_item_secondary_text=0x7f08005c;
    public static final int adapter_media_item_tertiary_text=0x7f08005e;
    public static final int adapter_media_item_textbox_frame=0x7f080061;
    public static final int adapter_separator_title=0x7f08006b;
    public static final int authorizeButton=0x7f080034;
    public static final int button_facebook=0x7f08004d;
    public static final int button_share_chooser=0x7f08004e;
    public static final int button_twitter=0x7f08004c;
    public static final int buyNowButton=0x7f08006a;
    public static final int cancelButton=0x7f080073;
    public static final int catalog_selector_content_root=0x7f08006c;
    public static final int content_root=0x7f080098;
    public static final int currently_playing_video_logo=0x7f080042;
    public static final int currently_playing_video_title=0x7f080043;
    public static final int curtain=0x7f080083;
    public static final int curtain_buttons=0x7f08008d;
    public static final int curtain_flipper=0x7f08008e;
    public static final int debug_container=0x7f08006e;
    public static final int debug_text=0x7f08006f;
    public static final int detailsButton=0x7f080069;
    public static final int dialog_body=0x7f08007a;
    public static final int dialog_error_body=0x7f080071;
    public static final int dialog_error_details=0x7f080072;
    public static final int dialog_error_title=0x7f080070;
    public static final int dialog_header=0x7f080077;
    public static final int dialog_program_progress=0x7f080079;
    public static final int dialog_simple_body=0x7f08007c;
    public static final int dialog_simple_title=0x7f08007b;
    public static final int dialog_subheader=0x7f080078;
    public static final int disableHome=0x7f080009;
    /**
     * Each screen has its own empty-view id (this one, empty_view_frame, epg_empty_view,
     * gallery_empty_view). findViewById searches only the hierarchy it is called on and returns
     * null when the id is not in that inflated layout, so the id must match the layout actually
     * shown.
     */
    public static final int empty_view=0x7f080039;
    public static final int empty_view_frame=0x7f080055;
    public static final int epg_column_header_image=0x7f08007d;
    public static final int epg_column_header_text=0x7f08007e;
    public static final int epg_empty_view=0x7f080080;
    public static final int epg_grid=0x7f080082;
    public static final int epg_header_root=0x7f080081;
    public static final int epg_list=0x7f08007f;
    public static final int flash_player_webview=0x7f0800a7;
    public static final int flipper_next=0x7f080045;
    public static final int flipper_previous=0x7f080044;
    public static final int fragment_root=0x7f08003e;
    public static final int gallery_empty_view=0x7f080097;
    public static final int homescreen_scroll_view=0x7f08003a;
    public static final int indicator_panel=0x7f08009f;
    public static final int mini_player_control=0x7f080041;
    public static final int movie_home_description=0x7f08004f;
    public static final int movie_home_duration=0x7f080049;
    public static final int movie_home_poster=0x7f080047;
    public static final int movie_home_price=0x7f08004b;
    public static final int movie_home_title=0x7f080048;
    public static final int movie_home_year=0x7f08004a;
    public static final int pager=0x7f080050;
    public static final int player_control=0x7f08003f;
    public static final int player_control_button_panel=0x7f080087;
    public static final int player_control_duration=0x7f080092;
    public static final int player_control_elapsed_time=0x7f080090;
    public static final int player_control_quality_selector=0x7f08008a;
    public static final int player_control_seek_bar=0x7f080091;
    public static final int player_control_seek_bar_root=0x7f08008f;
    public static final int player_control_show_epg_button=0x7f080089;
    /**
     * This value, 0x57, sits far from the other player_control_ entries, which run from 0x86 to
     * 0x92. Entry numbers are not grouped by name, so code must never work out one id from another
     * by adding an offset.
     */
    public static final int player_control_toggle_play_pause_button=0x7f080057;
    public static final int player_control_toggle_view_mode_button=0x7f080088;
    public static final int player_control_touch_area=0x7f080086;
    public static final int product_image=0x7f080063;
    public static final int progress_wheel=0x7f0800a4;
    public static final int purchase_info=0x7f080066;
    /**
     * quality_high and quality_low are the adjacent entries 0x8b and 0x8c, just after
     * player_control_quality_selector at 0x8a. Code that tells the two apart should compare
     * against these names rather than rely on that adjacency.
     */
    public static final int quality_high=0x7f08008b;
    public static final int quality_low=0x7f08008c;
    public static final int result_frame=0x7f080037;
    public static final int result_grid=0x7f080038;
    public static final int search_button=0x7f0800a2;
    public static final int search_keyword=0x7f0800a1;
    public static final int search_list=0x7f080036;
    public static final int section_advertisement=0x7f08005a;
    public static final int section_content=0x7f08005b;
    public static final int section_flipper=0x7f080040;
    public static final int section_gallery=0x7f080096;
    public static final int section_gallery_content_root=0x7f080095;
    public static final int section_root=0x7f08003b;
    public static final int section_video_wall_content_root=0x7f080099;
    public static final int show_epg_button=0x7f080046;
    public static final int show_episode_description=0x7f080054;
    public static final int show_episode_title=0x7f080053;
    public static final int show_gallery=0x7f080056;
    public static final int show_home_poster=0x7f080051;
    public static final int show_home_title=0x7f080052;
    public static final int show_settings=0x7f0800b1;
    public static final int sku_description=0x7f080067;
    public static final int sku_price=0x7f080065;
    public static final int sku_title=0x7f080064;
    public static final int splash_message_box=0x7f080058;
    public static final int ssTitle=0x7f080075;
    public static final int tableLayout=0x7f080093;
    public static final int textView=0x7f080094;
    public static final int verifyButton=0x7f080068;
    public static final int video_frame=0x7f0800a5;
    public static final int video_frame_textview=0x7f0800a8;
    public static final int video_frame_videoview=0x7f0800a6;
    public static final int video_info_body=0x7f0800af;
    public static final int video_info_header=0x7f0800ab;
    public static final int video_info_root=0x7f080084;
    /**
     * The three sub-header ids are consecutive (0xac, 0xad, 0xae), but nothing here guarantees
     * that order. Code that reaches them by index should list the three names explicitly.
     */
    public static final int video_info_sub_header_1=0x7f0800ac;
    public static final int video_info_sub_header_2=0x7f0800ad;
    public static final int video_info_sub_header_3=0x7f0800ae;
    public static final int video_selector_fullscreen=0x7f080085;
    public static final int video_selector_list=0x7f0800b0;
    public static final int video_wall_large=0x7f08009a;
    public static final int video_wall_mosaic=0x7f08009e;
    public static final int video_wall_stripe=0x7f08009d;
    public static final int video_wall_text_primary_text=0x7f08009b;
    public static final int video_wall_text_secondary_text=0x7f08009c;
    /**
     * webview (0x35) and webview_container (0xa0) are unrelated entries, and finding one does not
     * locate the other. The highest value in the class is launch_shop at 0xb2.
     */
    public static final int webview=0x7f080035;
    public static final int webview_container=0x7f0800a0;
}
