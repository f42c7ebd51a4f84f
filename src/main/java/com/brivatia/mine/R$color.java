/*
 * Maps color resource names to the integer IDs that Android code passes to Resources or
 * ContextCompat to look up a color; nothing here computes or holds a color value itself. Each of
 * the 328 fields is a public static final int with a constant initializer, so the Java compiler
 * copies the number into every class that reads it, and no field is read through this class at run
 * time. All IDs share the high bytes 0x7f05 and rise in the same order as the ASCII sort of the
 * field names, with a few index values left without a field. There are no methods and no mutable
 * state, so there is no call order to keep.
 */
package com.brivatia.mine;

/**
 * The class is final and declares only constants, so it is used through static access such as
 * R$color.white and an instance would carry nothing. Because every field is a compile-time
 * constant, changing a number here affects only classes compiled after the change; a class
 * compiled earlier keeps the old number inlined in its bytecode. Each value is a resource ID, not
 * a color: a method that expects an ARGB int will accept one without complaint, since both are
 * int, but it will draw a wrong color unless the ID is first resolved through Resources.
 */
public final class R$color {
    /**
     * Android resource IDs have a well-known layout: the top byte is the package (0x7f for an
     * app's own resources), the next byte is the resource type, and the low 16 bits are the entry
     * index. This field gets index 0 because its name starts with uppercase 'A' (0x41), which
     * sorts before any digit-led tail and before every lowercase letter.
     */
    public static final int A6A6A6 = 0x7f050000;

    public static final int A73C3C43 = 0x7f050001;

    public static final int AEAEB0 = 0x7f050002;

    public static final int B3000000 = 0x7f050003;

    public static final int B3F5F5F5 = 0x7f050004;

    public static final int B3FFFFFF = 0x7f050005;

    public static final int BDCFF4 = 0x7f050006;

    public static final int C4C4C4 = 0x7f050007;

    public static final int CCCCCC = 0x7f050008;

    public static final int DD3A5F = 0x7f050009;

    public static final int DE533D = 0x7f05000a;

    public static final int E0484B = 0x7f05000b;

    public static final int E5F9F7 = 0x7f05000c;

    public static final int E6000000 = 0x7f05000d;

    public static final int E8EFFF = 0x7f05000e;

    public static final int EA6731 = 0x7f05000f;

    public static final int EBECF0 = 0x7f050010;

    public static final int ECECED = 0x7f050011;

    public static final int EF5A57 = 0x7f050012;

    public static final int F03517 = 0x7f050013;

    public static final int F2F2F2 = 0x7f050014;

    public static final int F2F5FD = 0x7f050015;

    public static final int F5F5F5 = 0x7f050016;

    public static final int F5F6FA = 0x7f050017;

    public static final int F6F7F8 = 0x7f050018;

    public static final int F7F7F7 = 0x7f050019;

    public static final int F9C55E = 0x7f05001a;

    public static final int F9FAFC = 0x7f05001b;

    public static final int FFE4A0 = 0x7f05001c;

    /**
     * Index 0x1d is 29, one past FFE4A0 at 0x1c. Names starting with 'N' (0x4E) come after every
     * name starting with 'A' through 'F' and before those starting with 'Z', which is plain ASCII
     * order and has nothing to do with the digits that follow.
     */
    public static final int N00000000 = 0x7f05001d;

    public static final int N0078D7 = 0x7f05001e;

    public static final int N0F000000 = 0x7f05001f;

    public static final int N1A000000 = 0x7f050020;

    public static final int N1AB6AC = 0x7f050021;

    public static final int N1AFFFFFF = 0x7f050022;

    public static final int N1F767680 = 0x7f050023;

    public static final int N235FDB = 0x7f050024;

    public static final int N333333 = 0x7f050025;

    public static final int N34AD85 = 0x7f050026;

    public static final int N3A3A3A = 0x7f050027;

    public static final int N4783FE = 0x7f050028;

    public static final int N4A3C3C43 = 0x7f050029;

    public static final int N4D235FDB = 0x7f05002a;

    public static final int N5C3C3C43 = 0x7f05002b;

    public static final int N643D04 = 0x7f05002c;

    public static final int N66235FDB = 0x7f05002d;

    public static final int N666666 = 0x7f05002e;

