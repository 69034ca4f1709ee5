/*
 * Holds a flat table of named int constants, one per drawable-style name, with no methods and no
 * state beyond these compile-time values. Every value shares the high sixteen bits 0x7f08 and
 * differs only in the low sixteen bits. The low bits rise strictly from 0x0007 to 0x035d in
 * declaration order, so no two names share a value. Callers read the fields directly; since each
 * is a constant variable, javac copies its value into every caller at compile time, and an edit
 * here reaches a caller only when that caller is recompiled too.
 */
package g.m;

/**
 * Final with only static final fields, so it cannot be subclassed and its members need no
 * instance; because each value is a constant expression the fields can serve as switch case
 * labels, and the strictly rising values mean such a switch never meets a duplicate label.
 */
public final class Drawables {
    /**
     * As a signed int this is 2131230727, the form it takes when printed in decimal; every value
     * here stays below 0x80000000, so all are positive and ordinary signed comparisons order them
     * the same way as their hex digits.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    /**
     * The low half skips 0x000b after this value, so code that steps from here by adding one lands
     * on abc_btn_check_to_on_mtrl_000 at 0x000c rather than on any name in between.
     */
    public static final int abc_btn_check_material = 0x7f08000a;
    /**
     * The _000 and _015 pair sit on neighbouring values 0x000c and 0x000d, so the suffix number is
     * not an offset: _015 is this value plus one, not plus fifteen.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    /**
     * Same layout as the check pair above: _000 at 0x0012 and _015 at 0x0013, with 0x0011 taken by
     * no name between abc_btn_radio_material and this entry.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * The switch pair uses five-digit suffixes 00001 and 00012 yet occupies consecutive values
     * 0x0014 and 0x0015, so here too the suffix is not added to any base.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    /**
     * The star set runs full 16dp, 36dp and 48dp at 0x0028 to 0x002a, then half 16dp, 36dp and
     * 48dp at 0x002b to 0x002d, so the half variant of a size is its full variant plus three; for
     * 36dp, 0x0029 + 3 = 0x002c.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * Last name with the abc_ prefix; the next constant jumps to 0x016f, so the 274 values from
     * 0x7f08005d through 0x7f08016e belong to no name in this table, and the abc_ group is bounded
     * by 0x0007 and 0x005c.
     */
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * Dark and light variants of one icon often sit on consecutive values with dark first, as here
     * at 0x016f and 0x0170, but the table does not keep this for every pair; the speaker icons
     * further down break it.
     */
    public static final int ic_audiotrack_dark = 0x7f08016f;
    public static final int ic_audiotrack_light = 0x7f080170;
    /**
     * Values rise with the alphabetical order of the names throughout the table, so related images
     * need not be neighbours: this checked checkbox is 0x0182 while ic_unchecked_checkbox is
     * 0x029a.
     */
    public static final int ic_checked_checkbox = 0x7f080182;
    public static final int ic_dialog_close_dark = 0x7f08019f;
    public static final int ic_dialog_close_light = 0x7f0801a0;
    /**
     * Sixteen collapse frames _00 to _15 fill 0x01b9 through 0x01c8 with no gap, so frame n is
     * 0x7f0801b9 + n; for n = 7 that gives 0x7f0801c0, which matches ic_group_collapse_07.
     */
    public static final int ic_group_collapse_00 = 0x7f0801b9;
    public static final int ic_group_collapse_01 = 0x7f0801ba;
    public static final int ic_group_collapse_02 = 0x7f0801bb;
    public static final int ic_group_collapse_03 = 0x7f0801bc;
    public static final int ic_group_collapse_04 = 0x7f0801bd;
    public static final int ic_group_collapse_05 = 0x7f0801be;
    public static final int ic_group_collapse_06 = 0x7f0801bf;
    public static final int ic_group_collapse_07 = 0x7f0801c0;
    public static final int ic_group_collapse_08 = 0x7f0801c1;
    public static final int ic_group_collapse_09 = 0x7f0801c2;
    public static final int ic_group_collapse_10 = 0x7f0801c3;
    public static final int ic_group_collapse_11 = 0x7f0801c4;
    public static final int ic_group_collapse_12 = 0x7f0801c5;
    public static final int ic_group_collapse_13 = 0x7f0801c6;
    public static final int ic_group_collapse_14 = 0x7f0801c7;
    public static final int ic_group_collapse_15 = 0x7f0801c8;
    /**
     * The expand frames follow the last collapse frame directly and are contiguous too, so frame n
     * is 0x7f0801c9 + n; n = 10 gives 0x7f0801d3, the value of ic_group_expand_10. Expand frame n
     * also equals collapse frame n plus sixteen.
     */
    public static final int ic_group_expand_00 = 0x7f0801c9;
    public static final int ic_group_expand_01 = 0x7f0801ca;
    public static final int ic_group_expand_02 = 0x7f0801cb;
    public static final int ic_group_expand_03 = 0x7f0801cc;
    public static final int ic_group_expand_04 = 0x7f0801cd;
    public static final int ic_group_expand_05 = 0x7f0801ce;
    public static final int ic_group_expand_06 = 0x7f0801cf;
    public static final int ic_group_expand_07 = 0x7f0801d0;
    public static final int ic_group_expand_08 = 0x7f0801d1;
    public static final int ic_group_expand_09 = 0x7f0801d2;
    public static final int ic_group_expand_10 = 0x7f0801d3;
    public static final int ic_group_expand_11 = 0x7f0801d4;
    public static final int ic_group_expand_12 = 0x7f0801d5;
    public static final int ic_group_expand_13 = 0x7f0801d6;
    public static final int ic_group_expand_14 = 0x7f0801d7;
    public static final int ic_group_expand_15 = 0x7f0801d8;
    /**
     * Pause, play and stop each come as a dark value followed by its light value one higher,
     * filling 0x01e2 to 0x01e7 without gaps.
     */
    public static final int ic_media_pause_dark = 0x7f0801e2;
    public static final int ic_media_pause_light = 0x7f0801e3;
    public static final int ic_media_play_dark = 0x7f0801e4;
    public static final int ic_media_play_light = 0x7f0801e5;
    public static final int ic_media_stop_dark = 0x7f0801e6;
    public static final int ic_media_stop_light = 0x7f0801e7;
    /**
     * Thirty-one connected frames, _00 to _30, each in dark then light, fill 0x01f0 through 0x022d
     * without gaps, so dark frame n is 0x7f0801f0 + 2n and its light frame is one more; for n =
     * 10, dark is 0x1f0 + 0x14 = 0x204 and light is 0x205, matching the listed values.
     */
    public static final int ic_mr_button_connected_00_dark = 0x7f0801f0;
    public static final int ic_mr_button_connected_00_light = 0x7f0801f1;
    public static final int ic_mr_button_connected_01_dark = 0x7f0801f2;
    public static final int ic_mr_button_connected_01_light = 0x7f0801f3;
    public static final int ic_mr_button_connected_02_dark = 0x7f0801f4;
    public static final int ic_mr_button_connected_02_light = 0x7f0801f5;
    public static final int ic_mr_button_connected_03_dark = 0x7f0801f6;
    public static final int ic_mr_button_connected_03_light = 0x7f0801f7;
    public static final int ic_mr_button_connected_04_dark = 0x7f0801f8;
    public static final int ic_mr_button_connected_04_light = 0x7f0801f9;
    public static final int ic_mr_button_connected_05_dark = 0x7f0801fa;
    public static final int ic_mr_button_connected_05_light = 0x7f0801fb;
    public static final int ic_mr_button_connected_06_dark = 0x7f0801fc;
    public static final int ic_mr_button_connected_06_light = 0x7f0801fd;
    public static final int ic_mr_button_connected_07_dark = 0x7f0801fe;
    public static final int ic_mr_button_connected_07_light = 0x7f0801ff;
    public static final int ic_mr_button_connected_08_dark = 0x7f080200;
    public static final int ic_mr_button_connected_08_light = 0x7f080201;
    public static final int ic_mr_button_connected_09_dark = 0x7f080202;
    public static final int ic_mr_button_connected_09_light = 0x7f080203;
    public static final int ic_mr_button_connected_10_dark = 0x7f080204;
    public static final int ic_mr_button_connected_10_light = 0x7f080205;
    public static final int ic_mr_button_connected_11_dark = 0x7f080206;
    public static final int ic_mr_button_connected_11_light = 0x7f080207;
    public static final int ic_mr_button_connected_12_dark = 0x7f080208;
    public static final int ic_mr_button_connected_12_light = 0x7f080209;
    public static final int ic_mr_button_connected_13_dark = 0x7f08020a;
    public static final int ic_mr_button_connected_13_light = 0x7f08020b;
    public static final int ic_mr_button_connected_14_dark = 0x7f08020c;
    public static final int ic_mr_button_connected_14_light = 0x7f08020d;
    public static final int ic_mr_button_connected_15_dark = 0x7f08020e;
    public static final int ic_mr_button_connected_15_light = 0x7f08020f;
    public static final int ic_mr_button_connected_16_dark = 0x7f080210;
    public static final int ic_mr_button_connected_16_light = 0x7f080211;
    public static final int ic_mr_button_connected_17_dark = 0x7f080212;
    public static final int ic_mr_button_connected_17_light = 0x7f080213;
    public static final int ic_mr_button_connected_18_dark = 0x7f080214;
    public static final int ic_mr_button_connected_18_light = 0x7f080215;
    public static final int ic_mr_button_connected_19_dark = 0x7f080216;
    public static final int ic_mr_button_connected_19_light = 0x7f080217;
    public static final int ic_mr_button_connected_20_dark = 0x7f080218;
    public static final int ic_mr_button_connected_20_light = 0x7f080219;
    public static final int ic_mr_button_connected_21_dark = 0x7f08021a;
    public static final int ic_mr_button_connected_21_light = 0x7f08021b;
    public static final int ic_mr_button_connected_22_dark = 0x7f08021c;
    public static final int ic_mr_button_connected_22_light = 0x7f08021d;
    public static final int ic_mr_button_connected_23_dark = 0x7f08021e;
    public static final int ic_mr_button_connected_23_light = 0x7f08021f;
    public static final int ic_mr_button_connected_24_dark = 0x7f080220;
    public static final int ic_mr_button_connected_24_light = 0x7f080221;
    public static final int ic_mr_button_connected_25_dark = 0x7f080222;
    public static final int ic_mr_button_connected_25_light = 0x7f080223;
    public static final int ic_mr_button_connected_26_dark = 0x7f080224;
    public static final int ic_mr_button_connected_26_light = 0x7f080225;
    public static final int ic_mr_button_connected_27_dark = 0x7f080226;
    public static final int ic_mr_button_connected_27_light = 0x7f080227;
    public static final int ic_mr_button_connected_28_dark = 0x7f080228;
    public static final int ic_mr_button_connected_28_light = 0x7f080229;
    public static final int ic_mr_button_connected_29_dark = 0x7f08022a;
    public static final int ic_mr_button_connected_29_light = 0x7f08022b;
    /**
     * Frame 30 closes the connected run: 0x1f0 + 2 × 30 = 0x1f0 + 0x3c = 0x22c for dark and 0x22d
     * for light, which makes 62 constants in the run.
     */
    public static final int ic_mr_button_connected_30_dark = 0x7f08022c;
    public static final int ic_mr_button_connected_30_light = 0x7f08022d;
    /**
     * The connecting frames start right after connected frame 30 and use the same stride of two,
     * so dark frame n is 0x7f08022e + 2n and light adds one; n = 30 gives 0x22e + 0x3c = 0x26a,
     * the value of ic_mr_button_connecting_30_dark. Deriving frames this way relies on the values
     * staying exactly as listed, which nothing in this class checks.
     */
    public static final int ic_mr_button_connecting_00_dark = 0x7f08022e;
    public static final int ic_mr_button_connecting_00_light = 0x7f08022f;
    public static final int ic_mr_button_connecting_01_dark = 0x7f080230;
    public static final int ic_mr_button_connecting_01_light = 0x7f080231;
    public static final int ic_mr_button_connecting_02_dark = 0x7f080232;
    public static final int ic_mr_button_connecting_02_light = 0x7f080233;
    public static final int ic_mr_button_connecting_03_dark = 0x7f080234;
    public static final int ic_mr_button_connecting_03_light = 0x7f080235;
    public static final int ic_mr_button_connecting_04_dark = 0x7f080236;
    public static final int ic_mr_button_connecting_04_light = 0x7f080237;
    public static final int ic_mr_button_connecting_05_dark = 0x7f080238;
    public static final int ic_mr_button_connecting_05_light = 0x7f080239;
    public static final int ic_mr_button_connecting_06_dark = 0x7f08023a;
    public static final int ic_mr_button_connecting_06_light = 0x7f08023b;
    public static final int ic_mr_button_connecting_07_dark = 0x7f08023c;
    public static final int ic_mr_button_connecting_07_light = 0x7f08023d;
    public static final int ic_mr_button_connecting_08_dark = 0x7f08023e;
    public static final int ic_mr_button_connecting_08_light = 0x7f08023f;
    public static final int ic_mr_button_connecting_09_dark = 0x7f080240;
    public static final int ic_mr_button_connecting_09_light = 0x7f080241;
    public static final int ic_mr_button_connecting_10_dark = 0x7f080242;
    public static final int ic_mr_button_connecting_10_light = 0x7f080243;
    public static final int ic_mr_button_connecting_11_dark = 0x7f080244;
    public static final int ic_mr_button_connecting_11_light = 0x7f080245;
    public static final int ic_mr_button_connecting_12_dark = 0x7f080246;
    public static final int ic_mr_button_connecting_12_light = 0x7f080247;
    public static final int ic_mr_button_connecting_13_dark = 0x7f080248;
    public static final int ic_mr_button_connecting_13_light = 0x7f080249;
    public static final int ic_mr_button_connecting_14_dark = 0x7f08024a;
    public static final int ic_mr_button_connecting_14_light = 0x7f08024b;
    public static final int ic_mr_button_connecting_15_dark = 0x7f08024c;
    public static final int ic_mr_button_connecting_15_light = 0x7f08024d;
    public static final int ic_mr_button_connecting_16_dark = 0x7f08024e;
    public static final int ic_mr_button_connecting_16_light = 0x7f08024f;
    public static final int ic_mr_button_connecting_17_dark = 0x7f080250;
    public static final int ic_mr_button_connecting_17_light = 0x7f080251;
    public static final int ic_mr_button_connecting_18_dark = 0x7f080252;
    public static final int ic_mr_button_connecting_18_light = 0x7f080253;
    public static final int ic_mr_button_connecting_19_dark = 0x7f080254;
    public static final int ic_mr_button_connecting_19_light = 0x7f080255;
    public static final int ic_mr_button_connecting_20_dark = 0x7f080256;
    public static final int ic_mr_button_connecting_20_light = 0x7f080257;
    public static final int ic_mr_button_connecting_21_dark = 0x7f080258;
    public static final int ic_mr_button_connecting_21_light = 0x7f080259;
    public static final int ic_mr_button_connecting_22_dark = 0x7f08025a;
    public static final int ic_mr_button_connecting_22_light = 0x7f08025b;
    public static final int ic_mr_button_connecting_23_dark = 0x7f08025c;
    public static final int ic_mr_button_connecting_23_light = 0x7f08025d;
    public static final int ic_mr_button_connecting_24_dark = 0x7f08025e;
    public static final int ic_mr_button_connecting_24_light = 0x7f08025f;
    public static final int ic_mr_button_connecting_25_dark = 0x7f080260;
    public static final int ic_mr_button_connecting_25_light = 0x7f080261;
    public static final int ic_mr_button_connecting_26_dark = 0x7f080262;
    public static final int ic_mr_button_connecting_26_light = 0x7f080263;
    public static final int ic_mr_button_connecting_27_dark = 0x7f080264;
    public static final int ic_mr_button_connecting_27_light = 0x7f080265;
    public static final int ic_mr_button_connecting_28_dark = 0x7f080266;
    public static final int ic_mr_button_connecting_28_light = 0x7f080267;
    public static final int ic_mr_button_connecting_29_dark = 0x7f080268;
    public static final int ic_mr_button_connecting_29_light = 0x7f080269;
    public static final int ic_mr_button_connecting_30_dark = 0x7f08026a;
    public static final int ic_mr_button_connecting_30_light = 0x7f08026b;
    /**
     * After the two animated runs come single disabled, disconnected and grey states at 0x026c to
     * 0x0270, outside the frame arithmetic of the runs above.
     */
    public static final int ic_mr_button_disabled_dark = 0x7f08026c;
    public static final int ic_mr_button_disabled_light = 0x7f08026d;
    public static final int ic_mr_button_disconnected_dark = 0x7f08026e;
    public static final int ic_mr_button_disconnected_light = 0x7f08026f;
    public static final int ic_mr_button_grey = 0x7f080270;
    public static final int ic_unchecked_checkbox = 0x7f08029a;
    public static final int ic_vol_mute = 0x7f08029c;
    /**
     * Dark and light are not neighbours here: speaker_dark is 0x029d but speaker_light is 0x02a0,
     * with the speaker group pair at 0x029e and 0x029f between them, so taking dark plus one
     * yields the speaker group dark name instead.
     */
    public static final int ic_vol_type_speaker_dark = 0x7f08029d;
    public static final int ic_vol_type_speaker_group_dark = 0x7f08029e;
    public static final int ic_vol_type_speaker_group_light = 0x7f08029f;
    public static final int ic_vol_type_speaker_light = 0x7f0802a0;
    /**
     * The tv pair returns to the dark-then-light neighbour layout at 0x02a1 and 0x02a2.
     */
    public static final int ic_vol_type_tv_dark = 0x7f0802a1;
    public static final int ic_vol_type_tv_light = 0x7f0802a2;
    public static final int ic_vol_unmute = 0x7f0802a3;
    /**
     * The mr_button set holds connected and connecting in dark and light at 0x02dc to 0x02df, then
     * the plain dark, dark static, light and light static names at 0x02e0 to 0x02e3.
     */
    public static final int mr_button_connected_dark = 0x7f0802dc;
    public static final int mr_button_connected_light = 0x7f0802dd;
    public static final int mr_button_connecting_dark = 0x7f0802de;
    public static final int mr_button_connecting_light = 0x7f0802df;
    public static final int mr_button_dark = 0x7f0802e0;
    public static final int mr_button_dark_static = 0x7f0802e1;
    public static final int mr_button_light = 0x7f0802e2;
    public static final int mr_button_light_static = 0x7f0802e3;
    /**
     * The mr_cast names occupy 0x02e4 to 0x02e9 with no dark or light split, unlike most mr_
     * entries around them.
     */
    public static final int mr_cast_checkbox = 0x7f0802e4;
    public static final int mr_cast_group_seekbar_track = 0x7f0802e5;
    public static final int mr_cast_mute_button = 0x7f0802e6;
    public static final int mr_cast_route_seekbar_track = 0x7f0802e7;
    public static final int mr_cast_stop = 0x7f0802e8;
    public static final int mr_cast_thumb = 0x7f0802e9;
    /**
     * From here to mr_vol_type_audiotrack_light the mr_ names alternate dark then light on
     * consecutive values, 0x02ea through 0x02f7.
     */
    public static final int mr_dialog_close_dark = 0x7f0802ea;
    public static final int mr_dialog_close_light = 0x7f0802eb;
    public static final int mr_dialog_material_background_dark = 0x7f0802ec;
    public static final int mr_dialog_material_background_light = 0x7f0802ed;
    public static final int mr_group_collapse = 0x7f0802ee;
    public static final int mr_group_expand = 0x7f0802ef;
    public static final int mr_media_pause_dark = 0x7f0802f0;
    public static final int mr_media_pause_light = 0x7f0802f1;
    public static final int mr_media_play_dark = 0x7f0802f2;
    public static final int mr_media_play_light = 0x7f0802f3;
    public static final int mr_media_stop_dark = 0x7f0802f4;
    public static final int mr_media_stop_light = 0x7f0802f5;
    public static final int mr_vol_type_audiotrack_dark = 0x7f0802f6;
    public static final int mr_vol_type_audiotrack_light = 0x7f0802f7;
    /**
     * The notification names start at 0x0300, leaving 0x02f8 to 0x02ff to no name here; 0x0308 is
     * also skipped between notification_icon_background and notification_template_icon_bg.
     */
    public static final int notification_action_background = 0x7f080300;
    public static final int notification_bg = 0x7f080301;
    public static final int notification_bg_low = 0x7f080302;
    public static final int notification_bg_low_normal = 0x7f080303;
    public static final int notification_bg_low_pressed = 0x7f080304;
    public static final int notification_bg_normal = 0x7f080305;
    public static final int notification_bg_normal_pressed = 0x7f080306;
    public static final int notification_icon_background = 0x7f080307;
    public static final int notification_template_icon_bg = 0x7f080309;
    public static final int notification_template_icon_low_bg = 0x7f08030a;
    public static final int notification_tile_bg = 0x7f08030b;
    public static final int notify_panel_notification_icon_bg = 0x7f08030c;
    /**
     * The final pair, 0x035c and 0x035d, holds the largest value in the table, so every constant
     * here lies within 0x7f080007 to 0x7f08035d inclusive, though not every value inside that
     * range is taken.
     */
    public static final int tooltip_frame_dark = 0x7f08035c;
    public static final int tooltip_frame_light = 0x7f08035d;
}
