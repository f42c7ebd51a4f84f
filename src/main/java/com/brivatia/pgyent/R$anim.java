/*
 * Holds the integer identifiers of the app's view-animation resources as public static final int
 * constants, so code can pass a compile-time value such as R$anim.slide_in to Android calls that
 * load or run an animation instead of naming the resource by string. Each value follows the
 * 0xPPTTEEEE resource ID layout: 0x7f in the top byte, 0x01 as the type byte shared by every field
 * here, and a 16-bit entry index in the low half. The class keeps no state and needs no instance,
 * and its fields are only read.
 */
package com.brivatia.pgyent;

public final class R$anim {
  /**
   * Entry indices start at 0x0000 and rise by one per field in alphabetical order of name, so
   * abc_fade_out is 0x7f010001 and the last field, slide_out_right, is 0x7f010035 (entry 53),
   * giving 54 animation constants in all.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  public static final int anim_for_logcat_feedback_in = 0x7f01000c;

  public static final int anim_for_logcat_feedback_out = 0x7f01000d;

  public static final int authsdk_anim_loading = 0x7f01000e;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000f;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010010;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010011;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010012;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010013;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010014;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010015;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010016;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010017;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010018;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010019;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001a;

  public static final int design_bottom_sheet_slide_in = 0x7f01001b;

  public static final int design_bottom_sheet_slide_out = 0x7f01001c;

  public static final int design_snackbar_in = 0x7f01001d;

  public static final int design_snackbar_out = 0x7f01001e;

  public static final int fragment_fast_out_extra_slow_in = 0x7f01001f;

  /**
   * in_activity and out_activity are far apart (0x7f010020 and 0x7f010028) because placement
   * follows alphabetical name order, not pairing.
   */
  public static final int in_activity = 0x7f010020;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010021;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f010022;

  public static final int mtrl_card_lowers_interpolator = 0x7f010023;

  /**
   * The four nav_default_* names also appear in R$animator with different values from 0x7f02001a
   * onward; the type byte keeps the two sets apart, so each must be read from its own class.
   */
  public static final int nav_default_enter_anim = 0x7f010024;

  public static final int nav_default_exit_anim = 0x7f010025;

  public static final int nav_default_pop_enter_anim = 0x7f010026;

  public static final int nav_default_pop_exit_anim = 0x7f010027;

  public static final int out_activity = 0x7f010028;

  public static final int popwindow_anim_in = 0x7f010029;

  public static final int popwindow_anim_out = 0x7f01002a;

  public static final int resource_module_anim_modal_in = 0x7f01002b;

  public static final int resource_module_otp_pop_enter = 0x7f01002c;

  public static final int resource_module_otp_pop_exit = 0x7f01002d;

  public static final int slide_in = 0x7f01002e;

  public static final int slide_in_bottom = 0x7f01002f;

  public static final int slide_in_left = 0x7f010030;

  public static final int slide_in_right = 0x7f010031;

  public static final int slide_out = 0x7f010032;

  public static final int slide_out_bottom = 0x7f010033;

  public static final int slide_out_left = 0x7f010034;

  public static final int slide_out_right = 0x7f010035;
}