    public static final int N6A6A6A = 0x7f05002f;

    public static final int N80000000 = 0x7f050030;

    public static final int N858585 = 0x7f050031;

    public static final int N993C3C43 = 0x7f050032;

    public static final int N999999 = 0x7f050033;

    public static final int N999EA3 = 0x7f050034;

    public static final int N9A9A9A = 0x7f050035;

    /**
     * N0078D7 (0x1e) and this field (0x36) share every character after the first letter, yet they
     * hold unrelated IDs. The number depends only on where the whole name sorts, so fields with
     * similar names cannot be swapped for one another.
     */
    public static final int Z0078D7 = 0x7f050036;

    public static final int Z047BD8 = 0x7f050037;

    /**
     * Lowercase names start at index 0x38 = 56, right after the last uppercase one at 0x37. 'Z' is
     * 0x5A and 'a' is 0x61, so every name with an uppercase first letter comes before every name
     * with a lowercase one.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f050038;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f050039;

    public static final int abc_btn_colored_borderless_text_material = 0x7f05003a;

    public static final int abc_btn_colored_text_material = 0x7f05003b;

    public static final int abc_color_highlight_material = 0x7f05003c;

    public static final int abc_decor_view_status_guard = 0x7f05003d;

    public static final int abc_decor_view_status_guard_light = 0x7f05003e;

    public static final int abc_hint_foreground_material_dark = 0x7f05003f;

    public static final int abc_hint_foreground_material_light = 0x7f050040;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f050041;

    public static final int abc_primary_text_disable_only_material_light = 0x7f050042;

    public static final int abc_primary_text_material_dark = 0x7f050043;

    public static final int abc_primary_text_material_light = 0x7f050044;

    public static final int abc_search_url_text = 0x7f050045;

    public static final int abc_search_url_text_normal = 0x7f050046;

    public static final int abc_search_url_text_pressed = 0x7f050047;

    public static final int abc_search_url_text_selected = 0x7f050048;

    public static final int abc_secondary_text_material_dark = 0x7f050049;

    public static final int abc_secondary_text_material_light = 0x7f05004a;

    public static final int abc_tint_btn_checkable = 0x7f05004b;

    public static final int abc_tint_default = 0x7f05004c;

    public static final int abc_tint_edittext = 0x7f05004d;

    public static final int abc_tint_seek_thumb = 0x7f05004e;

    public static final int abc_tint_spinner = 0x7f05004f;

    public static final int abc_tint_switch_track = 0x7f050050;

    public static final int accent_material_dark = 0x7f050051;

    public static final int accent_material_light = 0x7f050052;

    public static final int androidx_core_ripple_material_light = 0x7f050053;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f050054;

    public static final int auth_black = 0x7f050055;

    public static final int auth_btn_normal = 0x7f050056;

    /**
     * auth_btn_normal (0x56) comes before auth_btn_normal_press (0x57) because a name that is a
     * prefix of another sorts first. auth_btn_normal_unable then follows at 0x58, since 'p' is
     * lower than 'u' at the first character where the two differ.
     */
    public static final int auth_btn_normal_press = 0x7f050057;

    public static final int auth_btn_normal_unable = 0x7f050058;

    /**
     * auth_colorAccent, auth_colorPrimary and auth_colorPrimaryDark (0x59 to 0x5b) come before
     * auth_color_99 (0x5c). After the shared "auth_color", uppercase 'A' (0x41) and 'P' (0x50) are
     * both below '_' (0x5F), so case matters to the order.
     */
    public static final int auth_colorAccent = 0x7f050059;

    public static final int auth_colorPrimary = 0x7f05005a;

    public static final int auth_colorPrimaryDark = 0x7f05005b;

    public static final int auth_color_99 = 0x7f05005c;

    public static final int auth_color_link = 0x7f05005d;

    public static final int auth_dark = 0x7f05005e;

    public static final int auth_md_grey_700 = 0x7f05005f;

    public static final int auth_navColor = 0x7f050060;

    public static final int auth_white = 0x7f050061;

    public static final int background_floating_material_dark = 0x7f050062;

    public static final int background_floating_material_light = 0x7f050063;

    public static final int background_material_dark = 0x7f050064;

    public static final int background_material_light = 0x7f050065;

    public static final int bg_colorPrimary = 0x7f050066;

