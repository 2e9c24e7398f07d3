/*
 * Declares named int constants, grouped by name prefix, for other code to read as
 * DrawableIds.name. There are no methods and nothing changes once class initialization has
 * finished. Most fields get their value from a literal and so are constant variables. Four are
 * blank finals filled in by the static block at the end, and that changes how Java treats them.
 * Values are distinct and rise strictly in declaration order, with gaps in places, so a value
 * should be found by field name unless it sits in one of the contiguous runs described below.
 */
package app.res;

/**
 * Declared final, so no subclass can add or shadow fields, and every member is static, so callers
 * never need an instance. Java copies the values of literal-initialized static final ints into
 * each class that reads them when that class is compiled. After a value here changes, every class
 * that uses it must be recompiled, or it keeps the old number.
 */
public final class DrawableIds {
  /**
   * The first run is contiguous. Values climb by one per line from 2131165190 here to 2131165252
   * at abc_spinner_textfield_background_material. For example, abc_btn_check_material three lines
   * down is 2131165190 + 3 = 2131165193.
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
   * The value jumps from the previous field's 2131165252 to 2131165255, so 2131165253 and
   * 2131165254 belong to no field in this class. Any lookup that assumes adjacent names have
   * adjacent values goes wrong at this point.
   */
  public static final int abc_switch_thumb_material = 2131165255;
  public static final int abc_switch_track_mtrl_alpha = 2131165256;
  public static final int abc_tab_indicator_material = 2131165257;
  public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
  public static final int abc_text_cursor_material = 2131165259;
  /**
   * Another gap, from 2131165259 to 2131165263. No field here holds the values in between.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
  public static final int abc_textfield_default_mtrl_alpha = 2131165264;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
  public static final int abc_textfield_search_material = 2131165267;
  public static final int abc_vector_test = 2131165268;
  /**
   * The value jumps from 2131165268 to 2131165280. The eight btn_ fields that follow are
   * contiguous, 2131165280 through 2131165287.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165280;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165281;
  public static final int btn_checkbox_unchecked_mtrl = 2131165282;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165283;
  public static final int btn_radio_off_mtrl = 2131165284;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131165285;
  public static final int btn_radio_on_mtrl = 2131165286;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131165287;
  /**
   * Dark and light variants are usually adjacent, with dark first and light one higher, as here
   * with 2131165307 and 2131165308. This does not hold for every pair; see the ic_vol_type_speaker
   * fields.
   */
  public static final int ic_audiotrack_dark = 2131165307;
  public static final int ic_audiotrack_light = 2131165308;
  /**
   * Skips 2131165309, and ic_dialog_close_dark on the next line skips ahead to 2131165315.
   */
  public static final int ic_checked_checkbox = 2131165310;
  public static final int ic_dialog_close_dark = 2131165315;
  public static final int ic_dialog_close_light = 2131165316;
  /**
   * ic_group_collapse_00 to _15 run from 2131165320 to 2131165335 with no gaps, so frame n equals
   * 2131165320 + n; frame 07 is 2131165327. The expand frames continue straight on, with expand_00
   * one past collapse_15.
   */
  public static final int ic_group_collapse_00 = 2131165320;
  public static final int ic_group_collapse_01 = 2131165321;
  public static final int ic_group_collapse_02 = 2131165322;
  public static final int ic_group_collapse_03 = 2131165323;
  public static final int ic_group_collapse_04 = 2131165324;
  public static final int ic_group_collapse_05 = 2131165325;
  public static final int ic_group_collapse_06 = 2131165326;
  public static final int ic_group_collapse_07 = 2131165327;
  public static final int ic_group_collapse_08 = 2131165328;
  public static final int ic_group_collapse_09 = 2131165329;
  public static final int ic_group_collapse_10 = 2131165330;
  public static final int ic_group_collapse_11 = 2131165331;
  public static final int ic_group_collapse_12 = 2131165332;
  public static final int ic_group_collapse_13 = 2131165333;
  public static final int ic_group_collapse_14 = 2131165334;
  public static final int ic_group_collapse_15 = 2131165335;
  /**
   * ic_group_expand_n equals 2131165336 + n for n from 0 to 15, ending at 2131165351 for
   * expand_15. A frame index outside 0 to 15 has no field.
   */
  public static final int ic_group_expand_00 = 2131165336;
  public static final int ic_group_expand_01 = 2131165337;
  public static final int ic_group_expand_02 = 2131165338;
  public static final int ic_group_expand_03 = 2131165339;
  public static final int ic_group_expand_04 = 2131165340;
  public static final int ic_group_expand_05 = 2131165341;
  public static final int ic_group_expand_06 = 2131165342;
  public static final int ic_group_expand_07 = 2131165343;
  public static final int ic_group_expand_08 = 2131165344;
  public static final int ic_group_expand_09 = 2131165345;
  public static final int ic_group_expand_10 = 2131165346;
  public static final int ic_group_expand_11 = 2131165347;
  public static final int ic_group_expand_12 = 2131165348;
  public static final int ic_group_expand_13 = 2131165349;
  public static final int ic_group_expand_14 = 2131165350;
  public static final int ic_group_expand_15 = 2131165351;
  /**
   * After a gap from 2131165351, the media icons take 2131165357 to 2131165362 in adjacent
   * dark/light pairs.
   */
  public static final int ic_media_pause_dark = 2131165357;
  public static final int ic_media_pause_light = 2131165358;
  public static final int ic_media_play_dark = 2131165359;
  public static final int ic_media_play_light = 2131165360;
  public static final int ic_media_stop_dark = 2131165361;
  public static final int ic_media_stop_light = 2131165362;
  /**
   * The connected frames interleave dark and light: frame n dark is 2131165363 + 2n, and its light
   * twin is one more. For frame 12 that gives 2131165363 + 24 = 2131165387 for dark and 2131165388
   * for light, matching the fields below. The last frame, 30, gives 2131165423 and 2131165424.
   */
  public static final int ic_mr_button_connected_00_dark = 2131165363;
  public static final int ic_mr_button_connected_00_light = 2131165364;
  public static final int ic_mr_button_connected_01_dark = 2131165365;
  public static final int ic_mr_button_connected_01_light = 2131165366;
  public static final int ic_mr_button_connected_02_dark = 2131165367;
  public static final int ic_mr_button_connected_02_light = 2131165368;
  public static final int ic_mr_button_connected_03_dark = 2131165369;
  public static final int ic_mr_button_connected_03_light = 2131165370;
  public static final int ic_mr_button_connected_04_dark = 2131165371;
  public static final int ic_mr_button_connected_04_light = 2131165372;
  public static final int ic_mr_button_connected_05_dark = 2131165373;
  public static final int ic_mr_button_connected_05_light = 2131165374;
  public static final int ic_mr_button_connected_06_dark = 2131165375;
  public static final int ic_mr_button_connected_06_light = 2131165376;
  public static final int ic_mr_button_connected_07_dark = 2131165377;
  public static final int ic_mr_button_connected_07_light = 2131165378;
  public static final int ic_mr_button_connected_08_dark = 2131165379;
  public static final int ic_mr_button_connected_08_light = 2131165380;
  public static final int ic_mr_button_connected_09_dark = 2131165381;
  public static final int ic_mr_button_connected_09_light = 2131165382;
  public static final int ic_mr_button_connected_10_dark = 2131165383;
  public static final int ic_mr_button_connected_10_light = 2131165384;
  public static final int ic_mr_button_connected_11_dark = 2131165385;
  public static final int ic_mr_button_connected_11_light = 2131165386;
  public static final int ic_mr_button_connected_12_dark = 2131165387;
  public static final int ic_mr_button_connected_12_light = 2131165388;
  public static final int ic_mr_button_connected_13_dark = 2131165389;
  public static final int ic_mr_button_connected_13_light = 2131165390;
  public static final int ic_mr_button_connected_14_dark = 2131165391;
  public static final int ic_mr_button_connected_14_light = 2131165392;
  public static final int ic_mr_button_connected_15_dark = 2131165393;
  public static final int ic_mr_button_connected_15_light = 2131165394;
  public static final int ic_mr_button_connected_16_dark = 2131165395;
  public static final int ic_mr_button_connected_16_light = 2131165396;
  public static final int ic_mr_button_connected_17_dark = 2131165397;
  public static final int ic_mr_button_connected_17_light = 2131165398;
  public static final int ic_mr_button_connected_18_dark = 2131165399;
  public static final int ic_mr_button_connected_18_light = 2131165400;
  public static final int ic_mr_button_connected_19_dark = 2131165401;
  public static final int ic_mr_button_connected_19_light = 2131165402;
  public static final int ic_mr_button_connected_20_dark = 2131165403;
  public static final int ic_mr_button_connected_20_light = 2131165404;
  public static final int ic_mr_button_connected_21_dark = 2131165405;
  public static final int ic_mr_button_connected_21_light = 2131165406;
  public static final int ic_mr_button_connected_22_dark = 2131165407;
  public static final int ic_mr_button_connected_22_light = 2131165408;
  public static final int ic_mr_button_connected_23_dark = 2131165409;
  public static final int ic_mr_button_connected_23_light = 2131165410;
  public static final int ic_mr_button_connected_24_dark = 2131165411;
  public static final int ic_mr_button_connected_24_light = 2131165412;
  public static final int ic_mr_button_connected_25_dark = 2131165413;
  public static final int ic_mr_button_connected_25_light = 2131165414;
  public static final int ic_mr_button_connected_26_dark = 2131165415;
  public static final int ic_mr_button_connected_26_light = 2131165416;
  public static final int ic_mr_button_connected_27_dark = 2131165417;
  public static final int ic_mr_button_connected_27_light = 2131165418;
  public static final int ic_mr_button_connected_28_dark = 2131165419;
  public static final int ic_mr_button_connected_28_light = 2131165420;
  public static final int ic_mr_button_connected_29_dark = 2131165421;
  public static final int ic_mr_button_connected_29_light = 2131165422;
  public static final int ic_mr_button_connected_30_dark = 2131165423;
  public static final int ic_mr_button_connected_30_light = 2131165424;
  /**
   * The connecting frames start right after connected_30_light, at 2131165425, with the same
   * interleaving. Frame n dark is 2131165425 + 2n, so frame 30 dark is 2131165485 and its light
   * twin is 2131165486.
   */
  public static final int ic_mr_button_connecting_00_dark = 2131165425;
  public static final int ic_mr_button_connecting_00_light = 2131165426;
  public static final int ic_mr_button_connecting_01_dark = 2131165427;
  public static final int ic_mr_button_connecting_01_light = 2131165428;
  public static final int ic_mr_button_connecting_02_dark = 2131165429;
  public static final int ic_mr_button_connecting_02_light = 2131165430;
  public static final int ic_mr_button_connecting_03_dark = 2131165431;
  public static final int ic_mr_button_connecting_03_light = 2131165432;
  public static final int ic_mr_button_connecting_04_dark = 2131165433;
  public static final int ic_mr_button_connecting_04_light = 2131165434;
  public static final int ic_mr_button_connecting_05_dark = 2131165435;
  public static final int ic_mr_button_connecting_05_light = 2131165436;
  public static final int ic_mr_button_connecting_06_dark = 2131165437;
  public static final int ic_mr_button_connecting_06_light = 2131165438;
  public static final int ic_mr_button_connecting_07_dark = 2131165439;
  public static final int ic_mr_button_connecting_07_light = 2131165440;
  public static final int ic_mr_button_connecting_08_dark = 2131165441;
  public static final int ic_mr_button_connecting_08_light = 2131165442;
  public static final int ic_mr_button_connecting_09_dark = 2131165443;
  public static final int ic_mr_button_connecting_09_light = 2131165444;
  public static final int ic_mr_button_connecting_10_dark = 2131165445;
  public static final int ic_mr_button_connecting_10_light = 2131165446;
  public static final int ic_mr_button_connecting_11_dark = 2131165447;
  public static final int ic_mr_button_connecting_11_light = 2131165448;
  public static final int ic_mr_button_connecting_12_dark = 2131165449;
  public static final int ic_mr_button_connecting_12_light = 2131165450;
  public static final int ic_mr_button_connecting_13_dark = 2131165451;
  public static final int ic_mr_button_connecting_13_light = 2131165452;
  public static final int ic_mr_button_connecting_14_dark = 2131165453;
  public static final int ic_mr_button_connecting_14_light = 2131165454;
  public static final int ic_mr_button_connecting_15_dark = 2131165455;
  public static final int ic_mr_button_connecting_15_light = 2131165456;
  public static final int ic_mr_button_connecting_16_dark = 2131165457;
  public static final int ic_mr_button_connecting_16_light = 2131165458;
  public static final int ic_mr_button_connecting_17_dark = 2131165459;
  public static final int ic_mr_button_connecting_17_light = 2131165460;
  public static final int ic_mr_button_connecting_18_dark = 2131165461;
  public static final int ic_mr_button_connecting_18_light = 2131165462;
  public static final int ic_mr_button_connecting_19_dark = 2131165463;
  public static final int ic_mr_button_connecting_19_light = 2131165464;
  public static final int ic_mr_button_connecting_20_dark = 2131165465;
  public static final int ic_mr_button_connecting_20_light = 2131165466;
  public static final int ic_mr_button_connecting_21_dark = 2131165467;
  public static final int ic_mr_button_connecting_21_light = 2131165468;
  public static final int ic_mr_button_connecting_22_dark = 2131165469;
  public static final int ic_mr_button_connecting_22_light = 2131165470;
  public static final int ic_mr_button_connecting_23_dark = 2131165471;
  public static final int ic_mr_button_connecting_23_light = 2131165472;
  public static final int ic_mr_button_connecting_24_dark = 2131165473;
  public static final int ic_mr_button_connecting_24_light = 2131165474;
  public static final int ic_mr_button_connecting_25_dark = 2131165475;
  public static final int ic_mr_button_connecting_25_light = 2131165476;
  public static final int ic_mr_button_connecting_26_dark = 2131165477;
  public static final int ic_mr_button_connecting_26_light = 2131165478;
  public static final int ic_mr_button_connecting_27_dark = 2131165479;
  public static final int ic_mr_button_connecting_27_light = 2131165480;
  public static final int ic_mr_button_connecting_28_dark = 2131165481;
  public static final int ic_mr_button_connecting_28_light = 2131165482;
  public static final int ic_mr_button_connecting_29_dark = 2131165483;
  public static final int ic_mr_button_connecting_29_light = 2131165484;
  public static final int ic_mr_button_connecting_30_dark = 2131165485;
  public static final int ic_mr_button_connecting_30_light = 2131165486;
  /**
   * Continues straight on from connecting_30_light with no gap, rising by one per line from
   * 2131165487 to 2131165491 at ic_mr_button_grey.
   */
  public static final int ic_mr_button_disabled_dark = 2131165487;
  public static final int ic_mr_button_disabled_light = 2131165488;
  public static final int ic_mr_button_disconnected_dark = 2131165489;
  public static final int ic_mr_button_disconnected_light = 2131165490;
  public static final int ic_mr_button_grey = 2131165491;
  /**
   * Gap from 2131165491 to 2131165504. The ic_vol fields then run contiguously up to 2131165512 at
   * ic_vol_unmute.
   */
  public static final int ic_unchecked_checkbox = 2131165504;
  public static final int ic_vol_mute = 2131165505;
  /**
   * Here dark and light are not adjacent. speaker_dark is 2131165506 and speaker_light is
   * 2131165509, with the two group variants in between. For this name the light value cannot be
   * found as dark + 1.
   */
  public static final int ic_vol_type_speaker_dark = 2131165506;
  public static final int ic_vol_type_speaker_group_dark = 2131165507;
  public static final int ic_vol_type_speaker_group_light = 2131165508;
  public static final int ic_vol_type_speaker_light = 2131165509;
  /**
   * The tv pair is adjacent again, 2131165510 for dark and 2131165511 for light.
   */
  public static final int ic_vol_type_tv_dark = 2131165510;
  public static final int ic_vol_type_tv_light = 2131165511;
  public static final int ic_vol_unmute = 2131165512;
  /**
   * Gap from 2131165512 to 2131165534. From here to mr_vol_type_audiotrack_light at 2131165561 the
   * values are contiguous, once the four blank finals get their values from the static block.
   */
  public static final int mr_button_connected_dark = 2131165534;
  public static final int mr_button_connected_light = 2131165535;
  public static final int mr_button_connecting_dark = 2131165536;
  public static final int mr_button_connecting_light = 2131165537;
  public static final int mr_button_dark = 2131165538;
  public static final int mr_button_dark_static = 2131165539;
  public static final int mr_button_light = 2131165540;
  public static final int mr_button_light_static = 2131165541;
  /**
   * A blank final: it has no initializer here and gets 2131165542 in the static block, the one
   * value between mr_button_light_static and mr_cast_group_seekbar_track. Because it is not a
   * constant variable, it cannot serve as a case label in a switch. Readers fetch it from this
   * class at run time instead of carrying a copied number, which also triggers this class's
   * initialization on first use.
   */
  public static final int mr_cast_checkbox;
  public static final int mr_cast_group_seekbar_track = 2131165543;
  /**
   * A blank final like mr_cast_checkbox. The static block sets it to 2131165544, between its
   * neighbours' 2131165543 and 2131165545, with the same switch-label limit.
   */
  public static final int mr_cast_mute_button;
  public static final int mr_cast_route_seekbar_track = 2131165545;
  public static final int mr_cast_stop = 2131165546;
  public static final int mr_cast_thumb = 2131165547;
  public static final int mr_dialog_close_dark = 2131165548;
  public static final int mr_dialog_close_light = 2131165549;
  public static final int mr_dialog_material_background_dark = 2131165550;
  public static final int mr_dialog_material_background_light = 2131165551;
  /**
   * This field and mr_group_expand are blank finals set to 2131165552 and 2131165553 in the static
   * block. They fill the slot between mr_dialog_material_background_light and mr_media_pause_dark.
   */
  public static final int mr_group_collapse;
  public static final int mr_group_expand;
  public static final int mr_media_pause_dark = 2131165554;
  public static final int mr_media_pause_light = 2131165555;
  public static final int mr_media_play_dark = 2131165556;
  public static final int mr_media_play_light = 2131165557;
  public static final int mr_media_stop_dark = 2131165558;
  public static final int mr_media_stop_light = 2131165559;
  public static final int mr_vol_type_audiotrack_dark = 2131165560;
  public static final int mr_vol_type_audiotrack_light = 2131165561;
  /**
   * Gap from 2131165561 to 2131165572. The notification fields then rise by one each, up to
   * 2131165583 at notify_panel_notification_icon_bg.
   */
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
   * The last two values, 2131165603 and 2131165604, are the highest in the class and follow a gap
   * from 2131165583.
   */
  public static final int tooltip_frame_dark = 2131165603;
  public static final int tooltip_frame_light = 2131165604;

  static {
    // Java requires each blank static final to be assigned exactly once before class
    // initialization completes. Dropping any of these four lines is a compile error, and so is
    // assigning one of them a second time. The assignments are independent and none reads another
    // field, so their order does not matter.
    mr_cast_checkbox = 2131165542;
    mr_cast_mute_button = 2131165544;
    mr_group_collapse = 2131165552;
    mr_group_expand = 2131165553;
  }

}
