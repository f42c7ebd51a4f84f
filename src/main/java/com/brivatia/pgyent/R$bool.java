/*
 * Holds identifiers for boolean resources in the 0x7f04xxxx range. Each constant names a flag
 * whose true or false value lives in the resource tables and is read at runtime by passing the ID
 * to Resources.getBoolean, so the value can vary by configuration without a code change.
 */
package com.brivatia.pgyent;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f040000;

  public static final int abc_allow_stacked_button_bar = 0x7f040001;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f040002;

  public static final int autologin = 0x7f040003;

  public static final int customizable = 0x7f040004;

  public static final int hide_guide = 0x7f040005;

  public static final int hide_login_register = 0x7f040006;

  public static final int hide_other_login = 0x7f040007;

  public static final int hide_share = 0x7f040008;

  public static final int hide_smb_help = 0x7f040009;

  public static final int hide_vpn_setting = 0x7f04000a;

  public static final int hile_find_passwd = 0x7f04000b;

  public static final int hile_login_back = 0x7f04000c;

  public static final int hile_privatization = 0x7f04000d;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f04000e;
}