    public static final int bg_line_E8 = 0x7f050067;

    public static final int bg_normal_color = 0x7f050068;

    public static final int black = 0x7f050069;

    public static final int bright_foreground_disabled_material_dark = 0x7f05006a;

    public static final int bright_foreground_disabled_material_light = 0x7f05006b;

    public static final int bright_foreground_inverse_material_dark = 0x7f05006c;

    public static final int bright_foreground_inverse_material_light = 0x7f05006d;

    public static final int bright_foreground_material_dark = 0x7f05006e;

    public static final int bright_foreground_material_light = 0x7f05006f;

    /**
     * bright_foreground_material_light ends at 0x6f and this field is 0x72, so indexes 0x70 and
     * 0x71 have no field here. The sequence has holes, so an ID can never be found by adding one
     * to a neighbour's value; the named field has to be referenced directly.
     */
    public static final int button_material_dark = 0x7f050072;

    public static final int button_material_light = 0x7f050073;

    public static final int cardview_dark_background = 0x7f050074;

    public static final int cardview_light_background = 0x7f050075;

    public static final int cardview_shadow_end_color = 0x7f050076;

    public static final int cardview_shadow_start_color = 0x7f050077;

    public static final int checkbox_themeable_attribute_color = 0x7f050078;

    public static final int colorAccent = 0x7f050079;

    public static final int colorPrimary = 0x7f05007a;

    public static final int colorPrimaryDark = 0x7f05007b;

    /**
     * colorPrimaryDark is 0x7b and this field is 0x7d, so index 0x7c has no field here either. The
     * ascending order still holds across the hole.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f05007d;

    public static final int design_box_stroke_color = 0x7f05007e;

    public static final int design_dark_default_color_background = 0x7f05007f;

    public static final int design_dark_default_color_error = 0x7f050080;

    public static final int design_dark_default_color_on_background = 0x7f050081;

    public static final int design_dark_default_color_on_error = 0x7f050082;

    public static final int design_dark_default_color_on_primary = 0x7f050083;

    public static final int design_dark_default_color_on_secondary = 0x7f050084;

    public static final int design_dark_default_color_on_surface = 0x7f050085;

    public static final int design_dark_default_color_primary = 0x7f050086;

    public static final int design_dark_default_color_primary_dark = 0x7f050087;

    public static final int design_dark_default_color_primary_variant = 0x7f050088;

    public static final int design_dark_default_color_secondary = 0x7f050089;

    public static final int design_dark_default_color_secondary_variant = 0x7f05008a;

    public static final int design_dark_default_color_surface = 0x7f05008b;

    public static final int design_default_color_background = 0x7f05008c;

    public static final int design_default_color_error = 0x7f05008d;

    public static final int design_default_color_on_background = 0x7f05008e;

    public static final int design_default_color_on_error = 0x7f05008f;

    public static final int design_default_color_on_primary = 0x7f050090;

    public static final int design_default_color_on_secondary = 0x7f050091;

    public static final int design_default_color_on_surface = 0x7f050092;

    public static final int design_default_color_primary = 0x7f050093;

    public static final int design_default_color_primary_dark = 0x7f050094;

    public static final int design_default_color_primary_variant = 0x7f050095;

    public static final int design_default_color_secondary = 0x7f050096;

    public static final int design_default_color_secondary_variant = 0x7f050097;

    public static final int design_default_color_surface = 0x7f050098;

    public static final int design_error = 0x7f050099;

    public static final int design_fab_shadow_end_color = 0x7f05009a;

    public static final int design_fab_shadow_mid_color = 0x7f05009b;

    public static final int design_fab_shadow_start_color = 0x7f05009c;

    public static final int design_fab_stroke_end_inner_color = 0x7f05009d;

    public static final int design_fab_stroke_end_outer_color = 0x7f05009e;

    public static final int design_fab_stroke_top_inner_color = 0x7f05009f;

    public static final int design_fab_stroke_top_outer_color = 0x7f0500a0;

    public static final int design_icon_tint = 0x7f0500a1;

    public static final int design_snackbar_background_color = 0x7f0500a2;

    public static final int dim_foreground_disabled_material_dark = 0x7f0500a3;

    public static final int dim_foreground_disabled_material_light = 0x7f0500a4;

    public static final int dim_foreground_material_dark = 0x7f0500a5;

    public static final int dim_foreground_material_light = 0x7f0500a6;

    /**
     * The order is gray_1 (0xa7), gray_10 (0xa8), gray_7 (0xa9), because names sort as strings,
     * character by character, and not by the value of their numeric suffix. At the first differing
     * position, "gray_10" versus "gray_7" compares '1' against '7', so 10 lands before 7.
     */
    public static final int emui_color_gray_1 = 0x7f0500a7;

