/*
 * Holds a flat table of named int constants inside the com.brivatia.mine package, each mapping a
 * lowercase or mixed-case name to a distinct value in the 0x7f08xxxx range. There are no methods,
 * no instance fields and no logic, so nothing here runs or changes after class initialization.
 * Callers only read the fields by name. Down the listing the values rise in the same order as the
 * names in plain ASCII order, so uppercase names come first and underscores sort before lowercase
 * letters. Each field is a compile-time constant. Code that reads one is compiled against the
 * number itself rather than a reference to this class.
 */
package com.brivatia.mine;

/**
 * The class is final and holds only static fields. It declares no constructor, so Java supplies an
 * implicit public no-argument one, but an instance would carry no state. Every member is reached
 * statically, for example R$id.tv_title.
 */
public final class R$id
{

    /**
     * Uppercase names open the listing because 'B', 'F', 'N', 'S' and 'T' all sort before any
     * lowercase letter. BOTTOM_END takes 0x7f080001 and each later name takes a larger value. Each
     * field is a static final int set from a constant expression, so the Java compiler copies the
     * number into every class that uses it. A class compiled against an older value keeps that
     * older number until it is recompiled too. Because they are constants, these fields can also
     * serve as case labels in a switch; two labels with equal values would not compile.
     */
    public static final int BOTTOM_END = 0x7f080001;
    public static final int BOTTOM_START = 0x7f080002;
    /**
     * The four BaseQuickAdapter_ names take the consecutive values 0x7f080003 through 0x7f080006.
     * Their capital B still sorts them after BOTTOM_START (0x7f080002), because 'O' (0x4F) is
     * greater than 'a' is not compared here; the first differing characters are 'O' in BOTTOM and
     * 'a' in BaseQuick, and 'O' (0x4F) is less than 'a' (0x61), so BOTTOM_ names come first.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f080003;
    public static final int BaseQuickAdapter_dragging_support = 0x7f080004;
    public static final int BaseQuickAdapter_swiping_support = 0x7f080005;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f080006;
    /**
     * The numbering is not contiguous. BaseQuickAdapter_viewholder_support is 0x7f080006 and FILL
     * jumps to 0x7f08000b. Code must not walk from one constant to the next by adding 1, or build
     * a value by arithmetic on a neighbour; it must always name the field it needs.
     */
    public static final int FILL = 0x7f08000b;
    /**
     * NO_DEBUG, SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are ordinary int values like the rest.
     * Nothing in this class links them to one another or gives them a combined meaning, and they
     * are not bit flags: 0x7f080017 and 0x7f080018 share most of their bits.
     */
    public static final int NO_DEBUG = 0x7f080013;
    public static final int SHOW_ALL = 0x7f080017;
    public static final int SHOW_PATH = 0x7f080018;
    public static final int SHOW_PROGRESS = 0x7f080019;
    /**
     * STROKE (0x7f08001a) and the later lowercase stroke-like names are separate fields. Java
     * names are case-sensitive, so FILL (0x7f08000b) and fill (0x7f08010c) are two distinct
     * constants with different values. Using the wrong case compiles but yields the other number.
     */
    public static final int STROKE = 0x7f08001a;
    public static final int TOP_END = 0x7f08001c;
    /**
     * TOP_START, at 0x7f08001d, is the last uppercase name. The first lowercase name, accelerate,
     * follows directly at 0x7f08001e, which shows the switch from uppercase to lowercase in the
     * ordering.
     */
    public static final int TOP_START = 0x7f08001d;
    public static final int accelerate = 0x7f08001e;
    /**
     * accessibility_action_clickable_span (0x7f08001f) sorts before accessibility_custom_action_0
     * because 'a' in "action" comes before 'c' in "custom" at the first differing character.
     */
    public static final int accessibility_action_clickable_span = 0x7f08001f;
    /**
     * There are 32 accessibility_custom_action_ constants, suffixed 0 to 31, but their values
     * follow string order rather than numeric order. For example, _0 is 0x7f080020, _1 is
     * 0x7f080021, _10 is 0x7f080022, and _2 only comes at 0x7f08002c after _19. So _n cannot be
     * computed as _0 + n. Code that picks one by index needs an explicit array or switch naming
     * each field.
     */
    public static final int accessibility_custom_action_0 = 0x7f080020;
    public static final int accessibility_custom_action_1 = 0x7f080021;
    public static final int accessibility_custom_action_10 = 0x7f080022;
    public static final int accessibility_custom_action_11 = 0x7f080023;
    public static final int accessibility_custom_action_12 = 0x7f080024;
    public static final int accessibility_custom_action_13 = 0x7f080025;
    public static final int accessibility_custom_action_14 = 0x7f080026;
    public static final int accessibility_custom_action_15 = 0x7f080027;
    public static final int accessibility_custom_action_16 = 0x7f080028;
    public static final int accessibility_custom_action_17 = 0x7f080029;
    public static final int accessibility_custom_action_18 = 0x7f08002a;
    public static final int accessibility_custom_action_19 = 0x7f08002b;
    /**
     * accessibility_custom_action_2 lands at 0x7f08002c, twelve steps past _1, because the ten
     * names _10 to _19 sort between them. Likewise _3 (0x7f080037) follows _29, and _4
     * (0x7f08003a) follows _31.
     */
    public static final int accessibility_custom_action_2 = 0x7f08002c;
    public static final int accessibility_custom_action_20 = 0x7f08002d;
    public static final int accessibility_custom_action_21 = 0x7f08002e;
    public static final int accessibility_custom_action_22 = 0x7f08002f;
    public static final int accessibility_custom_action_23 = 0x7f080030;
    public static final int accessibility_custom_action_24 = 0x7f080031;
    public static final int accessibility_custom_action_25 = 0x7f080032;
    public static final int accessibility_custom_action_26 = 0x7f080033;
    public static final int accessibility_custom_action_27 = 0x7f080034;
    public static final int accessibility_custom_action_28 = 0x7f080035;
    public static final int accessibility_custom_action_29 = 0x7f080036;
    public static final int accessibility_custom_action_3 = 0x7f080037;
    public static final int accessibility_custom_action_30 = 0x7f080038;
    public static final int accessibility_custom_action_31 = 0x7f080039;
    public static final int accessibility_custom_action_4 = 0x7f08003a;
    public static final int accessibility_custom_action_5 = 0x7f08003b;
    public static final int accessibility_custom_action_6 = 0x7f08003c;
    public static final int accessibility_custom_action_7 = 0x7f08003d;
    public static final int accessibility_custom_action_8 = 0x7f08003e;
    public static final int accessibility_custom_action_9 = 0x7f08003f;
    /**
     * action0 (0x7f080041) sorts ahead of action_bar because the digit '0' (0x30) is less than '_'
     * (0x5F). The value 0x7f080040 between accessibility_custom_action_9 and action0 is not used
     * by any field here.
     */
    public static final int action0 = 0x7f080041;
    /**
     * The action_bar… group from action_bar to action_bar_title runs in consecutive values
     * 0x7f080046 to 0x7f08004c, with action_bar first because a name sorts before any longer name
     * it is a prefix of.
     */
    public static final int action_bar = 0x7f080046;
    public static final int action_bar_activity_content = 0x7f080047;
    public static final int action_bar_container = 0x7f080048;
    public static final int action_bar_root = 0x7f080049;
    public static final int action_bar_spinner = 0x7f08004a;
    public static final int action_bar_subtitle = 0x7f08004b;
    public static final int action_bar_title = 0x7f08004c;
    public static final int action_container = 0x7f08004d;
    public static final int action_context_bar = 0x7f08004e;
    public static final int action_divider = 0x7f08004f;
    public static final int action_image = 0x7f080050;
    public static final int action_menu_divider = 0x7f080052;
    public static final int action_menu_presenter = 0x7f080053;
    public static final int action_mode_bar = 0x7f080054;
    public static final int action_mode_bar_stub = 0x7f080055;
    public static final int action_mode_close_button = 0x7f080056;
    public static final int action_text = 0x7f080058;
    public static final int actions = 0x7f080059;
    public static final int activity_chooser_view_content = 0x7f08005a;
    /**
     * add, add_rl and add_view_ll take adjacent values 0x7f08005b to 0x7f08005d. They follow the
     * same prefix-first rule as the action_bar group.
     */
    public static final int add = 0x7f08005b;
    public static final int add_rl = 0x7f08005c;
    public static final int add_view_ll = 0x7f08005d;
    public static final int agree = 0x7f08005f;
    public static final int alertTitle = 0x7f080061;
    public static final int aligned = 0x7f080062;
    public static final int always = 0x7f080064;
    public static final int animateToEnd = 0x7f080065;
    public static final int animateToStart = 0x7f080066;
    public static final int asConfigured = 0x7f080069;
    public static final int async = 0x7f08006a;
    /**
     * The 14 authsdk_ constants run without gaps from 0x7f08006b (authsdk_back_btn) to 0x7f080078
     * (authsdk_webview). Mixed case inside a name, as in authsdk_progressBar, only matters where
     * two names first differ at that character.
     */
    public static final int authsdk_back_btn = 0x7f08006b;
    public static final int authsdk_checkbox_view = 0x7f08006c;
    public static final int authsdk_iv_loading = 0x7f08006d;
    public static final int authsdk_login_view = 0x7f08006e;
    public static final int authsdk_logorl_view = 0x7f08006f;
    public static final int authsdk_nologobg_view = 0x7f080070;
    public static final int authsdk_number_view = 0x7f080071;
    public static final int authsdk_progressBar = 0x7f080072;
    public static final int authsdk_protocol_view = 0x7f080073;
    public static final int authsdk_switch_view = 0x7f080074;
    public static final int authsdk_title_rl = 0x7f080075;
    public static final int authsdk_title_tv = 0x7f080076;
    public static final int authsdk_title_view = 0x7f080077;
    public static final int authsdk_webview = 0x7f080078;
    public static final int auto = 0x7f080079;
    public static final int autoComplete = 0x7f08007a;
    public static final int autoCompleteToEnd = 0x7f08007b;
    public static final int autoCompleteToStart = 0x7f08007c;
    public static final int automatic = 0x7f08007d;
    /**
     * barcode_scanner (0x7f08007e) and zxing_barcode_scanner (0x7f0804e3) are unrelated fields
     * with different values. A shared suffix does not make two names interchangeable.
     */
    public static final int barcode_scanner = 0x7f08007e;
    public static final int barrier = 0x7f08007f;
    public static final int baseline = 0x7f080080;
    public static final int beginning = 0x7f080082;
    public static final int blocking = 0x7f080083;
    public static final int bottom = 0x7f080084;
    public static final int bounce = 0x7f080086;
    /**
     * btn_cancel (0x7f080087), cancel (0x7f080092) and cancel_button (0x7f080094) each hold their
     * own number. Code comparing an int against one of them will not match the others.
     */
    public static final int btn_cancel = 0x7f080087;
    public static final int btn_ok = 0x7f080089;
    public static final int btn_switch = 0x7f08008b;
    public static final int btn_update = 0x7f08008c;
    public static final int buttonPanel = 0x7f08008d;
    public static final int cancel = 0x7f080092;
    public static final int cancel_action = 0x7f080093;
    public static final int cancel_button = 0x7f080094;
    public static final int capture_crop_view = 0x7f080095;
    public static final int capture_scan_line = 0x7f080096;
    public static final int center = 0x7f08009a;
    public static final int centerCrop = 0x7f08009b;
    public static final int chain = 0x7f08009e;
    public static final int change_to_phone = 0x7f0800a0;
    public static final int checkbox = 0x7f0800a1;
    public static final int checked = 0x7f0800a2;
    /**
     * chip (0x7f0800a3) precedes chip1 to chip3 (0x7f0800a4 to 0x7f0800a6) because a prefix sorts
     * first. chip_group then follows at 0x7f0800a7 because '_' sorts after the digits.
     */
    public static final int chip = 0x7f0800a3;
    public static final int chip1 = 0x7f0800a4;
    public static final int chip2 = 0x7f0800a5;
    public static final int chip3 = 0x7f0800a6;
    public static final int chip_group = 0x7f0800a7;
    public static final int chronometer = 0x7f0800a8;
    public static final int circle_center = 0x7f0800a9;
    public static final int clear_text = 0x7f0800aa;
    public static final int clockwise = 0x7f0800ad;
    public static final int collapseActionView = 0x7f0800af;
    public static final int common_horizontal_line = 0x7f0800b0;
    public static final int confirm_button = 0x7f0800b2;
    public static final int container = 0x7f0800b3;
    public static final int content = 0x7f0800b4;
    public static final int contentPanel = 0x7f0800b5;
    public static final int contiguous = 0x7f0800b6;
    public static final int coordinator = 0x7f0800b7;
    public static final int cos = 0x7f0800b8;
    public static final int counterclockwise = 0x7f0800b9;
    public static final int custom = 0x7f0800ba;
    public static final int customPanel = 0x7f0800bb;
    public static final int cut = 0x7f0800bc;
    public static final int dataBinding = 0x7f0800bd;
    public static final int date_picker_actions = 0x7f0800be;
    public static final int decelerate = 0x7f0800bf;
    public static final int decelerateAndComplete = 0x7f0800c0;
    public static final int decor_content_parent = 0x7f0800c1;
    public static final int default_activity_button = 0x7f0800c2;
    public static final int deltaRelative = 0x7f0800c5;
    public static final int design_bottom_sheet = 0x7f0800c7;
    public static final int design_menu_item_action_area = 0x7f0800c8;
    public static final int design_menu_item_action_area_stub = 0x7f0800c9;
    public static final int design_menu_item_text = 0x7f0800ca;
    public static final int design_navigation_view = 0x7f0800cb;
    public static final int dfn_progress_fragment = 0x7f0800d1;
    public static final int dialog_button = 0x7f0800d3;
    public static final int disableHome = 0x7f0800d6;
    public static final int disjoint = 0x7f0800d9;
    public static final int dragDown = 0x7f0800dc;
    public static final int dragEnd = 0x7f0800dd;
    public static final int dragLeft = 0x7f0800de;
    public static final int dragRight = 0x7f0800df;
    public static final int dragStart = 0x7f0800e0;
    public static final int dragUp = 0x7f0800e1;
    public static final int dropdown_menu = 0x7f0800e2;
    public static final int easeIn = 0x7f0800e3;
    public static final int easeInOut = 0x7f0800e4;
    public static final int easeOut = 0x7f0800e5;
    public static final int edit_query = 0x7f0800e7;
    public static final int elastic = 0x7f0800e8;
    public static final int empty_line = 0x7f0800ea;
    public static final int enable_service_text = 0x7f0800eb;
    public static final int end = 0x7f0800ec;
    public static final int endToStart = 0x7f0800ed;
    public static final int end_padder = 0x7f0800ee;
    /**
     * The et_ fields are spaced unevenly: et_input is 0x7f0800f7 while et_input_sms is 0x7f0800fc.
     * The values between are not held by any field here, so nearness in name says nothing about
     * distance in value.
     */
    public static final int et_account = 0x7f0800f3;
    public static final int et_address = 0x7f0800f4;
    public static final int et_content = 0x7f0800f5;
    public static final int et_input = 0x7f0800f7;
    public static final int et_input_sms = 0x7f0800fc;
    /**
     * et_pass (0x7f0800ff) sorts before et_pass_again (0x7f080100) and et_password (0x7f080101).
     * The bare prefix comes first, and '_' (0x5F) sorts before 'w' (0x77).
     */
    public static final int et_pass = 0x7f0800ff;
    public static final int et_pass_again = 0x7f080100;
    public static final int et_password = 0x7f080101;
    public static final int et_phone = 0x7f080102;
    public static final int et_pwd = 0x7f080103;
    public static final int et_sms = 0x7f080106;
    public static final int expand_activities_button = 0x7f080109;
    public static final int expanded_menu = 0x7f08010a;
    public static final int fade = 0x7f08010b;
    /**
     * fill is the lowercase counterpart of FILL. It sits at 0x7f08010c, among the f-names, not
     * beside its uppercase spelling at 0x7f08000b.
     */
    public static final int fill = 0x7f08010c;
    public static final int filled = 0x7f08010f;
    public static final int fitCenter = 0x7f080110;
    public static final int fitXY = 0x7f080112;
    public static final int fixed = 0x7f080113;
    public static final int fl_back = 0x7f080114;
    public static final int fl_check = 0x7f080116;
    public static final int fl_content = 0x7f08011a;
    public static final int fl_pull_down = 0x7f08011d;
    public static final int flip = 0x7f08011e;
    public static final int floating = 0x7f08011f;
    public static final int forever = 0x7f080120;
    public static final int fragment_container_view_tag = 0x7f080121;
    public static final int ghost_view = 0x7f080125;
    public static final int ghost_view_holder = 0x7f080126;
    public static final int glide_custom_view_target_tag = 0x7f080127;
    public static final int gone = 0x7f080128;
    public static final int gp_check_sms_layout = 0x7f080129;
    public static final int gp_input_uid_layout = 0x7f08012a;
    public static final int group_divider = 0x7f080130;
    public static final int group_pwd_layout = 0x7f080136;
    public static final int group_sms_layout = 0x7f08013a;
    public static final int guideline = 0x7f080141;
    public static final int hardware = 0x7f080143;
    public static final int header_title = 0x7f080144;
    public static final int home = 0x7f080146;
    public static final int homeAsUp = 0x7f080147;
    public static final int honorRequest = 0x7f080148;
    public static final int icon = 0x7f080149;
    public static final int icon_group = 0x7f08014a;
    public static final int ifRoom = 0x7f08014b;
    public static final int ignore = 0x7f08014c;
    public static final int ignoreRequest = 0x7f08014d;
    public static final int image = 0x7f08014e;
    public static final int image_icon = 0x7f08014f;
    /**
     * The img_ constants are widely spaced, from img_account_icon at 0x7f080151 to img_vpn_arrow
     * at 0x7f0801a3. Only the names listed here are declared as fields.
     */
    public static final int img_account_icon = 0x7f080151;
    public static final int img_add = 0x7f080152;
    public static final int img_ads = 0x7f080153;
    public static final int img_back = 0x7f080155;
    public static final int img_camera_arrow = 0x7f080156;
    public static final int img_close = 0x7f080158;
    public static final int img_copy = 0x7f08015a;
    public static final int img_device_arrow = 0x7f080163;
    public static final int img_device_type = 0x7f080164;
    public static final int img_id_icon = 0x7f08016f;
    public static final int img_info = 0x7f080170;
    public static final int img_location_arrow = 0x7f080177;
    public static final int img_logo = 0x7f080179;
    public static final int img_message_type = 0x7f08017a;
    public static final int img_noti_arrow = 0x7f08017f;
    public static final int img_notice = 0x7f080180;
    public static final int img_pwd_eye = 0x7f08018b;
    public static final int img_rocket = 0x7f080190;
    public static final int img_scan = 0x7f080192;
    public static final int img_settings = 0x7f080194;
    public static final int img_sto_arrow = 0x7f08019a;
    public static final int img_trust = 0x7f08019e;
    public static final int img_vpn_arrow = 0x7f0801a3;
    public static final int info = 0x7f0801a8;
    public static final int installation_progress = 0x7f0801a9;
    public static final int invisible = 0x7f0801aa;
    public static final int inward = 0x7f0801ab;
    public static final int italic = 0x7f0801ad;
    public static final int item_touch_helper_previous_elevation = 0x7f0801af;
    public static final int iv_cancel_update = 0x7f0801b2;
    public static final int iv_check = 0x7f0801b3;
    public static final int iv_em = 0x7f0801b6;
    public static final int iv_img = 0x7f0801ba;
    public static final int iv_loading = 0x7f0801bc;
    public static final int iv_logo = 0x7f0801bd;
    public static final int iv_pull_down = 0x7f0801bf;
    public static final int jumpToEnd = 0x7f0801c6;
    public static final int jumpToStart = 0x7f0801c7;
    public static final int labelGroup = 0x7f0801c8;
    public static final int labeled = 0x7f0801c9;
    public static final int largeLabel = 0x7f0801ca;
    public static final int layout = 0x7f0801cc;
    public static final int left = 0x7f0801cf;
    public static final int leftToRight = 0x7f0801d0;
    /**
     * line1 and line3 take adjacent values 0x7f0801d1 and 0x7f0801d2. A digit in a name therefore
     * says nothing about the value's offset from a similarly named field.
     */
    public static final int line1 = 0x7f0801d1;
    public static final int line3 = 0x7f0801d2;
    public static final int linear = 0x7f0801d3;
    public static final int listMode = 0x7f0801d4;
    public static final int list_item = 0x7f0801d5;
    public static final int ll = 0x7f0801d6;
    /**
     * The ll_ prefixed layout names span 0x7f0801d7 to 0x7f080212 with gaps. ll_up_layout
     * (0x7f080210) comes after ll_third_sdk (0x7f08020d) because the comparison is character by
     * character, not by meaning.
     */
    public static final int ll_about_layout = 0x7f0801d7;
    public static final int ll_account_layout = 0x7f0801d8;
    public static final int ll_auto_start_layout = 0x7f0801da;
    public static final int ll_auto_vpn_connect_layout = 0x7f0801db;
    public static final int ll_change_pwd_layout = 0x7f0801de;
    public static final int ll_check_update = 0x7f0801e0;
    public static final int ll_connect_us_layout = 0x7f0801e1;
    public static final int ll_content = 0x7f0801e2;
    public static final int ll_content_layout = 0x7f0801e3;
    public static final int ll_device_layout = 0x7f0801e4;
    public static final int ll_down_layout = 0x7f0801e6;
    public static final int ll_feedback_layout = 0x7f0801ea;
    public static final int ll_help_layout = 0x7f0801ee;
    public static final int ll_item_layout = 0x7f0801f0;
    public static final int ll_join_other_layout = 0x7f0801f1;
    public static final int ll_login = 0x7f0801f9;
    public static final int ll_person_info_layout = 0x7f0801fe;
    public static final int ll_phone_layout = 0x7f080200;
    public static final int ll_privacy_abstract_layout = 0x7f080202;
    public static final int ll_privacy_layout = 0x7f080203;
    public static final int ll_privacy_settings = 0x7f080204;
    public static final int ll_pwd_layout = 0x7f080205;
    public static final int ll_shop_layout = 0x7f080209;
    public static final int ll_sms_layout = 0x7f08020b;
    public static final int ll_third_sdk = 0x7f08020d;
    public static final int ll_up_layout = 0x7f080210;
    public static final int ll_user_policy = 0x7f080211;
    public static final int ll_wechat_layout = 0x7f080212;
    public static final int load_more_load_end_view = 0x7f080213;
    public static final int load_more_load_fail_view = 0x7f080214;
    public static final int load_more_loading_view = 0x7f080215;
    public static final int loading_progress = 0x7f080217;
    public static final int loading_text = 0x7f080218;
    public static final int lottie_layer_name = 0x7f08021f;
    /**
     * mViewPager (0x7f080220) keeps its inner capital V. It sorts after lottie_layer_name and
     * before main because 'V' (0x56) is less than 'a' (0x61).
     */
    public static final int mViewPager = 0x7f080220;
    public static final int main = 0x7f080222;
    public static final int masked = 0x7f080223;
    public static final int material_clock_display = 0x7f080224;
    public static final int material_clock_face = 0x7f080225;
    public static final int material_clock_hand = 0x7f080226;
    public static final int material_clock_period_am_button = 0x7f080227;
    public static final int material_clock_period_pm_button = 0x7f080228;
    public static final int material_clock_period_toggle = 0x7f080229;
    public static final int material_hour_text_input = 0x7f08022a;
    public static final int material_hour_tv = 0x7f08022b;
    public static final int material_label = 0x7f08022c;
    public static final int material_minute_text_input = 0x7f08022d;
    public static final int material_minute_tv = 0x7f08022e;
    public static final int material_textinput_timepicker = 0x7f08022f;
    public static final int material_timepicker_cancel_button = 0x7f080230;
    public static final int material_timepicker_container = 0x7f080231;
    public static final int material_timepicker_edit_text = 0x7f080232;
    public static final int material_timepicker_mode_button = 0x7f080233;
    public static final int material_timepicker_ok_button = 0x7f080234;
    public static final int material_timepicker_view = 0x7f080235;
    public static final int material_value_index = 0x7f080236;
    public static final int media_actions = 0x7f080237;
    public static final int message = 0x7f080238;
    public static final int middle = 0x7f080239;
    /**
     * The 21 mine_module_ constants run without gaps from 0x7f08023a to 0x7f08024e. That run
     * includes mine_module_navigation at 0x7f080248, placed purely by spelling among the fragment
     * names.
     */
    public static final int mine_module_about_fragment = 0x7f08023a;
    public static final int mine_module_account_manager_fragment = 0x7f08023b;
    public static final int mine_module_add_account_fragment = 0x7f08023c;
    /**
     * mine_module_bind_mobile_check_sms_fragment (0x7f08023d) comes before
     * mine_module_bind_mobile_fragment (0x7f08023e). After the shared prefix, 'c' sorts before
     * 'f'.
     */
    public static final int mine_module_bind_mobile_check_sms_fragment = 0x7f08023d;
    public static final int mine_module_bind_mobile_fragment = 0x7f08023e;
    public static final int mine_module_change_pass_by_forget_fragment = 0x7f08023f;
    public static final int mine_module_change_pass_fragment = 0x7f080240;
    public static final int mine_module_device_manager_fragment = 0x7f080241;
    public static final int mine_module_feedback_fragment = 0x7f080242;
    public static final int mine_module_follow_system_setting_fragment = 0x7f080243;
    public static final int mine_module_forget_pass_fragment = 0x7f080244;
    public static final int mine_module_home_fragment = 0x7f080245;
    public static final int mine_module_input_new_pass_by_change_fragment = 0x7f080246;
    public static final int mine_module_message_fragment = 0x7f080247;
    /**
     * mine_module_navigation is the only name in the mine_module_ run that does not end in
     * _fragment. Its value 0x7f080248 is still a plain int like its neighbours.
     */
    public static final int mine_module_navigation = 0x7f080248;
    public static final int mine_module_permission_setting_fragment = 0x7f080249;
    public static final int mine_module_scan_fragment = 0x7f08024a;
    public static final int mine_module_scan_login_failure_fragment = 0x7f08024b;
    public static final int mine_module_scan_login_fragment = 0x7f08024c;
    public static final int mine_module_setting_fragment = 0x7f08024d;
    public static final int mine_module_unregister_account_fragment = 0x7f08024e;
    public static final int mini = 0x7f08024f;
    public static final int month_grid = 0x7f080250;
    public static final int month_navigation_bar = 0x7f080251;
    public static final int month_navigation_fragment_toggle = 0x7f080252;
    public static final int month_navigation_next = 0x7f080253;
    public static final int month_navigation_previous = 0x7f080254;
    public static final int month_title = 0x7f080255;
    public static final int motion_base = 0x7f080256;
    public static final int msg_point_tv = 0x7f080258;
    /**
     * The 23 mtrl_ constants run from 0x7f080259 to 0x7f08026f without a break in the listing.
     * mtrl_picker_text_input_range_end (0x7f08026c) precedes _range_start because 'e' sorts before
     * 's'.
     */
    public static final int mtrl_anchor_parent = 0x7f080259;
    public static final int mtrl_calendar_day_selector_frame = 0x7f08025a;
    public static final int mtrl_calendar_days_of_week = 0x7f08025b;
    public static final int mtrl_calendar_frame = 0x7f08025c;
    public static final int mtrl_calendar_main_pane = 0x7f08025d;
    public static final int mtrl_calendar_months = 0x7f08025e;
    public static final int mtrl_calendar_selection_frame = 0x7f08025f;
    public static final int mtrl_calendar_text_input_frame = 0x7f080260;
    public static final int mtrl_calendar_year_selector_frame = 0x7f080261;
    public static final int mtrl_card_checked_layer_id = 0x7f080262;
    public static final int mtrl_child_content_container = 0x7f080263;
    public static final int mtrl_internal_children_alpha_tag = 0x7f080264;
    public static final int mtrl_motion_snapshot_view = 0x7f080265;
    public static final int mtrl_picker_fullscreen = 0x7f080266;
    public static final int mtrl_picker_header = 0x7f080267;
    public static final int mtrl_picker_header_selection_text = 0x7f080268;
    public static final int mtrl_picker_header_title_and_selection = 0x7f080269;
    public static final int mtrl_picker_header_toggle = 0x7f08026a;
    public static final int mtrl_picker_text_input_date = 0x7f08026b;
    public static final int mtrl_picker_text_input_range_end = 0x7f08026c;
    public static final int mtrl_picker_text_input_range_start = 0x7f08026d;
    public static final int mtrl_picker_title_text = 0x7f08026e;
    public static final int mtrl_view_tag_bottom_padding = 0x7f08026f;
    public static final int multiply = 0x7f080270;
    public static final int nav_controller_view_tag = 0x7f080271;
    /**
     * nav_host_fragment (0x7f080272) and nav_host_fragment_container (0x7f080273) are separate
     * adjacent values. Passing one where the other is expected still compiles, because both are
     * plain ints.
     */
    public static final int nav_host_fragment = 0x7f080272;
    public static final int nav_host_fragment_container = 0x7f080273;
    public static final int navigation = 0x7f080274;
    public static final int navigation_header_container = 0x7f080276;
    public static final int navigation_ll = 0x7f080277;
    public static final int never = 0x7f080280;
    public static final int none = 0x7f080282;
    public static final int normal = 0x7f080283;
    public static final int notification_background = 0x7f080284;
    public static final int notification_main_column = 0x7f080285;
    public static final int notification_main_column_container = 0x7f080286;
    public static final int off = 0x7f080288;
    public static final int on = 0x7f080289;
    public static final int onAttachStateChangeListener = 0x7f08028a;
    public static final int onDateChanged = 0x7f08028b;
    public static final int outline = 0x7f08028f;
    public static final int outward = 0x7f080290;
    public static final int packed = 0x7f080291;
    public static final int parallax = 0x7f080292;
    public static final int parent = 0x7f080293;
    public static final int parentPanel = 0x7f080294;
    public static final int parentRelative = 0x7f080295;
    public static final int parent_matrix = 0x7f080296;
    public static final int password_toggle = 0x7f080297;
    public static final int path = 0x7f080298;
    public static final int pathRelative = 0x7f080299;
    public static final int percent = 0x7f08029d;
    /**
     * pgy_common_statusbarutil_fake_status_bar_view (0x7f08029e) and
     * statusbarutil_fake_status_bar_view (0x7f080347) end alike but sit far apart. Ordering
     * depends on the whole name from its first character.
     */
    public static final int pgy_common_statusbarutil_fake_status_bar_view = 0x7f08029e;
    public static final int pgy_common_statusbarutil_translucent_view = 0x7f08029f;
    public static final int pin = 0x7f0802a1;
    /**
     * The five pns_ constants occupy consecutive values 0x7f0802a2 to 0x7f0802a6.
     */
    public static final int pns_nav_return = 0x7f0802a2;
    public static final int pns_nav_title = 0x7f0802a3;
    public static final int pns_optional_layer_container = 0x7f0802a4;
    public static final int pns_protocol_checkbox = 0x7f0802a5;
    public static final int pns_protocol_textview = 0x7f0802a6;
    public static final int popuplayout = 0x7f0802aa;
    public static final int position = 0x7f0802ab;
    public static final int postLayout = 0x7f0802ac;
    public static final int progress_action = 0x7f0802af;
    public static final int progress_circular = 0x7f0802b1;
    public static final int progress_horizontal = 0x7f0802b2;
    public static final int progress_icon = 0x7f0802b3;
    public static final int progress_title = 0x7f0802b4;
    public static final int radio = 0x7f0802b5;
    public static final int rectangles = 0x7f0802b7;
    public static final int red_point = 0x7f0802b8;
    /**
     * restart (0x7f0802d1) jumps 25 values past red_point (0x7f0802b8). This is one of the larger
     * gaps in the sequence and one more reason never to derive one constant from another.
     */
    public static final int restart = 0x7f0802d1;
    public static final int reverse = 0x7f0802d2;
    public static final int reverseSawtooth = 0x7f0802d3;
    public static final int right = 0x7f0802d4;
    public static final int rightToLeft = 0x7f0802d5;
    public static final int right_icon = 0x7f0802d6;
    public static final int right_side = 0x7f0802d7;
    /**
     * The rl_ layout constants from rl_camera_layout (0x7f0802d8) to rl_vpn_layout (0x7f0802e0)
     * pair by name with the tv_…_state and tv_…_title fields further down. The values themselves
     * carry no link between the pairs.
     */
    public static final int rl_camera_layout = 0x7f0802d8;
    public static final int rl_device_layout = 0x7f0802da;
    public static final int rl_location_layout = 0x7f0802dc;
    public static final int rl_noti_layout = 0x7f0802dd;
    public static final int rl_sto_layout = 0x7f0802df;
    public static final int rl_vpn_layout = 0x7f0802e0;
    public static final int root_view = 0x7f0802e1;
    public static final int rounded = 0x7f0802e2;
    public static final int row_index_key = 0x7f0802e3;
    /**
     * rv_accounts, rv_devices and rv_infos take 0x7f0802e4, 0x7f0802e7 and 0x7f0802ea, three apart
     * each. The values between them belong to no field here.
     */
    public static final int rv_accounts = 0x7f0802e4;
    public static final int rv_devices = 0x7f0802e7;
    public static final int rv_infos = 0x7f0802ea;
    public static final int save_non_transition_alpha = 0x7f0802f5;
    public static final int save_overlay_view = 0x7f0802f6;
    public static final int sawtooth = 0x7f0802f7;
    public static final int scale = 0x7f0802f8;
    public static final int screen = 0x7f0802fa;
    public static final int scrollIndicatorDown = 0x7f0802fc;
    public static final int scrollIndicatorUp = 0x7f0802fd;
    public static final int scrollView = 0x7f0802fe;
    public static final int scrollable = 0x7f0802ff;
    public static final int search_badge = 0x7f080300;
    public static final int search_bar = 0x7f080301;
    public static final int search_button = 0x7f080302;
    public static final int search_close_btn = 0x7f080303;
    public static final int search_edit_frame = 0x7f080304;
    public static final int search_go_btn = 0x7f080305;
    public static final int search_mag_icon = 0x7f080306;
    public static final int search_plate = 0x7f080307;
    public static final int search_src_text = 0x7f080308;
    public static final int search_voice_btn = 0x7f080309;
    public static final int select_dialog_listview = 0x7f08030b;
    public static final int selected = 0x7f08030c;
    public static final int selection_type = 0x7f08030d;
    /**
     * The sensors_analytics_ constants run from 0x7f08030e to 0x7f080322. The
     * sensorsdata_analytics_loading_image1 to image4 names follow directly at 0x7f080323 to
     * 0x7f080326, because after "sensors" the '_' (0x5F) sorts before 'd' (0x64).
     */
    public static final int sensors_analytics_debug_mode_cancel = 0x7f08030e;
    public static final int sensors_analytics_debug_mode_message = 0x7f08030f;
    public static final int sensors_analytics_debug_mode_only = 0x7f080310;
    public static final int sensors_analytics_debug_mode_title = 0x7f080311;
    public static final int sensors_analytics_debug_mode_track = 0x7f080312;
    public static final int sensors_analytics_loading = 0x7f080313;
    public static final int sensors_analytics_pairing_code = 0x7f080314;
    public static final int sensors_analytics_rotate_layout = 0x7f080315;
    public static final int sensors_analytics_tag_view_activity = 0x7f080316;
    public static final int sensors_analytics_tag_view_fragment_name = 0x7f080317;
    /**
     * sensors_analytics_tag_view_fragment_name2 (0x7f080318) directly follows
     * sensors_analytics_tag_view_fragment_name (0x7f080317), again because a prefix sorts first.
     */
    public static final int sensors_analytics_tag_view_fragment_name2 = 0x7f080318;
    public static final int sensors_analytics_tag_view_id = 0x7f080319;
    public static final int sensors_analytics_tag_view_ignored = 0x7f08031a;
    public static final int sensors_analytics_tag_view_keyboard = 0x7f08031b;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 0x7f08031c;
    public static final int sensors_analytics_tag_view_properties = 0x7f08031d;
    public static final int sensors_analytics_tag_view_rn_key = 0x7f08031e;
    public static final int sensors_analytics_tag_view_value = 0x7f08031f;
    public static final int sensors_analytics_tag_view_webview = 0x7f080320;
    public static final int sensors_analytics_tag_view_webview_visual = 0x7f080321;
    public static final int sensors_analytics_verification_code_title = 0x7f080322;
    /**
     * image1 through image4 are consecutive, so this is one of the few places where value order
     * matches the digit suffix. It holds only because no other name sorts between them.
     */
    public static final int sensorsdata_analytics_loading_image1 = 0x7f080323;
    public static final int sensorsdata_analytics_loading_image2 = 0x7f080324;
    public static final int sensorsdata_analytics_loading_image3 = 0x7f080325;
    public static final int sensorsdata_analytics_loading_image4 = 0x7f080326;
    public static final int shortcut = 0x7f080327;
    public static final int showCustom = 0x7f080328;
    public static final int showHome = 0x7f080329;
    public static final int showTitle = 0x7f08032a;
    public static final int sin = 0x7f08032b;
    public static final int sl_content = 0x7f08032d;
    public static final int slide = 0x7f08032e;
    public static final int smallLabel = 0x7f08032f;
    public static final int snackbar_action = 0x7f080330;
    public static final int snackbar_text = 0x7f080331;
    public static final int software = 0x7f080334;
    public static final int spacer = 0x7f080335;
    public static final int special_effects_controller_view_tag = 0x7f080336;
    public static final int spline = 0x7f080337;
    public static final int split_action_bar = 0x7f080338;
    public static final int spread = 0x7f080339;
    public static final int spread_inside = 0x7f08033a;
    public static final int square = 0x7f08033b;
    public static final int src_atop = 0x7f08033c;
    public static final int src_in = 0x7f08033d;
    public static final int src_over = 0x7f08033e;
    public static final int standard = 0x7f08033f;
    public static final int start = 0x7f080340;
    public static final int startHorizontal = 0x7f080341;
    public static final int startToEnd = 0x7f080342;
    public static final int startVertical = 0x7f080343;
    public static final int staticLayout = 0x7f080344;
    public static final int staticPostLayout = 0x7f080345;
    public static final int status_bar_latest_event_content = 0x7f080346;
    public static final int statusbarutil_fake_status_bar_view = 0x7f080347;
    public static final int statusbarutil_translucent_view = 0x7f080348;
    public static final int stop = 0x7f080349;
    public static final int stretch = 0x7f08034d;
    public static final int submenuarrow = 0x7f08034e;
    public static final int submit_area = 0x7f08034f;
    public static final int tabMode = 0x7f080351;
    public static final int tab_icon_iv = 0x7f080352;
    public static final int tab_text_tv = 0x7f080353;
    /**
     * The tag_ constants from 0x7f080354 to 0x7f08035c are consecutive ints like any other field.
     * Nothing in this class restricts how or where they may be used.
     */
    public static final int tag_accessibility_actions = 0x7f080354;
    public static final int tag_accessibility_clickable_spans = 0x7f080355;
    public static final int tag_accessibility_heading = 0x7f080356;
    public static final int tag_accessibility_pane_title = 0x7f080357;
    public static final int tag_layout_helper_bg = 0x7f080358;
    public static final int tag_screen_reader_focusable = 0x7f080359;
    public static final int tag_transition_group = 0x7f08035a;
    public static final int tag_unhandled_key_event_manager = 0x7f08035b;
    public static final int tag_unhandled_key_listeners = 0x7f08035c;
    /**
     * The four test_ constants take the consecutive values 0x7f08035d to 0x7f080360. In each pair,
     * "android" sorts before "app" because 'n' comes before 'p'.
     */
    public static final int test_checkbox_android_button_tint = 0x7f08035d;
    public static final int test_checkbox_app_button_tint = 0x7f08035e;
    public static final int test_radiobutton_android_button_tint = 0x7f08035f;
    public static final int test_radiobutton_app_button_tint = 0x7f080360;
    public static final int text = 0x7f080361;
    public static final int text2 = 0x7f080362;
    public static final int textSpacerNoButtons = 0x7f080364;
    public static final int textSpacerNoTitle = 0x7f080365;
    public static final int textWatcher = 0x7f080368;
    /**
     * text_input_end_icon, text_input_error_icon and text_input_start_icon (0x7f080369 to
     * 0x7f08036b) sort before textinput_counter (0x7f08036c). "text_" has '_' where "texti" has
     * 'i', and '_' (0x5F) is less than 'i' (0x69).
     */
    public static final int text_input_end_icon = 0x7f080369;
    public static final int text_input_error_icon = 0x7f08036a;
    public static final int text_input_start_icon = 0x7f08036b;
    public static final int textinput_counter = 0x7f08036c;
    public static final int textinput_error = 0x7f08036d;
    public static final int textinput_helper_text = 0x7f08036e;
    public static final int textinput_placeholder = 0x7f08036f;
    public static final int textinput_prefix_text = 0x7f080370;
    public static final int textinput_suffix_text = 0x7f080371;
    public static final int time = 0x7f080372;
    public static final int tips = 0x7f080373;
    public static final int title = 0x7f080374;
    public static final int titleDividerNoCustom = 0x7f080375;
    public static final int title_layout = 0x7f080377;
    public static final int title_template = 0x7f080378;
    public static final int toast_text = 0x7f08037f;
    public static final int top = 0x7f080382;
    public static final int topPanel = 0x7f080383;
    public static final int touch_outside = 0x7f080384;
    public static final int transition_current_scene = 0x7f080387;
    public static final int transition_layout_save = 0x7f080388;
    public static final int transition_position = 0x7f080389;
    public static final int transition_scene_layoutid_cache = 0x7f08038a;
    public static final int transition_transform = 0x7f08038b;
    public static final int triangle = 0x7f08038c;
    /**
     * The tv_ constants form the largest group, from tv_account at 0x7f08038d to tv_wechat_name at
     * 0x7f080486, with many gaps. For example, tv_account_desc_1 is 0x7f080392 although tv_account
     * is 0x7f08038d.
     */
    public static final int tv_account = 0x7f08038d;
    public static final int tv_account_desc_1 = 0x7f080392;
    public static final int tv_account_desc_2 = 0x7f080393;
    public static final int tv_account_function_desc = 0x7f080394;
    public static final int tv_account_login = 0x7f080395;
    public static final int tv_account_welcome = 0x7f080398;
    public static final int tv_address = 0x7f08039b;
    public static final int tv_auto_desc = 0x7f08039f;
    public static final int tv_camera_state = 0x7f0803a2;
    public static final int tv_camera_title = 0x7f0803a3;
    public static final int tv_cancel = 0x7f0803a4;
    public static final int tv_change_pwd = 0x7f0803a7;
    public static final int tv_change_sms = 0x7f0803a8;
    public static final int tv_change_to_pwd = 0x7f0803a9;
    /**
     * tv_check_sms (0x7f0803ad) and tv_clear (0x7f0803b1) are four apart with no field in between.
     * Code that assumes a fixed stride between neighbouring tv_ names would get wrong numbers.
     */
    public static final int tv_check_sms = 0x7f0803ad;
    public static final int tv_clear = 0x7f0803b1;
    public static final int tv_commit = 0x7f0803b2;
    public static final int tv_content = 0x7f0803b8;
    public static final int tv_content_desc = 0x7f0803b9;
    public static final int tv_copy = 0x7f0803ba;
    public static final int tv_current_account = 0x7f0803bd;
    public static final int tv_desc = 0x7f0803cb;
    public static final int tv_desc_1 = 0x7f0803cc;
    public static final int tv_device_state = 0x7f0803d1;
    public static final int tv_device_title = 0x7f0803d2;
    public static final int tv_device_type = 0x7f0803d3;
    public static final int tv_empty_msg = 0x7f0803e0;
    public static final int tv_forget_pass = 0x7f0803ed;
    public static final int tv_get_sms = 0x7f0803f1;
    public static final int tv_id_desc = 0x7f0803fd;
    public static final int tv_ip = 0x7f080400;
    public static final int tv_last_login_time = 0x7f080404;
    public static final int tv_loading = 0x7f080406;
    public static final int tv_location_state = 0x7f08040c;
    public static final int tv_location_title = 0x7f08040d;
    public static final int tv_login_ip = 0x7f08040e;
    public static final int tv_logout = 0x7f08040f;
    public static final int tv_logout_desc = 0x7f080410;
    public static final int tv_message = 0x7f080416;
    public static final int tv_msg_next = 0x7f080419;
    public static final int tv_msg_red_point = 0x7f08041a;
    public static final int tv_name = 0x7f08041b;
    public static final int tv_noti_state = 0x7f080425;
    public static final int tv_noti_title = 0x7f080426;
    public static final int tv_ok = 0x7f080428;
    public static final int tv_open = 0x7f080429;
    public static final int tv_operate = 0x7f08042a;
    public static final int tv_permission_desc = 0x7f080435;
    public static final int tv_permission_name = 0x7f080436;
    public static final int tv_phone = 0x7f080437;
    public static final int tv_phone_desc = 0x7f080439;
    /**
     * tv_phone_state through tv_phone_type run 0x7f08043c, 0x7f08043d, 0x7f08043e. As elsewhere,
     * they are consecutive only because no other declared name sorts between them here.
     */
    public static final int tv_phone_state = 0x7f08043c;
    public static final int tv_phone_time = 0x7f08043d;
    public static final int tv_phone_type = 0x7f08043e;
    public static final int tv_private_title = 0x7f080442;
    public static final int tv_prompt = 0x7f080443;
    public static final int tv_pwd_change = 0x7f080445;
    public static final int tv_right_1 = 0x7f08044e;
    public static final int tv_right_2 = 0x7f08044f;
    public static final int tv_scan_title = 0x7f080454;
    public static final int tv_sto_state = 0x7f08046a;
    public static final int tv_sto_title = 0x7f08046b;
    public static final int tv_time = 0x7f080471;
    public static final int tv_tip = 0x7f080473;
    public static final int tv_title = 0x7f080474;
    public static final int tv_to_open = 0x7f080476;
    public static final int tv_update_title = 0x7f08047c;
    public static final int tv_version = 0x7f080482;
    public static final int tv_vpn_state = 0x7f080484;
    public static final int tv_vpn_title = 0x7f080485;
    public static final int tv_wechat_name = 0x7f080486;
    public static final int unchecked = 0x7f08048d;
    public static final int uniform = 0x7f08048e;
    public static final int unlabeled = 0x7f08048f;
    public static final int up = 0x7f080490;
    public static final int upush_notification_banner = 0x7f080491;
    public static final int useLogo = 0x7f080492;
    public static final int user_policy = 0x7f080493;
    /**
     * The view_ constants run from view_bg (0x7f080496) to view_up_bg (0x7f0804d2) with frequent
     * gaps. view_line (0x7f0804ae) precedes view_line1 to view_line3 by the prefix-first rule.
     */
    public static final int view_bg = 0x7f080496;
    public static final int view_bottom = 0x7f080499;
    public static final int view_bottom_line = 0x7f08049b;
    public static final int view_bottom_view = 0x7f08049c;
    public static final int view_divide_line = 0x7f0804a2;
    public static final int view_init_loading = 0x7f0804ab;
    public static final int view_input_bg = 0x7f0804ac;
    public static final int view_item_bg = 0x7f0804ad;
    public static final int view_line = 0x7f0804ae;
    public static final int view_line1 = 0x7f0804af;
    public static final int view_line2 = 0x7f0804b0;
    public static final int view_line3 = 0x7f0804b1;
    public static final int view_offset_helper = 0x7f0804ba;
    public static final int view_sms_bg = 0x7f0804c4;
    public static final int view_sto_above_line = 0x7f0804c6;
    public static final int view_stub_content = 0x7f0804c7;
    public static final int view_stub_init_loading = 0x7f0804c8;
    public static final int view_title_bg = 0x7f0804cc;
    /**
     * view_tree_lifecycle_owner, view_tree_saved_state_registry_owner and
     * view_tree_view_model_store_owner take 0x7f0804cf to 0x7f0804d1. They are ordered by the
     * letters after "view_tree_": 'l', then 's', then 'v'.
     */
    public static final int view_tree_lifecycle_owner = 0x7f0804cf;
    public static final int view_tree_saved_state_registry_owner = 0x7f0804d0;
    public static final int view_tree_view_model_store_owner = 0x7f0804d1;
    public static final int view_up_bg = 0x7f0804d2;
    public static final int visible = 0x7f0804d5;
    public static final int visible_removing_fragment_view_tag = 0x7f0804d6;
    public static final int welcome_text = 0x7f0804db;
    public static final int withText = 0x7f0804dd;
    public static final int withinBounds = 0x7f0804de;
    public static final int wrap = 0x7f0804df;
    public static final int wrap_content = 0x7f0804e0;
    public static final int zero_corner_chip = 0x7f0804e1;
    /**
     * The 13 zxing_ constants run without gaps from 0x7f0804e2 to 0x7f0804ee and close the
     * listing, since 'z' is the highest leading letter present.
     */
    public static final int zxing_back_button = 0x7f0804e2;
    public static final int zxing_barcode_scanner = 0x7f0804e3;
    public static final int zxing_barcode_surface = 0x7f0804e4;
    public static final int zxing_camera_closed = 0x7f0804e5;
    public static final int zxing_camera_error = 0x7f0804e6;
    public static final int zxing_decode = 0x7f0804e7;
    public static final int zxing_decode_failed = 0x7f0804e8;
    public static final int zxing_decode_succeeded = 0x7f0804e9;
    public static final int zxing_possible_result_points = 0x7f0804ea;
    public static final int zxing_preview_failed = 0x7f0804eb;
    public static final int zxing_prewiew_size_ready = 0x7f0804ec;
    public static final int zxing_status_view = 0x7f0804ed;
    /**
     * zxing_viewfinder_view holds the largest value in the class, 0x7f0804ee. Every value here,
     * from 0x7f080001 upward, is positive and nonzero, so none can equal 0 or the -1 that
     * Android's View.NO_ID uses.
     */
    public static final int zxing_viewfinder_view = 0x7f0804ee;

}
