/*
 * Defines a fixed table of named int constants, one public static final field per name, which
 * other code reads directly as DrawableIds.name. Most fields get their value in the declaration,
 * which makes them compile-time constants. Seven are declared without a value and assigned in the
 * static block at the end. Fields are sorted by name, and their values rise strictly in that same
 * order with no value repeated, counting the seven assigned later. The class has no methods and no
 * mutable state, so the only ordering that matters is ordinary class initialization.
 */
package app.ui.drawable;

/**
 * The class is final, so it cannot be extended. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance adds nothing because every member is static.
 */
public final class DrawableIds {
    /**
     * From here down to abc_spinner_textfield_background_material, the values step by exactly one:
     * 63 consecutive fields hold 2131165190 through 2131165252. A new field placed in this run
     * would need a value that does not collide with its neighbours.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    /**
     * From this field on, values still ascend but not always by one. This field takes 2131165255,
     * three above the field just before it, so sorted order is kept without every integer being
     * used.
     */
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    /**
     * A field with a constant initializer, like this one, is a constant variable. Other classes
     * compiled against it copy the number into their own bytecode, so changing the value here does
     * not reach them until they are recompiled.
     */
    public static final int avd_hide_password = 2131165271;
    public static final int avd_show_password = 2131165272;
    public static final int btn_checkbox_checked_mtrl = 2131165280;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165281;
    public static final int btn_checkbox_unchecked_mtrl = 2131165282;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165283;
    public static final int btn_radio_off_mtrl = 2131165284;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165285;
    public static final int btn_radio_on_mtrl = 2131165286;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165287;
    public static final int design_bottom_navigation_item_background = 2131165293;
    public static final int design_fab_background = 2131165294;
    public static final int design_ic_visibility = 2131165295;
    public static final int design_ic_visibility_off = 2131165296;
    /**
     * This field is a blank final. The static block gives it 2131165297, which falls between
     * design_ic_visibility_off (2131165296) and design_snackbar_background (2131165298), so the
     * rising order still holds. Because it has no initializer, it is not a constant expression:
     * other classes read it at run time, and it cannot appear as a switch case label.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131165298;
    public static final int ic_clock_black_24dp = 2131165312;
    public static final int ic_keyboard_black_24dp = 2131165355;
    public static final int ic_mtrl_checked_circle = 2131165492;
    public static final int ic_mtrl_chip_checked_black = 2131165493;
    public static final int ic_mtrl_chip_checked_circle = 2131165494;
    public static final int ic_mtrl_chip_close_circle = 2131165495;
    public static final int material_cursor_drawable = 2131165522;
    /**
     * This is another blank final, assigned 2131165523 later. That value sits between
     * material_cursor_drawable (2131165522) and material_ic_clear_black_24dp (2131165524).
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131165524;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165526;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165527;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165528;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165529;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165530;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165531;
    public static final int mtrl_dialog_background = 2131165562;
    /**
     * This field and the next are both set in the static block, to 2131165563 and 2131165564.
     * Together they fill the span between mtrl_dialog_background (2131165562) and
     * mtrl_ic_arrow_drop_up (2131165565).
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131165565;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131165567;
    public static final int mtrl_popupmenu_background = 2131165568;
    public static final int mtrl_popupmenu_background_dark = 2131165569;
    public static final int mtrl_tabs_default_indicator = 2131165570;
    /**
     * This field is assigned 2131165571 in the static block. That value comes directly after
     * mtrl_tabs_default_indicator (2131165570) and directly before notification_action_background
     * (2131165572).
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 2131165572;
    public static final int notification_bg = 2131165573;
    public static final int notification_bg_low = 2131165574;
    public static final int notification_bg_low_normal = 2131165575;
    public static final int notification_bg_low_pressed = 2131165576;
    public static final int notification_bg_normal = 2131165577;
    public static final int notification_bg_normal_pressed = 2131165578;
    public static final int notification_icon_background = 2131165579;
    public static final int notification_template_icon_bg = 2131165580;
    public static final int notification_template_icon_low_bg = 2131165581;
    public static final int notification_tile_bg = 2131165582;
    public static final int notify_panel_notification_icon_bg = 2131165583;
    /**
     * This value is 17 above notify_panel_notification_icon_bg (2131165583), so the values keep
     * ascending with a wider step.
     */
    public static final int test_custom_background = 2131165601;
    public static final int tooltip_frame_dark = 2131165603;
    public static final int tooltip_frame_light = 2131165604;

    static {
        // Java requires each blank final declared above to be assigned exactly once here. Adding a
        // blank final without a line in this block, or assigning one twice, fails to compile.
        // Until this block runs the fields read 0, but class initialization completes it before
        // any outside code sees them.
        design_password_eye = 2131165297;
        material_ic_calendar_black_24dp = 2131165523;
        material_ic_edit_black_24dp = 2131165525;
        mtrl_dropdown_arrow = 2131165563;
        mtrl_ic_arrow_drop_down = 2131165564;
        mtrl_ic_cancel = 2131165566;
        // This is the last of the seven deferred assignments. After this line every field of the
        // class holds its final value.
        navigation_empty_icon = 2131165571;
    }
}
