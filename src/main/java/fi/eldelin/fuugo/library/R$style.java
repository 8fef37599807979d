/*
 * Maps each style and theme name to a fixed int, so code can select a style through a named Java
 * constant. All 147 constants are public static final ints set from literals, which makes them
 * compile-time constants copied into each class that reads them; a changed value only reaches
 * callers once they are recompiled. The values run without a gap from 2131165184 to 2131165330,
 * each used exactly once, and none overlaps the values in R$string, whose highest is 2131099840.
 * As with the string constants, declaration order here does not follow numeric order.
 */
package fi.eldelin.fuugo.library;

/**
 * Holds only constants and the implicit constructor, and being final it cannot be extended. Since
 * no two members share a value, any of them can appear together as switch case labels.
 */
public final class R$style {
    /**
     * AppBaseTheme and AppTheme take the two lowest values, 2131165184 and 2131165185, followed by
     * Widget at 2131165186; the lowest value here is exactly 65536 above the lowest value in
     * R$string.
     */
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    /**
     * DialogWindowTitle_Sherlock (2131165240) and its _Light form (2131165241) are adjacent. This
     * follows the common pattern in this class, where a Light variant takes the value right after
     * its plain counterpart.
     */
    public static final int DialogWindowTitle_Sherlock = 2131165240;
    public static final int DialogWindowTitle_Sherlock_Light = 2131165241;
    /**
     * The ten Fuugo_ constants occupy the top of the range, 2131165321 to 2131165330, with the
     * four Fuugo_Theme_ entries first and the six Fuugo_Style_ entries after them. Among the
     * themes, Fuugo_Theme_OverlayActionBar is 2131165323 and Fuugo_Theme_NoActionBar is
     * 2131165324, the reverse of their declaration order.
     */
    public static final int Fuugo_Style_ActionBar = 2131165325;
    public static final int Fuugo_Style_ActionBarTab = 2131165326;
    public static final int Fuugo_Style_ActionBarTabBar = 2131165327;
    public static final int Fuugo_Style_ActionBarTabText = 2131165328;
    public static final int Fuugo_Style_ActionButton = 2131165329;
    public static final int Fuugo_Style_DropDown = 2131165330;
    public static final int Fuugo_Theme_Base_ActionBar = 2131165321;
    public static final int Fuugo_Theme_CustomActionBar = 2131165322;
    public static final int Fuugo_Theme_NoActionBar = 2131165324;
    public static final int Fuugo_Theme_OverlayActionBar = 2131165323;
    /**
     * Several Sherlock___ names sit one below the Widget_Sherlock_ or TextAppearance_Sherlock_
     * name with the same ending, for example Sherlock___Widget_ActionBar at 2131165187 and
     * Widget_Sherlock_ActionBar at 2131165188. The four Sherlock___Theme entries instead take
     * 2131165264 to 2131165267, just below the Theme_Sherlock block.
     */
    public static final int Sherlock___TextAppearance_Small = 2131165260;
    public static final int Sherlock___Theme = 2131165264;
    public static final int Sherlock___Theme_DarkActionBar = 2131165266;
    public static final int Sherlock___Theme_Dialog = 2131165267;
    public static final int Sherlock___Theme_Light = 2131165265;
    public static final int Sherlock___Widget_ActionBar = 2131165187;
    public static final int Sherlock___Widget_ActionMode = 2131165208;
    public static final int Sherlock___Widget_ActivityChooserView = 2131165216;
    public static final int Sherlock___Widget_Holo_DropDownItem = 2131165227;
    public static final int Sherlock___Widget_Holo_ListView = 2131165224;
    public static final int Sherlock___Widget_Holo_Spinner = 2131165221;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 2131165237;
    /**
     * The TextAppearance_Sherlock_ constants span 2131165242 to 2131165263, with
     * Sherlock___TextAppearance_Small at 2131165260 inside that span. Title entries come before
     * Subtitle ones in value even though Subtitle is declared first, for example ActionBar_Title
     * at 2131165243 and ActionBar_Subtitle at 2131165245.
     */
    public static final int TextAppearance_Sherlock_DialogWindowTitle = 2131165258;
    public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131165259;
    public static final int TextAppearance_Sherlock_Light_Small = 2131165262;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131165253;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131165255;
    public static final int TextAppearance_Sherlock_Small = 2131165261;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131165242;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131165245;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131165246;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131165243;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131165244;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131165249;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131165250;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131165247;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131165248;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 2131165263;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131165257;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131165251;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131165252;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131165254;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131165256;
    /**
     * The seven Theme_Sherlock constants are consecutive, 2131165268 to 2131165274. By value they
     * run plain, Light, Light_DarkActionBar, NoActionBar, Light_NoActionBar, Dialog, Light_Dialog.
     */
    public static final int Theme_Sherlock = 2131165268;
    public static final int Theme_Sherlock_Dialog = 2131165273;
    public static final int Theme_Sherlock_Light = 2131165269;
    public static final int Theme_Sherlock_Light_DarkActionBar = 2131165270;
    public static final int Theme_Sherlock_Light_Dialog = 2131165274;
    public static final int Theme_Sherlock_Light_NoActionBar = 2131165272;
    public static final int Theme_Sherlock_NoActionBar = 2131165271;
    /**
     * Widget (2131165186) stands apart from the Widget_Sherlock_ families. Within those families,
     * a plain entry is usually followed by its Light form and then its Light Inverse form, as with
     * the ActionBar_TabView entries at 2131165193, 2131165194 and 2131165195.
     */
    public static final int Widget = 2131165186;
    public static final int Widget_Sherlock_ActionBar = 2131165188;
    public static final int Widget_Sherlock_ActionBar_Solid = 2131165189;
    public static final int Widget_Sherlock_ActionBar_TabBar = 2131165196;
    public static final int Widget_Sherlock_ActionBar_TabText = 2131165199;
    public static final int Widget_Sherlock_ActionBar_TabView = 2131165193;
    public static final int Widget_Sherlock_ActionButton = 2131165202;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 2131165204;
    public static final int Widget_Sherlock_ActionButton_Overflow = 2131165206;
    public static final int Widget_Sherlock_ActionMode = 2131165209;
    public static final int Widget_Sherlock_ActivityChooserView = 2131165217;
    public static final int Widget_Sherlock_Button_Small = 2131165219;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 2131165228;
    public static final int Widget_Sherlock_Light_ActionBar = 2131165190;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131165191;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131165192;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131165197;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131165198;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131165200;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131165201;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131165194;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131165195;
    public static final int Widget_Sherlock_Light_ActionButton = 2131165203;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131165205;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131165207;
    public static final int Widget_Sherlock_Light_ActionMode = 2131165210;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131165211;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 2131165218;
    public static final int Widget_Sherlock_Light_Button_Small = 2131165220;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131165229;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 2131165213;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 2131165226;
    public static final int Widget_Sherlock_Light_PopupMenu = 2131165215;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131165231;
    public static final int Widget_Sherlock_Light_ProgressBar = 2131165233;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131165235;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131165239;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131165223;
    public static final int Widget_Sherlock_ListPopupWindow = 2131165212;
    public static final int Widget_Sherlock_ListView_DropDown = 2131165225;
    public static final int Widget_Sherlock_PopupMenu = 2131165214;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131165230;
    public static final int Widget_Sherlock_ProgressBar = 2131165232;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131165234;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 2131165238;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131165222;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 2131165236;
    /**
     * button_normal (2131165309) sits below button_highlighted (2131165310). Together with
     * button_tab_curtain, tab_actionbar and button_player_control, they fill 2131165309 to
     * 2131165313, so tab_actionbar's value lies between two button_ entries.
     */
    public static final int button_highlighted = 2131165310;
    public static final int button_normal = 2131165309;
    public static final int button_player_control = 2131165313;
    public static final int button_tab_curtain = 2131165311;
    public static final int dialog = 2131165315;
    public static final int dialog_borderless = 2131165314;
    public static final int edit_text = 2131165317;
    /**
     * The 14 font_ constants are consecutive, 2131165275 to 2131165288, starting with
     * font_ginormous_pb and ending with font_small_pr, so the values rise as the size word in the
     * name shrinks.
     */
    public static final int font_enormous_pb = 2131165277;
    public static final int font_gigantic_pb = 2131165276;
    public static final int font_ginormous_pb = 2131165275;
    public static final int font_large_hr = 2131165282;
    public static final int font_large_pb = 2131165280;
    public static final int font_large_pr = 2131165279;
    public static final int font_large_sr = 2131165281;
    public static final int font_medium_hr = 2131165287;
    public static final int font_medium_pb = 2131165284;
    public static final int font_medium_pr = 2131165283;
    public static final int font_medium_sb = 2131165286;
    public static final int font_medium_sr = 2131165285;
    public static final int font_small_pr = 2131165288;
    public static final int font_very_large_pb = 2131165278;
    public static final int grid = 2131165316;
    /**
     * media_item_bitmap (2131165320) is the last lowercase entry by value, directly below
     * Fuugo_Theme_Base_ActionBar at 2131165321. Below it, dialog_borderless, dialog, grid,
     * edit_text, splash and player_control_seek_bar fill 2131165314 to 2131165319.
     */
    public static final int media_item_bitmap = 2131165320;
    public static final int player_control_seek_bar = 2131165319;
    public static final int splash = 2131165318;
    public static final int tab_actionbar = 2131165312;
    /**
     * The nine text_body_ constants, 2131165289 to 2131165297, run the opposite way to the font_
     * ones: text_body_small_pr is lowest and text_body_ginormous is highest. One family's value
     * therefore cannot be derived from the other's by a fixed offset.
     */
    public static final int text_body_enormous = 2131165295;
    public static final int text_body_gigantic = 2131165296;
    public static final int text_body_ginormous = 2131165297;
    public static final int text_body_large = 2131165293;
    public static final int text_body_medium_pb = 2131165291;
    public static final int text_body_medium_pr = 2131165290;
    public static final int text_body_medium_sr = 2131165292;
    public static final int text_body_small_pr = 2131165289;
    public static final int text_body_very_large = 2131165294;
    public static final int text_media_item_layout_4 = 2131165308;
    /**
     * text_section_header starts the text_section_ block at 2131165298, which ends with
     * text_section_item_description_promo_alt2 at 2131165307; text_media_item_layout_4 follows at
     * 2131165308.
     */
    public static final int text_section_header = 2131165298;
    public static final int text_section_item_description_large = 2131165300;
    public static final int text_section_item_description_medium = 2131165305;
    public static final int text_section_item_description_promo_alt2 = 2131165307;
    public static final int text_section_item_title_medium = 2131165302;
    public static final int text_section_item_title_medium_pb_alt2 = 2131165303;
    public static final int text_section_item_title_medium_sb_alt2 = 2131165304;
    public static final int text_section_item_title_promo_alt2 = 2131165306;
    public static final int text_section_item_title_small = 2131165301;
    public static final int text_section_item_title_very_large = 2131165299;
}
