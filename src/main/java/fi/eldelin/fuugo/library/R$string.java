/*
 * Maps each string name to a fixed int value, so other code can refer to an entry through a named
 * Java constant instead of a literal number. All 193 constants are public static final ints set
 * from literals, so they are compile-time constants that javac copies into every class that reads
 * them; a changed value here does not reach already compiled callers until they are rebuilt. The
 * values run without a gap from 2131099648 to 2131099840, and each appears exactly once, so no two
 * names share a value. The order of declarations does not follow the numeric order of the values.
 */
package fi.eldelin.fuugo.library;

/**
 * Holds no state and no methods besides the implicit constructor, and being final it cannot be
 * extended; members are read statically by name. Because every value is distinct, any of these
 * constants can appear together as case labels in one switch without a duplicate-label compile
 * error.
 */
public final class R$string {
    /**
     * Declared first but valued 2131099670, one above font_ttf_secondary (2131099669) and one
     * below activating (2131099671); the all-capitals name is kept as is, and callers should read
     * it by name rather than by the literal.
     */
    public static final int ID = 2131099670;
    /**
     * The fifteen abs__ constants take each value from 2131099649 to 2131099663 exactly once, but
     * not in the order declared: abs__activity_chooser_view_see_all is 2131099653, while
     * abs__activity_chooser_view_dialog_title_default, declared above it, is 2131099654.
     */
    public static final int abs__action_bar_home_description = 2131099649;
    public static final int abs__action_bar_up_description = 2131099650;
    public static final int abs__action_menu_overflow_description = 2131099651;
    public static final int abs__action_mode_done = 2131099652;
    public static final int abs__activitychooserview_choose_application = 2131099656;
    public static final int abs__activity_chooser_view_dialog_title_default = 2131099654;
    public static final int abs__activity_chooser_view_see_all = 2131099653;
    public static final int abs__searchview_description_clear = 2131099661;
    public static final int abs__searchview_description_query = 2131099660;
    public static final int abs__searchview_description_search = 2131099659;
    public static final int abs__searchview_description_submit = 2131099662;
    public static final int abs__searchview_description_voice = 2131099663;
    /**
     * abs__share_action_provider_share_with (2131099655) and abs__shareactionprovider_share_with
     * (2131099657) differ only by underscores yet hold different values, so swapping one name for
     * the other changes which entry is referenced.
     */
    public static final int abs__share_action_provider_share_with = 2131099655;
    public static final int abs__shareactionprovider_share_with = 2131099657;
    public static final int abs__shareactionprovider_share_with_application = 2131099658;
    public static final int accounts = 2131099822;
    public static final int activating = 2131099671;
    public static final int api_level_required = 2131099672;
    public static final int app_domain_url = 2131099830;
    /**
     * app_name holds the lowest value in the class, 2131099648, although it is declared well below
     * the abs__ entries; code must not assume that declaration position matches numeric position.
     */
    public static final int app_name = 2131099648;
    public static final int aspect_ratio = 2131099673;
    public static final int aspect_ratio_summary = 2131099674;
    public static final int authorization_failed = 2131099833;
    public static final int authorization_needed = 2131099832;
    public static final int authorization_required_msg = 2131099675;
    public static final int authorization_required_title = 2131099676;
    public static final int authorize = 2131099831;
    public static final int auto_hide_navigation_bar_summary_off = 2131099677;
    public static final int auto_hide_navigation_bar_summary_on = 2131099678;
    public static final int auto_hide_navigation_bar_title = 2131099679;
    public static final int build = 2131099680;
    public static final int build_summary = 2131099681;
    /**
     * The 21 button_ constants are consecutive, from button_apply at 2131099682 to button_yes at
     * 2131099702, and their values rise in the same order as the names are declared.
     */
    public static final int button_apply = 2131099682;
    public static final int button_back = 2131099683;
    public static final int button_cancel = 2131099684;
    public static final int button_close = 2131099685;
    public static final int button_delete = 2131099686;
    public static final int button_edit = 2131099687;
    public static final int button_epg = 2131099688;
    public static final int button_favorite_add = 2131099689;
    public static final int button_favorite_remove = 2131099690;
    public static final int button_help = 2131099691;
    public static final int button_hide = 2131099692;
    public static final int button_next = 2131099693;
    public static final int button_no = 2131099694;
    public static final int button_ok = 2131099695;
    public static final int button_previous = 2131099696;
    public static final int button_save = 2131099697;
    public static final int button_search = 2131099698;
    public static final int button_settings = 2131099699;
    public static final int button_show = 2131099700;
    public static final int button_stop = 2131099701;
    public static final int button_yes = 2131099702;
    public static final int buy_now = 2131099835;
    /**
     * config_name (2131099664), nro_of_rows_in_live_selector (2131099665),
     * nro_of_columns_in_live_selector (2131099666), default_player_display_mode (2131099667) and
     * the two font_ttf_ names (2131099668, 2131099669) fill the block just below ID. They sit
     * outside the run that starts at activating (2131099671), whose values rise with declaration
     * order up to webservices_title_text (2131099811).
     */
    public static final int config_name = 2131099664;
    public static final int contentengine_playlist_favorite = 2131099703;
    public static final int default_player_display_mode = 2131099667;
    public static final int details = 2131099818;
    public static final int dialog_screensizenotsupported_header = 2131099704;
    public static final int dialog_text_returntofuugo = 2131099705;
    public static final int disconnecting = 2131099706;
    public static final int display_mode = 2131099828;
    public static final int error_player = 2131099707;
    public static final int error_reason_bad_connectivity = 2131099820;
    public static final int error_reason_malformed_data = 2131099821;
    public static final int expires = 2131099839;
    public static final int extras_clip_info_viewcount = 2131099708;
    /**
     * The three facebook_ constants (2131099709 to 2131099711) and the three twitter_ ones
     * (2131099797 to 2131099799) use the same suffix order: failed, cancelled, ok. Each matching
     * pair therefore differs by exactly 88.
     */
    public static final int facebook_post_msg_failed = 2131099709;
    public static final int facebook_posted_msg_cancelled = 2131099710;
    public static final int facebook_posted_msg_ok = 2131099711;
    public static final int failed_to_load_data = 2131099712;
    public static final int fatal_error_reboot_may_help = 2131099713;
    public static final int font_ttf_primary = 2131099668;
    public static final int font_ttf_secondary = 2131099669;
    public static final int force_exit = 2131099714;
    /**
     * The 20 genre_ constants are consecutive, from 2131099715 for genre_animalsandpets through
     * 2131099734 for genre_tvandentertainment. A genre's offset from the first equals its position
     * in this list; for example, genre_kids is 2131099726, eleven after genre_animalsandpets.
     */
    public static final int genre_animalsandpets = 2131099715;
    public static final int genre_cars = 2131099716;
    public static final int genre_comedy = 2131099717;
    public static final int genre_comics = 2131099718;
    public static final int genre_cookingandfood = 2131099719;
    public static final int genre_edu = 2131099720;
    public static final int genre_extremesports = 2131099721;
    public static final int genre_family = 2131099722;
    public static final int genre_fashion = 2131099723;
    public static final int genre_healthandfitness = 2131099724;
    public static final int genre_history = 2131099725;
    public static final int genre_kids = 2131099726;
    public static final int genre_movies = 2131099727;
    public static final int genre_music = 2131099728;
    public static final int genre_news = 2131099729;
    public static final int genre_scienceandnature = 2131099730;
    public static final int genre_shows = 2131099731;
    public static final int genre_sports = 2131099732;
    public static final int genre_travelandlifestyle = 2131099733;
    public static final int genre_tvandentertainment = 2131099734;
    public static final int homescreen_already_added = 2131099735;
    public static final int homescreen_configuration_previously_used_values = 2131099736;
    /**
     * homescreen_update_failed holds the highest value in the class, 2131099840, which is 104
     * above its neighbour homescreen_configuration_previously_used_values (2131099736); entries
     * that share a name prefix are not guaranteed to be adjacent in value.
     */
    public static final int homescreen_update_failed = 2131099840;
    public static final int image_quality = 2131099737;
    public static final int image_quality_summary = 2131099738;
    public static final int info_country = 2131099739;
    public static final int info_free = 2131099740;
    public static final int info_language = 2131099741;
    public static final int info_length = 2131099742;
    public static final int info_nocontent = 2131099743;
    public static final int info_released = 2131099744;
    public static final int initializing = 2131099745;
    public static final int intro_button_about_instructions_continue = 2131099746;
    public static final int intro_button_eula_accept = 2131099747;
    public static final int intro_title_location = 2131099748;
    /**
     * invalid_subscription (2131099815) is one of 29 entries valued 2131099812 to 2131099840 that
     * are placed among the others by name but lie outside the rising run. Of these,
     * unauthorized_usage holds the lowest value, 2131099812, and homescreen_update_failed the
     * highest, 2131099840.
     */
    public static final int invalid_subscription = 2131099815;
    public static final int keep_me_logged_in_summary_off = 2131099826;
    public static final int keep_me_logged_in_title = 2131099825;
    public static final int keep_playback_on_background_when_entering_epg = 2131099749;
    public static final int keep_playback_on_background_when_entering_epg_summary_on = 2131099750;
    public static final int loadingclips_text = 2131099751;
    public static final int logged_in_as_text = 2131099752;
    public static final int login_required = 2131099753;
    public static final int malformed_xml = 2131099754;
    public static final int message_about = 2131099755;
    public static final int message_failed = 2131099756;
    public static final int message_info = 2131099757;
    public static final int message_note = 2131099758;
    public static final int message_success = 2131099759;
    public static final int message_updating = 2131099760;
    public static final int message_year = 2131099761;
    public static final int messages_doyouwanttoexit = 2131099762;
    public static final int messages_exit = 2131099763;
    public static final int missing_package = 2131099764;
    public static final int network_error = 2131099765;
    public static final int no_content_available_for = 2131099766;
    public static final int no_internet_connection = 2131099767;
    public static final int noclips_text = 2131099768;
    public static final int notification_error = 2131099769;
    public static final int nro_of_columns_in_live_selector = 2131099666;
    public static final int nro_of_rows_in_live_selector = 2131099665;
    public static final int performance_options = 2131099770;
    public static final int pin_field_info = 2131099771;
    public static final int player_options = 2131099772;
    public static final int please_wait = 2131099773;
    public static final int present_time = 2131099813;
    public static final int presentation_image = 2131099774;
    public static final int presentation_image_plus_text = 2131099775;
    public static final int product_summary = 2131099776;
    public static final int programguide_title = 2131099777;
    public static final int recommendation_info_notloggedlogin = 2131099778;
    public static final int restarting = 2131099779;
    public static final int saving = 2131099780;
    public static final int search_noresults = 2131099781;
    public static final int search_title = 2131099782;
    public static final int see_all = 2131099783;
    public static final int see_details = 2131099836;
    public static final int settings_homescreen_add = 2131099784;
    public static final int settings_homescreen_add_id = 2131099785;
    public static final int settings_homescreen_set_active = 2131099786;
    public static final int settings_login = 2131099787;
    public static final int settings_logout = 2131099788;
    public static final int settings_tab_about = 2131099789;
    public static final int settings_title = 2131099790;
    public static final int share_via = 2131099791;
    public static final int shareable_text_template = 2131099829;
    public static final int sharing_default_subject = 2131099792;
    public static final int shop = 2131099834;
    public static final int some_button_send = 2131099793;
    public static final int subscribe = 2131099817;
    public static final int subscribed = 2131099838;
    public static final int subscription_required = 2131099816;
    public static final int time_ago = 2131099814;
    public static final int timeout = 2131099794;
    public static final int title_help = 2131099795;
    public static final int title_programs = 2131099796;
    public static final int too_many_errors = 2131099827;
    public static final int twitter_post_msg_failed = 2131099797;
    public static final int twitter_posted_msg_cancelled = 2131099798;
    public static final int twitter_posted_msg_ok = 2131099799;
    public static final int unable_to_play = 2131099819;
    public static final int unauthorized_usage = 2131099812;
    public static final int unknown = 2131099800;
    /**
     * The name is spelled as declared, with capibility; a rename must update every reference,
     * while the value 2131099801 stays with whichever name holds it.
     */
    public static final int unsupported_playback_capibility = 2131099801;
    public static final int updating = 2131099802;
    public static final int use_animations = 2131099803;
    public static final int use_animations_summary_on = 2131099804;
    public static final int user_management_summary = 2131099824;
    public static final int user_management_title = 2131099823;
    public static final int verify_installation = 2131099805;
    public static final int verifying = 2131099837;
    public static final int watch_now = 2131099806;
    /**
     * The five webservices_ constants, 2131099807 to 2131099811, close the rising run that began
     * with activating at 2131099671.
     */
    public static final int webservices_baseaddress_text = 2131099807;
    public static final int webservices_newsearch_text = 2131099808;
    public static final int webservices_searchaddress_text = 2131099809;
    public static final int webservices_title = 2131099810;
    public static final int webservices_title_text = 2131099811;
}
