/*
 * Maps each drawable resource name to a fixed int identifier, as 207 public static final int
 * constants whose values run without gaps from 2130837504 up to 2130837710. The class holds no
 * state and runs no logic; its only content is the number each field names. Because every field is
 * a compile-time constant, the Java compiler copies its value into each class that reads it, so a
 * changed number only reaches callers that are recompiled. The numbers must stay unique and match
 * the packaged resource table, otherwise a lookup by one of these identifiers gets the wrong
 * drawable or none at all.
 */
package fi.eldelin.fuugo.library;

/**
 * Being final, the class cannot be subclassed, and since every member is static the constants are
 * read straight from the class without creating an instance.
 */
public final class R$drawable {
    /**
     * 2130837504 is 0x7F020000 in hex: in the Android resource identifier format the top byte 0x7F
     * is the application package, the next byte 0x02 the resource type, and the low 16 bits the
     * entry index, which is 0 here, so this is the first drawable entry.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 2130837504;
    /**
     * Each field's value is exactly one more than the field above it, so any entry index is the
     * value minus 2130837504; for this field that gives 1, or 0x7F020001.
     */
    public static final int abs__ab_bottom_solid_inverse_holo = 2130837505;
    public static final int abs__ab_bottom_solid_light_holo = 2130837506;
    public static final int abs__ab_bottom_transparent_dark_holo = 2130837507;
    public static final int abs__ab_bottom_transparent_light_holo = 2130837508;
    public static final int abs__ab_share_pack_holo_dark = 2130837509;
    public static final int abs__ab_share_pack_holo_light = 2130837510;
    public static final int abs__ab_solid_dark_holo = 2130837511;
    public static final int abs__ab_solid_light_holo = 2130837512;
    public static final int abs__ab_solid_shadow_holo = 2130837513;
    public static final int abs__ab_stacked_solid_dark_holo = 2130837514;
    public static final int abs__ab_stacked_solid_light_holo = 2130837515;
    public static final int abs__ab_stacked_transparent_dark_holo = 2130837516;
    public static final int abs__ab_stacked_transparent_light_holo = 2130837517;
    public static final int abs__ab_transparent_dark_holo = 2130837518;
    public static final int abs__ab_transparent_light_holo = 2130837519;
    public static final int abs__activated_background_holo_dark = 2130837520;
    public static final int abs__activated_background_holo_light = 2130837521;
    /**
     * The dark and light variants of the same drawable always sit next to each other and differ by
     * one: 2130837522 and 2130837523 are indices 18 and 19, 0x7F020012 and 0x7F020013.
     */
    public static final int abs__btn_cab_done_default_holo_dark = 2130837522;
    public static final int abs__btn_cab_done_default_holo_light = 2130837523;
    public static final int abs__btn_cab_done_focused_holo_dark = 2130837524;
    public static final int abs__btn_cab_done_focused_holo_light = 2130837525;
    public static final int abs__btn_cab_done_holo_dark = 2130837526;
    public static final int abs__btn_cab_done_holo_light = 2130837527;
    public static final int abs__btn_cab_done_pressed_holo_dark = 2130837528;
    public static final int abs__btn_cab_done_pressed_holo_light = 2130837529;
    public static final int abs__cab_background_bottom_holo_dark = 2130837530;
    public static final int abs__cab_background_bottom_holo_light = 2130837531;
    public static final int abs__cab_background_top_holo_dark = 2130837532;
    public static final int abs__cab_background_top_holo_light = 2130837533;
    public static final int abs__dialog_full_holo_dark = 2130837534;
    public static final int abs__dialog_full_holo_light = 2130837535;
    public static final int abs__ic_ab_back_holo_dark = 2130837536;
    public static final int abs__ic_ab_back_holo_light = 2130837537;
    public static final int abs__ic_cab_done_holo_dark = 2130837538;
    public static final int abs__ic_cab_done_holo_light = 2130837539;
    public static final int abs__ic_clear = 2130837540;
    public static final int abs__ic_clear_disabled = 2130837541;
    public static final int abs__ic_clear_holo_light = 2130837542;
    public static final int abs__ic_clear_normal = 2130837543;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837544;
    public static final int abs__ic_clear_search_api_holo_light = 2130837545;
    public static final int abs__ic_go = 2130837546;
    public static final int abs__ic_go_search_api_holo_light = 2130837547;
    /**
     * As a constant expression, each of these values may serve as a case label in a switch over an
     * int identifier, and the compiler rejects two labels that are the same, which catches
     * duplicate values.
     */
    public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837548;
    public static final int abs__ic_menu_moreoverflow_holo_light = 2130837549;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837550;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837551;
    public static final int abs__ic_menu_share_holo_dark = 2130837552;
    public static final int abs__ic_menu_share_holo_light = 2130837553;
    public static final int abs__ic_search = 2130837554;
    public static final int abs__ic_search_api_holo_light = 2130837555;
    public static final int abs__ic_voice_search = 2130837556;
    public static final int abs__ic_voice_search_api_holo_light = 2130837557;
    public static final int abs__item_background_holo_dark = 2130837558;
    public static final int abs__item_background_holo_light = 2130837559;
    public static final int abs__list_activated_holo = 2130837560;
    public static final int abs__list_divider_holo_dark = 2130837561;
    public static final int abs__list_divider_holo_light = 2130837562;
    public static final int abs__list_focused_holo = 2130837563;
    public static final int abs__list_longpressed_holo = 2130837564;
    public static final int abs__list_pressed_holo_dark = 2130837565;
    public static final int abs__list_pressed_holo_light = 2130837566;
    public static final int abs__list_selector_background_transition_holo_dark = 2130837567;
    public static final int abs__list_selector_background_transition_holo_light = 2130837568;
    public static final int abs__list_selector_disabled_holo_dark = 2130837569;
    public static final int abs__list_selector_disabled_holo_light = 2130837570;
    public static final int abs__list_selector_holo_dark = 2130837571;
    public static final int abs__list_selector_holo_light = 2130837572;
    public static final int abs__menu_dropdown_panel_holo_dark = 2130837573;
    public static final int abs__menu_dropdown_panel_holo_light = 2130837574;
    public static final int abs__progress_bg_holo_dark = 2130837575;
    public static final int abs__progress_bg_holo_light = 2130837576;
    public static final int abs__progress_horizontal_holo_dark = 2130837577;
    public static final int abs__progress_horizontal_holo_light = 2130837578;
    public static final int abs__progress_medium_holo = 2130837579;
    public static final int abs__progress_primary_holo_dark = 2130837580;
    public static final int abs__progress_primary_holo_light = 2130837581;
    public static final int abs__progress_secondary_holo_dark = 2130837582;
    public static final int abs__progress_secondary_holo_light = 2130837583;
    public static final int abs__search_dropdown_dark = 2130837584;
    public static final int abs__search_dropdown_light = 2130837585;
    /**
     * Worked example of the layout: 2130837586 minus 2130837504 is 82, or 0x52, so this identifier
     * reads as 0x7F020052, package 0x7F, type 0x02, entry 0x52.
     */
    public static final int abs__spinner_48_inner_holo = 2130837586;
    public static final int abs__spinner_48_outer_holo = 2130837587;
    public static final int abs__spinner_ab_default_holo_dark = 2130837588;
    public static final int abs__spinner_ab_default_holo_light = 2130837589;
    public static final int abs__spinner_ab_disabled_holo_dark = 2130837590;
    public static final int abs__spinner_ab_disabled_holo_light = 2130837591;
    public static final int abs__spinner_ab_focused_holo_dark = 2130837592;
    public static final int abs__spinner_ab_focused_holo_light = 2130837593;
    public static final int abs__spinner_ab_holo_dark = 2130837594;
    public static final int abs__spinner_ab_holo_light = 2130837595;
    public static final int abs__spinner_ab_pressed_holo_dark = 2130837596;
    public static final int abs__spinner_ab_pressed_holo_light = 2130837597;
    public static final int abs__tab_indicator_ab_holo = 2130837598;
    public static final int abs__tab_selected_focused_holo = 2130837599;
    public static final int abs__tab_selected_holo = 2130837600;
    public static final int abs__tab_selected_pressed_holo = 2130837601;
    public static final int abs__tab_unselected_pressed_holo = 2130837602;
    public static final int abs__textfield_search_default_holo_dark = 2130837603;
    public static final int abs__textfield_search_default_holo_light = 2130837604;
    public static final int abs__textfield_search_right_default_holo_dark = 2130837605;
    public static final int abs__textfield_search_right_default_holo_light = 2130837606;
    public static final int abs__textfield_search_right_selected_holo_dark = 2130837607;
    public static final int abs__textfield_search_right_selected_holo_light = 2130837608;
    public static final int abs__textfield_search_selected_holo_dark = 2130837609;
    public static final int abs__textfield_search_selected_holo_light = 2130837610;
    public static final int abs__textfield_searchview_holo_dark = 2130837611;
    public static final int abs__textfield_searchview_holo_light = 2130837612;
    public static final int abs__textfield_searchview_right_holo_dark = 2130837613;
    public static final int abs__textfield_searchview_right_holo_light = 2130837614;
    /**
     * The abs__ block above ends at index 110; this field is index 111, 0x7F02006F. Since each
     * value is one past its predecessor, adding a name here without renumbering every field below
     * would give two fields the same value.
     */
    public static final int background_actionbar = 2130837615;
    public static final int background_activity = 2130837616;
    public static final int background_dialog = 2130837617;
    public static final int background_mini_player_frame = 2130837618;
    public static final int background_movie_activity = 2130837619;
    public static final int background_player_control_curtain = 2130837620;
    public static final int background_player_control_video_selector = 2130837621;
    public static final int background_section = 2130837622;
    public static final int background_show_activity = 2130837623;
    public static final int background_textbox = 2130837624;
    public static final int banner = 2130837625;
    public static final int decoration = 2130837626;
    public static final int decoration_16_to_9_l1 = 2130837627;
    public static final int decoration_16_to_9_l7 = 2130837628;
    public static final int decoration_4_to_3_l1 = 2130837629;
    public static final int decoration_product_badge = 2130837630;
    public static final int default_background = 2130837631;
    /**
     * This value, 2130837632, and the icon_launcher value, 2130837638, are different entries, so
     * the two similar names point at two separate drawables and neither one stands in for the
     * other.
     */
    public static final int ic_launcher = 2130837632;
    public static final int icon_alert = 2130837633;
    public static final int icon_back = 2130837634;
    public static final int icon_down = 2130837635;
    public static final int icon_epg = 2130837636;
    public static final int icon_home = 2130837637;
    public static final int icon_launcher = 2130837638;
    public static final int icon_maximize = 2130837639;
    public static final int icon_minimize = 2130837640;
    public static final int icon_mobile = 2130837641;
    public static final int icon_pause = 2130837642;
    public static final int icon_play = 2130837643;
    public static final int icon_settings = 2130837644;
    public static final int icon_share = 2130837645;
    public static final int icon_up = 2130837646;
    public static final int logo_facebook = 2130837647;
    public static final int logo_twitter = 2130837648;
    /**
     * Index 145 (2130837649 minus 2130837504), or 0x7F020091; the selector_ fields that follow run
     * on without gaps up to 2130837665 at index 161.
     */
    public static final int selector_button_action_bar = 2130837649;
    public static final int selector_button_highlighted = 2130837650;
    public static final int selector_button_iconized = 2130837651;
    public static final int selector_button_iconized_square = 2130837652;
    public static final int selector_button_normal = 2130837653;
    public static final int selector_catalog_item = 2130837654;
    public static final int selector_catalog_selector_group = 2130837655;
    public static final int selector_current_program = 2130837656;
    public static final int selector_curtain_tab = 2130837657;
    public static final int selector_edit_text = 2130837658;
    public static final int selector_media_item = 2130837659;
    public static final int selector_media_item_gallery = 2130837660;
    public static final int selector_media_item_masked = 2130837661;
    public static final int selector_seek_bar_thumb = 2130837662;
    public static final int selector_spinner = 2130837663;
    public static final int selector_tab = 2130837664;
    public static final int selector_text = 2130837665;
    /**
     * The shape_ group starts here at index 162, 0x7F0200A2. Its focused, idle and pressed
     * variants for one control are adjacent, for example 2130837666 to 2130837668, so their order
     * here follows their names and not any state order.
     */
    public static final int shape_button_highlighted_focused = 2130837666;
    public static final int shape_button_highlighted_idle = 2130837667;
    public static final int shape_button_highlighted_pressed = 2130837668;
    public static final int shape_button_iconized_focused = 2130837669;
    public static final int shape_button_iconized_idle = 2130837670;
    public static final int shape_button_iconized_pressed = 2130837671;
    public static final int shape_button_iconized_square_focused = 2130837672;
    public static final int shape_button_iconized_square_idle = 2130837673;
    public static final int shape_button_iconized_square_pressed = 2130837674;
    public static final int shape_button_normal_disabled = 2130837675;
    public static final int shape_button_normal_focused = 2130837676;
    public static final int shape_button_normal_idle = 2130837677;
    public static final int shape_button_normal_pressed = 2130837678;
    public static final int shape_catalog_item_focused = 2130837679;
    public static final int shape_catalog_item_idle = 2130837680;
    public static final int shape_catalog_item_pressed = 2130837681;
    public static final int shape_current_program_seekbar = 2130837682;
    public static final int shape_curtain_tab_focused = 2130837683;
    public static final int shape_curtain_tab_idle = 2130837684;
    public static final int shape_curtain_tab_pressed = 2130837685;
    public static final int shape_edit_text_disabled = 2130837686;
    public static final int shape_edit_text_focused = 2130837687;
    public static final int shape_edit_text_idle = 2130837688;
    public static final int shape_edit_text_pressed = 2130837689;
    public static final int shape_indicator_marked = 2130837690;
    public static final int shape_indicator_unmarked = 2130837691;
    public static final int shape_media_item_focused = 2130837692;
    public static final int shape_media_item_idle = 2130837693;
    public static final int shape_media_item_masked_focused = 2130837694;
    public static final int shape_media_item_masked_idle = 2130837695;
    public static final int shape_media_item_masked_pressed = 2130837696;
    public static final int shape_media_item_pressed = 2130837697;
    /**
     * Index 194 (2130837698 minus 2130837504), or 0x7F0200C2; this is a separate entry from
     * shape_current_program_seekbar at 2130837682, index 178.
     */
    public static final int shape_player_control_seekbar = 2130837698;
    public static final int shape_spinner_focused = 2130837699;
    public static final int shape_spinner_idle = 2130837700;
    public static final int shape_spinner_pressed = 2130837701;
    public static final int shape_tab_focused = 2130837702;
    public static final int shape_tab_idle = 2130837703;
    public static final int shape_tab_pressed = 2130837704;
    public static final int shape_tab_selected = 2130837705;
    public static final int shape_thumb_focused = 2130837706;
    public static final int shape_thumb_idle = 2130837707;
    public static final int shape_thumb_pressed = 2130837708;
    /**
     * This value, 2130837709, is distinct from shape_spinner_idle at 2130837701 and from the
     * earlier spinner ids, so code meaning one of these must read the exact field, because a
     * similar name does not share its value.
     */
    public static final int spinner_idle = 2130837709;
    /**
     * The last entry: 2130837710 minus 2130837504 is 206, or 0xCE, so it reads as 0x7F0200CE.
     * Entries 0 to 206 make 207 constants, well inside the 65536 entries that a 16-bit index
     * allows.
     */
    public static final int splash = 2130837710;
}