    public static final int emui_color_gray_10 = 0x7f0500a8;

    public static final int emui_color_gray_7 = 0x7f0500a9;

    public static final int error_color_material_dark = 0x7f0500aa;

    public static final int error_color_material_light = 0x7f0500ab;

    public static final int foreground_material_dark = 0x7f0500ac;

    public static final int foreground_material_light = 0x7f0500ad;

    public static final int highlighted_text_material_dark = 0x7f0500ae;

    public static final int highlighted_text_material_light = 0x7f0500af;

    public static final int image_overlay = 0x7f0500b0;

    public static final int image_un_overlay = 0x7f0500b1;

    public static final int material_blue_grey_800 = 0x7f0500b2;

    public static final int material_blue_grey_900 = 0x7f0500b3;

    public static final int material_blue_grey_950 = 0x7f0500b4;

    public static final int material_cursor_color = 0x7f0500b5;

    public static final int material_deep_teal_200 = 0x7f0500b6;

    public static final int material_deep_teal_500 = 0x7f0500b7;

    /**
     * The same string order applies to material_grey_100 (0xb8), 300 (0xb9), 50 (0xba), 600 (0xbb)
     * and the rest: "50" sorts after "300" because '5' is above '3'. The same holds for teal_200,
     * purple_500 and the other numbered names.
     */
    public static final int material_grey_100 = 0x7f0500b8;

    public static final int material_grey_300 = 0x7f0500b9;

    public static final int material_grey_50 = 0x7f0500ba;

    public static final int material_grey_600 = 0x7f0500bb;

    public static final int material_grey_800 = 0x7f0500bc;

    public static final int material_grey_850 = 0x7f0500bd;

    public static final int material_grey_900 = 0x7f0500be;

    public static final int material_on_background_disabled = 0x7f0500bf;

    public static final int material_on_background_emphasis_high_type = 0x7f0500c0;

    public static final int material_on_background_emphasis_medium = 0x7f0500c1;

    public static final int material_on_primary_disabled = 0x7f0500c2;

    public static final int material_on_primary_emphasis_high_type = 0x7f0500c3;

    public static final int material_on_primary_emphasis_medium = 0x7f0500c4;

    public static final int material_on_surface_disabled = 0x7f0500c5;

    public static final int material_on_surface_emphasis_high_type = 0x7f0500c6;

    public static final int material_on_surface_emphasis_medium = 0x7f0500c7;

    public static final int material_on_surface_stroke = 0x7f0500c8;

    public static final int material_slider_active_tick_marks_color = 0x7f0500c9;

    public static final int material_slider_active_track_color = 0x7f0500ca;

    public static final int material_slider_halo_color = 0x7f0500cb;

    public static final int material_slider_inactive_tick_marks_color = 0x7f0500cc;

    public static final int material_slider_inactive_track_color = 0x7f0500cd;

    public static final int material_slider_thumb_color = 0x7f0500ce;

    public static final int material_timepicker_button_background = 0x7f0500cf;

    public static final int material_timepicker_button_stroke = 0x7f0500d0;

    public static final int material_timepicker_clock_text_color = 0x7f0500d1;

    public static final int material_timepicker_clockface = 0x7f0500d2;

    public static final int material_timepicker_modebutton_tint = 0x7f0500d3;

    /**
     * This field sits between material_timepicker_modebutton_tint (0xd3) and the mtrl_ group (0xd5
     * onward). That follows from the second character alone: 'a' < 'i' < 't'.
     */
    public static final int mine_module_color_for_login_get_sms_text = 0x7f0500d4;

    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0500d5;

    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0500d6;

    public static final int mtrl_bottom_nav_item_tint = 0x7f0500d7;

    public static final int mtrl_bottom_nav_ripple_color = 0x7f0500d8;

    public static final int mtrl_btn_bg_color_selector = 0x7f0500d9;

    public static final int mtrl_btn_ripple_color = 0x7f0500da;

    public static final int mtrl_btn_stroke_color_selector = 0x7f0500db;

    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0500dc;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0500dd;

    public static final int mtrl_btn_text_color_disabled = 0x7f0500de;

    public static final int mtrl_btn_text_color_selector = 0x7f0500df;

    public static final int mtrl_btn_transparent_bg_color = 0x7f0500e0;

    public static final int mtrl_calendar_item_stroke_color = 0x7f0500e1;

    public static final int mtrl_calendar_selected_range = 0x7f0500e2;

    public static final int mtrl_card_view_foreground = 0x7f0500e3;

    public static final int mtrl_card_view_ripple = 0x7f0500e4;

    public static final int mtrl_chip_background_color = 0x7f0500e5;

    public static final int mtrl_chip_close_icon_tint = 0x7f0500e6;

    public static final int mtrl_chip_surface_color = 0x7f0500e7;

    public static final int mtrl_chip_text_color = 0x7f0500e8;

    public static final int mtrl_choice_chip_background_color = 0x7f0500e9;

    public static final int mtrl_choice_chip_ripple_color = 0x7f0500ea;

    public static final int mtrl_choice_chip_text_color = 0x7f0500eb;

    public static final int mtrl_error = 0x7f0500ec;

    public static final int mtrl_fab_bg_color_selector = 0x7f0500ed;

    public static final int mtrl_fab_icon_text_color_selector = 0x7f0500ee;

    public static final int mtrl_fab_ripple_color = 0x7f0500ef;

    public static final int mtrl_filled_background_color = 0x7f0500f0;

    public static final int mtrl_filled_icon_tint = 0x7f0500f1;

    public static final int mtrl_filled_stroke_color = 0x7f0500f2;

    public static final int mtrl_indicator_text_color = 0x7f0500f3;

    public static final int mtrl_navigation_item_background_color = 0x7f0500f4;

    public static final int mtrl_navigation_item_icon_tint = 0x7f0500f5;

    public static final int mtrl_navigation_item_text_color = 0x7f0500f6;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0500f7;

    public static final int mtrl_on_surface_ripple_color = 0x7f0500f8;

    public static final int mtrl_outlined_icon_tint = 0x7f0500f9;

    public static final int mtrl_outlined_stroke_color = 0x7f0500fa;

    public static final int mtrl_popupmenu_overlay_color = 0x7f0500fb;

    public static final int mtrl_scrim_color = 0x7f0500fc;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f0500fd;

    public static final int mtrl_tabs_icon_color_selector = 0x7f0500fe;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0500ff;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f050100;

    public static final int mtrl_tabs_ripple_color = 0x7f050101;

    public static final int mtrl_text_btn_text_color_selector = 0x7f050102;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f050103;

    public static final int mtrl_textinput_disabled_color = 0x7f050104;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f050105;

    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f050106;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f050107;

    public static final int notification_action_color_filter = 0x7f050108;

    public static final int notification_icon_bg_color = 0x7f050109;

    public static final int notification_material_background_media_default_color = 0x7f05010a;

    /**
     * pns_action_bar_background (0x10b) falls between
     * notification_material_background_media_default_color (0x10a) and primary_dark_material_dark
     * (0x10c). Here the order is settled by the first character, since 'n' < 'p', and then by the
     * second, since 'n' < 'r'.
     */
    public static final int pns_action_bar_background = 0x7f05010b;

    public static final int primary_dark_material_dark = 0x7f05010c;

    public static final int primary_dark_material_light = 0x7f05010d;

    public static final int primary_material_dark = 0x7f05010e;

    public static final int primary_material_light = 0x7f05010f;

    public static final int primary_text_default_material_dark = 0x7f050110;

    public static final int primary_text_default_material_light = 0x7f050111;

    public static final int primary_text_disabled_material_dark = 0x7f050112;

    public static final int primary_text_disabled_material_light = 0x7f050113;

    public static final int purple_200 = 0x7f050114;

    public static final int purple_500 = 0x7f050115;

    public static final int purple_700 = 0x7f050116;

    public static final int radiobutton_themeable_attribute_color = 0x7f050117;

    /**
     * radiobutton_themeable_attribute_color is 0x117 and this field is 0x11a, so indexes 0x118 and
     * 0x119 have no field here. That makes five holes in total: 0x70, 0x71, 0x7c, 0x118 and 0x119.
     */
    public static final int ripple_material_dark = 0x7f05011a;

    public static final int ripple_material_light = 0x7f05011b;

    public static final int scan_bound_color = 0x7f05011c;

    public static final int secondary_text_default_material_dark = 0x7f05011d;

    public static final int secondary_text_default_material_light = 0x7f05011e;

    public static final int secondary_text_disabled_material_dark = 0x7f05011f;

    public static final int secondary_text_disabled_material_light = 0x7f050120;

    public static final int selector_bottom_item_color = 0x7f050121;

    public static final int switch_thumb_disabled_material_dark = 0x7f050122;

    public static final int switch_thumb_disabled_material_light = 0x7f050123;

    public static final int switch_thumb_material_dark = 0x7f050124;

    public static final int switch_thumb_material_light = 0x7f050125;

    public static final int switch_thumb_normal_material_dark = 0x7f050126;

    public static final int switch_thumb_normal_material_light = 0x7f050127;

    public static final int teal_200 = 0x7f050128;

    public static final int teal_700 = 0x7f050129;

    public static final int test_mtrl_calendar_day = 0x7f05012a;

    public static final int test_mtrl_calendar_day_selected = 0x7f05012b;

    public static final int text_color_d7 = 0x7f05012c;

    public static final int tooltip_background_dark = 0x7f05012d;

    public static final int tooltip_background_light = 0x7f05012e;

    /**
     * The low 16 bits 0x012f give entry index 303. The plain name "white" precedes every white_
     * variant because a name sorts before any longer name that starts with it.
     */
    public static final int white = 0x7f05012f;

    /**
     * The suffixes run from 05 to 95 in steps of five, one ID each from 0x130 to 0x142, which is
     * 19 fields. The zero padding keeps the string order the same as the numeric order: a name
     * such as "white_5" would sort after "white_45", because '5' is above '4'.
     */
    public static final int white_05 = 0x7f050130;

    public static final int white_10 = 0x7f050131;

    public static final int white_15 = 0x7f050132;

    public static final int white_20 = 0x7f050133;

    public static final int white_25 = 0x7f050134;

    public static final int white_30 = 0x7f050135;

    public static final int white_35 = 0x7f050136;

    public static final int white_40 = 0x7f050137;

    public static final int white_45 = 0x7f050138;

    public static final int white_50 = 0x7f050139;

    public static final int white_55 = 0x7f05013a;

    public static final int white_60 = 0x7f05013b;

    public static final int white_65 = 0x7f05013c;

    public static final int white_70 = 0x7f05013d;

    public static final int white_75 = 0x7f05013e;

    public static final int white_80 = 0x7f05013f;

    public static final int white_85 = 0x7f050140;

    public static final int white_90 = 0x7f050141;

    public static final int white_95 = 0x7f050142;

    /**
     * The four zxing_custom_ names (0x143 to 0x146) come before zxing_possible_result_points
     * (0x147), since 'c' is lower than 'p'. Both zxing_custom_viewfinder_laser and
     * zxing_viewfinder_laser exist as separate fields with different IDs, and one cannot stand in
     * for the other.
     */
    public static final int zxing_custom_possible_result_points = 0x7f050143;

    public static final int zxing_custom_result_view = 0x7f050144;

    public static final int zxing_custom_viewfinder_laser = 0x7f050145;

    public static final int zxing_custom_viewfinder_mask = 0x7f050146;

    public static final int zxing_possible_result_points = 0x7f050147;

    public static final int zxing_result_view = 0x7f050148;

    public static final int zxing_status_text = 0x7f050149;

    public static final int zxing_transparent = 0x7f05014a;

    public static final int zxing_viewfinder_laser = 0x7f05014b;

    /**
     * This is the highest ID, with index 0x14c = 332. The indexes 0 through 332 make 333 values,
     * and taking away the five holes leaves the 328 fields declared here. At run time the ID is
     * resolved against the app's packaged resources, so a number with no matching entry fails at
     * lookup, with Resources throwing NotFoundException, and not at compile time.
     */
    public static final int zxing_viewfinder_mask = 0x7f05014c;
}
