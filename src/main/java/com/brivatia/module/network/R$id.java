/*
 * Holds 629 named integer identifiers for views and tag keys as public constants on one final
 * class, so other code can refer to an identifier by name rather than by its number. Nothing here
 * computes a value or keeps mutable state. Each member is a static final int with a literal
 * initializer, so there is no call order to respect and nothing shared to guard. Because each
 * initializer is a constant expression, javac copies the value into every class that reads it, so
 * a changed number reaches those readers only after they are recompiled as well.
 */
package com.brivatia.module.network;

/**
 * The class is final, so it can't be subclassed. With no constructor written, Java still supplies
 * a public no-argument one, but an instance has no fields of its own, so reading constants through
 * the class name is the only useful form. Each constant is a compile-time constant expression, so
 * it can serve as a case label in a switch on an int, which a plain static int field could not.
 */
public final class R$id {
    /**
     * Within this opening run the values follow the character codes of the names, where every
     * upper-case letter sorts below every lower-case one. BOTTOM_END (2131230721) therefore gets a
     * smaller number than BaseQuickAdapter_databinding_support (2131230723): the second characters
     * compare as 'O' (79) against 'a' (97). This holds even though BOTTOM_END is declared four
     * lines further down.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131230723;
    public static final int BaseQuickAdapter_dragging_support = 2131230724;
    public static final int BaseQuickAdapter_swiping_support = 2131230725;
    public static final int BaseQuickAdapter_viewholder_support = 2131230726;
    /**
     * Declaration order here does not match value order: BOTTOM_END and BOTTOM_START hold
     * 2131230721 and 2131230722, lower than the four lines above them. A reader who looks up a
     * constant by its number can't rely on its position in the file.
     */
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    /**
     * FILL (2131230731) and fill (2131230988, declared much further down) are separate constants,
     * because Java identifiers are case-sensitive. Typing one where the other was meant compiles
     * without complaint but yields an identifier that differs by 257.
     */
    public static final int FILL = 2131230731;
    /**
     * NO_DEBUG is 2131230739 and SHOW_ALL is 2131230743, so no constant in this class names
     * 2131230740 to 2131230742. The numbers between named constants have no name here, and the
     * span is not densely filled.
     */
    public static final int NO_DEBUG = 2131230739;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take the consecutive values 2131230743, 2131230744 and
     * 2131230745. That matches the text order of their suffixes, ALL < PATH < PROGRESS.
     */
    public static final int SHOW_ALL = 2131230743;
    public static final int SHOW_PATH = 2131230744;
    public static final int SHOW_PROGRESS = 2131230745;
    public static final int STROKE = 2131230746;
    public static final int TOP_END = 2131230748;
    public static final int TOP_START = 2131230749;
    public static final int accelerate = 2131230750;
    public static final int accessibility_action_clickable_span = 2131230751;
    /**
     * The accessibility_custom_action_N numbers follow the text order of the names, not N. _0 is
     * 2131230752 and _1 is 2131230753, then _10 through _19 take 2131230754 to 2131230763.
     * Computing an identifier as accessibility_custom_action_0 plus N therefore works only for N
     * of 0 or 1. For N = 2 it gives 2131230754, which is accessibility_custom_action_10, so each
     * action must be referenced by its own constant.
     */
    public static final int accessibility_custom_action_0 = 2131230752;
    public static final int accessibility_custom_action_1 = 2131230753;
    public static final int accessibility_custom_action_10 = 2131230754;
    public static final int accessibility_custom_action_11 = 2131230755;
    public static final int accessibility_custom_action_12 = 2131230756;
    public static final int accessibility_custom_action_13 = 2131230757;
    public static final int accessibility_custom_action_14 = 2131230758;
    public static final int accessibility_custom_action_15 = 2131230759;
    public static final int accessibility_custom_action_16 = 2131230760;
    public static final int accessibility_custom_action_17 = 2131230761;
    public static final int accessibility_custom_action_18 = 2131230762;
    public static final int accessibility_custom_action_19 = 2131230763;
    /**
     * accessibility_custom_action_2 follows _19 because "2" sorts after "19" as text. Its value,
     * 2131230764, sits just past the run from 2131230754 to 2131230763 taken by _10 through _19.
     */
    public static final int accessibility_custom_action_2 = 2131230764;
    public static final int accessibility_custom_action_20 = 2131230765;
    public static final int accessibility_custom_action_21 = 2131230766;
    public static final int accessibility_custom_action_22 = 2131230767;
    public static final int accessibility_custom_action_23 = 2131230768;
    public static final int accessibility_custom_action_24 = 2131230769;
    public static final int accessibility_custom_action_25 = 2131230770;
    public static final int accessibility_custom_action_26 = 2131230771;
    public static final int accessibility_custom_action_27 = 2131230772;
    public static final int accessibility_custom_action_28 = 2131230773;
    public static final int accessibility_custom_action_29 = 2131230774;
    /**
     * accessibility_custom_action_3 is 2131230775, one above _29. Next come _30 (2131230776) and
     * _31 (2131230777), and only then _4 (2131230778). The single-digit names are interleaved with
     * the two-digit ones and are not contiguous among themselves.
     */
    public static final int accessibility_custom_action_3 = 2131230775;
    public static final int accessibility_custom_action_30 = 2131230776;
    public static final int accessibility_custom_action_31 = 2131230777;
    public static final int accessibility_custom_action_4 = 2131230778;
    public static final int accessibility_custom_action_5 = 2131230779;
    public static final int accessibility_custom_action_6 = 2131230780;
    public static final int accessibility_custom_action_7 = 2131230781;
    public static final int accessibility_custom_action_8 = 2131230782;
    /**
     * accessibility_custom_action_9 (2131230783) closes the group. Across the 32 names from _0 to
     * _31 the values run without a gap from 2131230752 to 2131230783, which is exactly 32 numbers.
     */
    public static final int accessibility_custom_action_9 = 2131230783;
    /**
     * action0 is 2131230785, skipping 2131230784, and action_bar jumps to 2131230790. It sorts
     * after action0 because '0' (48) is below '_' (95), so digits come before the
     * underscore-suffixed names.
     */
    public static final int action0 = 2131230785;
    public static final int action_bar = 2131230790;
    public static final int action_bar_activity_content = 2131230791;
    public static final int action_bar_container = 2131230792;
    public static final int action_bar_root = 2131230793;
    public static final int action_bar_spinner = 2131230794;
    public static final int action_bar_subtitle = 2131230795;
    public static final int action_bar_title = 2131230796;
    public static final int action_container = 2131230797;
    public static final int action_context_bar = 2131230798;
    public static final int action_divider = 2131230799;
    public static final int action_image = 2131230800;
    public static final int action_menu_divider = 2131230802;
    public static final int action_menu_presenter = 2131230803;
    public static final int action_mode_bar = 2131230804;
    public static final int action_mode_bar_stub = 2131230805;
    public static final int action_mode_close_button = 2131230806;
    public static final int action_text = 2131230808;
    /**
     * actions (2131230809) comes right after action_text (2131230808). The names compare '_' (95)
     * against 's' (115), so each action_ name sorts ahead of actions despite sharing the action
     * prefix.
     */
    public static final int actions = 2131230809;
    public static final int activity_chooser_view_content = 2131230810;
    public static final int add = 2131230811;
    public static final int add_rl = 2131230812;
    public static final int add_view_ll = 2131230813;
    public static final int agree = 2131230815;
    public static final int alertTitle = 2131230817;
    public static final int aligned = 2131230818;
    public static final int always = 2131230820;
    public static final int animateToEnd = 2131230821;
    public static final int animateToStart = 2131230822;
    public static final int asConfigured = 2131230825;
    public static final int async = 2131230826;
    /**
     * The authsdk_ constants form one unbroken run of 14 values, from 2131230827 to 2131230840, in
     * the same order as they are declared. Inserting a name into the middle of this prefix would
     * need a free number inside the run, and none is left.
     */
    public static final int authsdk_back_btn = 2131230827;
    public static final int authsdk_checkbox_view = 2131230828;
    public static final int authsdk_iv_loading = 2131230829;
    public static final int authsdk_login_view = 2131230830;
    public static final int authsdk_logorl_view = 2131230831;
    public static final int authsdk_nologobg_view = 2131230832;
    public static final int authsdk_number_view = 2131230833;
    public static final int authsdk_progressBar = 2131230834;
    public static final int authsdk_protocol_view = 2131230835;
    public static final int authsdk_switch_view = 2131230836;
    public static final int authsdk_title_rl = 2131230837;
    public static final int authsdk_title_tv = 2131230838;
    public static final int authsdk_title_view = 2131230839;
    public static final int authsdk_webview = 2131230840;
    public static final int auto = 2131230841;
    public static final int autoComplete = 2131230842;
    public static final int autoCompleteToEnd = 2131230843;
    public static final int autoCompleteToStart = 2131230844;
    public static final int automatic = 2131230845;
    public static final int barrier = 2131230847;
    public static final int baseline = 2131230848;
    public static final int beginning = 2131230850;
    public static final int blocking = 2131230851;
    public static final int bottom = 2131230852;
    public static final int bounce = 2131230854;
    public static final int btn_update = 2131230860;
    public static final int buttonPanel = 2131230861;
    public static final int cancel = 2131230866;
    public static final int cancel_action = 2131230867;
    public static final int cancel_button = 2131230868;
    public static final int center = 2131230874;
    public static final int centerCrop = 2131230875;
    public static final int chain = 2131230878;
    /**
     * checkbox, checked and chip hold the consecutive values 2131230881, 2131230882 and
     * 2131230883. chip1 through chip3 then continue at 2131230884 to 2131230886, so the digit
     * suffix is not an offset that can be added to chip.
     */
    public static final int checkbox = 2131230881;
    public static final int checked = 2131230882;
    public static final int chip = 2131230883;
    public static final int chip1 = 2131230884;
    public static final int chip2 = 2131230885;
    public static final int chip3 = 2131230886;
    public static final int chip_group = 2131230887;
    public static final int chronometer = 2131230888;
    public static final int circle_center = 2131230889;
    public static final int clear_text = 2131230890;
    public static final int clockwise = 2131230893;
    public static final int collapseActionView = 2131230895;
    public static final int common_horizontal_line = 2131230896;
    public static final int confirm_button = 2131230898;
    public static final int container = 2131230899;
    public static final int content = 2131230900;
    public static final int contentPanel = 2131230901;
    public static final int contiguous = 2131230902;
    public static final int coordinator = 2131230903;
    public static final int cos = 2131230904;
    public static final int counterclockwise = 2131230905;
    public static final int custom = 2131230906;
    public static final int customPanel = 2131230907;
    public static final int cut = 2131230908;
    public static final int dataBinding = 2131230909;
    public static final int date_picker_actions = 2131230910;
    public static final int decelerate = 2131230911;
    public static final int decelerateAndComplete = 2131230912;
    public static final int decor_content_parent = 2131230913;
    public static final int default_activity_button = 2131230914;
    /**
     * et_search (2131230980) is declared out of place among the d names, yet its value sits where
     * the name sorts: between et_input (2131230967) and expand_activities_button (2131230985).
     * Moving the line changes nothing at run time, since declaration order has no effect on static
     * final int values.
     */
    public static final int et_search = 2131230980;
    /**
     * tv_loading (2131231750) is likewise declared away from the other tv_ names. Its number falls
     * between tv_ip (2131231744) and tv_local_ip (2131231751), because "tv_loa" sorts before
     * "tv_loc".
     */
    public static final int tv_loading = 2131231750;
    /**
     * deltaRelative (2131230917) resumes the d names after default_activity_button (2131230914).
     * The two out-of-place lines above do not shift any neighbouring value.
     */
    public static final int deltaRelative = 2131230917;
    public static final int design_bottom_sheet = 2131230919;
    public static final int design_menu_item_action_area = 2131230920;
    public static final int design_menu_item_action_area_stub = 2131230921;
    public static final int design_menu_item_text = 2131230922;
    public static final int design_navigation_view = 2131230923;
    public static final int dfn_progress_fragment = 2131230929;
    public static final int dialog_button = 2131230931;
    public static final int disableHome = 2131230934;
    public static final int disjoint = 2131230937;
    public static final int dragDown = 2131230940;
    public static final int dragEnd = 2131230941;
    public static final int dragLeft = 2131230942;
    public static final int dragRight = 2131230943;
    public static final int dragStart = 2131230944;
    public static final int dragUp = 2131230945;
    public static final int dropdown_menu = 2131230946;
    public static final int easeIn = 2131230947;
    public static final int easeInOut = 2131230948;
    public static final int easeOut = 2131230949;
    public static final int edit_query = 2131230951;
    public static final int elastic = 2131230952;
    public static final int empty_line = 2131230954;
    public static final int enable_service_text = 2131230955;
    public static final int end = 2131230956;
    public static final int endToStart = 2131230957;
    public static final int end_padder = 2131230958;
    public static final int et_input = 2131230967;
    public static final int expand_activities_button = 2131230985;
    public static final int expanded_menu = 2131230986;
    public static final int fade = 2131230987;
    /**
     * fill here is 2131230988, unrelated to FILL (2131230731) near the top. A case-insensitive
     * search for either name finds both, so check the exact spelling before editing one of them.
     */
    public static final int fill = 2131230988;
    public static final int filled = 2131230991;
    public static final int fitCenter = 2131230992;
    public static final int fitXY = 2131230994;
    public static final int fixed = 2131230995;
    public static final int fl_content = 2131231002;
    public static final int flip = 2131231006;
    public static final int floating = 2131231007;
    public static final int forever = 2131231008;
    public static final int fragment_container_view_tag = 2131231009;
    public static final int ghost_view = 2131231013;
    public static final int ghost_view_holder = 2131231014;
    public static final int glide_custom_view_target_tag = 2131231015;
    public static final int gone = 2131231016;
    public static final int group_divider = 2131231024;
    public static final int group_empty_layout = 2131231027;
    public static final int group_result = 2131231032;
    public static final int guideline = 2131231041;
    public static final int guilde = 2131231042;
    public static final int hardware = 2131231043;
    public static final int header_title = 2131231044;
    public static final int home = 2131231046;
    public static final int homeAsUp = 2131231047;
    public static final int honorRequest = 2131231048;
    public static final int icon = 2131231049;
    public static final int icon_group = 2131231050;
    public static final int ifRoom = 2131231051;
    public static final int ignore = 2131231052;
    public static final int ignoreRequest = 2131231053;
    public static final int image = 2131231054;
    public static final int image_icon = 2131231055;
    public static final int img_back = 2131231061;
    public static final int img_close = 2131231064;
    public static final int img_copy = 2131231066;
    public static final int img_empty = 2131231079;
    public static final int img_empty_loading = 2131231081;
    public static final int img_icon = 2131231086;
    public static final int img_kod = 2131231090;
    public static final int img_loading = 2131231091;
    public static final int img_local_copy = 2131231093;
    public static final int img_local_plate = 2131231094;
    public static final int img_logo = 2131231097;
    public static final int img_more = 2131231099;
    public static final int img_net_client = 2131231102;
    public static final int img_other_client = 2131231107;
    public static final int img_ping = 2131231112;
    public static final int img_plate = 2131231113;
    public static final int img_result = 2131231119;
    public static final int img_rocket = 2131231120;
    public static final int img_search = 2131231123;
    public static final int img_type = 2131231136;
    public static final int info = 2131231144;
    public static final int installation_progress = 2131231145;
    public static final int invisible = 2131231146;
    public static final int inward = 2131231147;
    public static final int italic = 2131231149;
    public static final int item_container = 2131231150;
    public static final int item_touch_helper_previous_elevation = 2131231151;
    public static final int iv_cancel_update = 2131231154;
    public static final int iv_icon = 2131231161;
    public static final int iv_loading = 2131231164;
    public static final int iv_zx = 2131231173;
    public static final int jumpToEnd = 2131231174;
    public static final int jumpToStart = 2131231175;
    public static final int labelGroup = 2131231176;
    public static final int labeled = 2131231177;
    public static final int largeLabel = 2131231178;
    public static final int layout = 2131231180;
    public static final int left = 2131231183;
    public static final int leftToRight = 2131231184;
    /**
     * line1 (2131231185) and line3 (2131231186) hold consecutive values, and there is no line2.
     * The digit in a name does not encode an offset from any base constant.
     */
    public static final int line1 = 2131231185;
    public static final int line3 = 2131231186;
    public static final int linear = 2131231187;
    public static final int listMode = 2131231188;
    public static final int list_item = 2131231189;
    public static final int ll = 2131231190;
    public static final int ll_content = 2131231202;
    /**
     * Each ll_local_ name has a counterpart without local_ that holds a different number:
     * member_desc, member_type, ping, secret, title_layout and translate. For example,
     * ll_local_member_desc is 2131231219 while ll_member_desc is 2131231226. Swapping one for the
     * other still compiles but selects a different view.
     */
    public static final int ll_local_member_desc = 2131231219;
    public static final int ll_local_member_type = 2131231220;
    public static final int ll_local_ping = 2131231221;
    public static final int ll_local_secret = 2131231222;
    public static final int ll_local_title_layout = 2131231223;
    public static final int ll_local_translate = 2131231224;
    /**
     * The six ll_ names paired with the ll_local_ ones above occupy 2131231226 to 2131231247 and
     * are not contiguous. ll_member_type is 2131231227, but ll_ping jumps to 2131231233.
     */
    public static final int ll_member_desc = 2131231226;
    public static final int ll_member_type = 2131231227;
    public static final int ll_ping = 2131231233;
    public static final int ll_secret = 2131231240;
    public static final int ll_title_layout = 2131231246;
    public static final int ll_translate = 2131231247;
    public static final int load_more_load_end_view = 2131231251;
    public static final int load_more_load_fail_view = 2131231252;
    public static final int load_more_loading_view = 2131231253;
    public static final int loading_group = 2131231254;
    public static final int loading_progress = 2131231255;
    public static final int loading_text = 2131231256;
    public static final int lottie_layer_name = 2131231263;
    public static final int mViewPager = 2131231264;
    public static final int main = 2131231266;
    public static final int masked = 2131231267;
    public static final int material_clock_display = 2131231268;
    public static final int material_clock_face = 2131231269;
    public static final int material_clock_hand = 2131231270;
    public static final int material_clock_period_am_button = 2131231271;
    public static final int material_clock_period_pm_button = 2131231272;
    public static final int material_clock_period_toggle = 2131231273;
    public static final int material_hour_text_input = 2131231274;
    public static final int material_hour_tv = 2131231275;
    public static final int material_label = 2131231276;
    public static final int material_minute_text_input = 2131231277;
    public static final int material_minute_tv = 2131231278;
    public static final int material_textinput_timepicker = 2131231279;
    public static final int material_timepicker_cancel_button = 2131231280;
    public static final int material_timepicker_container = 2131231281;
    public static final int material_timepicker_edit_text = 2131231282;
    public static final int material_timepicker_mode_button = 2131231283;
    public static final int material_timepicker_ok_button = 2131231284;
    public static final int material_timepicker_view = 2131231285;
    public static final int material_value_index = 2131231286;
    public static final int media_actions = 2131231287;
    public static final int message = 2131231288;
    public static final int middle = 2131231289;
    /**
     * mini is 2131231311, while middle just above is 2131231289. No constant in this class is
     * assigned the 21 numbers from 2131231290 to 2131231310.
     */
    public static final int mini = 2131231311;
    public static final int month_grid = 2131231312;
    public static final int month_navigation_bar = 2131231313;
    public static final int month_navigation_fragment_toggle = 2131231314;
    public static final int month_navigation_next = 2131231315;
    public static final int month_navigation_previous = 2131231316;
    public static final int month_title = 2131231317;
    public static final int motion_base = 2131231318;
    public static final int msg_point_tv = 2131231320;
    public static final int mtrl_anchor_parent = 2131231321;
    public static final int mtrl_calendar_day_selector_frame = 2131231322;
    public static final int mtrl_calendar_days_of_week = 2131231323;
    public static final int mtrl_calendar_frame = 2131231324;
    public static final int mtrl_calendar_main_pane = 2131231325;
    public static final int mtrl_calendar_months = 2131231326;
    public static final int mtrl_calendar_selection_frame = 2131231327;
    public static final int mtrl_calendar_text_input_frame = 2131231328;
    public static final int mtrl_calendar_year_selector_frame = 2131231329;
    public static final int mtrl_card_checked_layer_id = 2131231330;
    public static final int mtrl_child_content_container = 2131231331;
    public static final int mtrl_internal_children_alpha_tag = 2131231332;
    public static final int mtrl_motion_snapshot_view = 2131231333;
    public static final int mtrl_picker_fullscreen = 2131231334;
    public static final int mtrl_picker_header = 2131231335;
    public static final int mtrl_picker_header_selection_text = 2131231336;
    public static final int mtrl_picker_header_title_and_selection = 2131231337;
    public static final int mtrl_picker_header_toggle = 2131231338;
    public static final int mtrl_picker_text_input_date = 2131231339;
    public static final int mtrl_picker_text_input_range_end = 2131231340;
    public static final int mtrl_picker_text_input_range_start = 2131231341;
    public static final int mtrl_picker_title_text = 2131231342;
    public static final int mtrl_view_tag_bottom_padding = 2131231343;
    public static final int multiply = 2131231344;
    public static final int nav_controller_view_tag = 2131231345;
    public static final int nav_host_fragment = 2131231346;
    public static final int nav_host_fragment_container = 2131231347;
    public static final int navigation = 2131231348;
    public static final int navigation_header_container = 2131231350;
    public static final int navigation_ll = 2131231351;
    /**
     * The network_module_ constants run consecutively from 2131231353 to 2131231358.
     * network_navigation follows at 2131231359, so this group also has no free number between its
     * members.
     */
    public static final int network_module_home_fragment = 2131231353;
    public static final int network_module_vpn_group = 2131231354;
    public static final int network_module_vpn_hardwave_member = 2131231355;
    public static final int network_module_vpn_member_info = 2131231356;
    public static final int network_module_vpn_ping_member = 2131231357;
    public static final int network_module_vpn_search = 2131231358;
    public static final int network_navigation = 2131231359;
    /**
     * never is 2131231360 and none is 2131231362, leaving 2131231361 unnamed here. Adjacent lines
     * can differ by more than one.
     */
    public static final int never = 2131231360;
    public static final int none = 2131231362;
    public static final int normal = 2131231363;
    public static final int notification_background = 2131231364;
    public static final int notification_main_column = 2131231365;
    public static final int notification_main_column_container = 2131231366;
    public static final int off = 2131231368;
    public static final int on = 2131231369;
    public static final int onAttachStateChangeListener = 2131231370;
    public static final int onDateChanged = 2131231371;
    public static final int outline = 2131231375;
    public static final int outward = 2131231376;
    public static final int packed = 2131231377;
    public static final int parallax = 2131231378;
    public static final int parent = 2131231379;
    public static final int parentPanel = 2131231380;
    public static final int parentRelative = 2131231381;
    public static final int parent_matrix = 2131231382;
    public static final int password_toggle = 2131231383;
    public static final int path = 2131231384;
    public static final int pathRelative = 2131231385;
    public static final int percent = 2131231389;
    /**
     * pgy_common_statusbarutil_fake_status_bar_view (2131231390) and
     * statusbarutil_fake_status_bar_view (2131231559) end in the same words but are distinct
     * constants with different values. The same holds for the two translucent_view constants.
     * Matching on the name suffix alone would confuse them.
     */
    public static final int pgy_common_statusbarutil_fake_status_bar_view = 2131231390;
    public static final int pgy_common_statusbarutil_translucent_view = 2131231391;
    public static final int pin = 2131231393;
    public static final int pns_nav_return = 2131231394;
    public static final int pns_nav_title = 2131231395;
    public static final int pns_optional_layer_container = 2131231396;
    public static final int pns_protocol_checkbox = 2131231397;
    public static final int pns_protocol_textview = 2131231398;
    public static final int popuplayout = 2131231402;
    public static final int position = 2131231403;
    public static final int postLayout = 2131231404;
    public static final int progress_action = 2131231407;
    public static final int progress_circular = 2131231409;
    public static final int progress_horizontal = 2131231410;
    public static final int progress_icon = 2131231411;
    public static final int progress_title = 2131231412;
    public static final int radio = 2131231413;
    public static final int rectangles = 2131231415;
    public static final int red_point = 2131231416;
    /**
     * restart is 2131231441, while red_point above is 2131231416, so the 24 numbers from
     * 2131231417 to 2131231440 have no name in this class.
     */
    public static final int restart = 2131231441;
    public static final int reverse = 2131231442;
    public static final int reverseSawtooth = 2131231443;
    public static final int right = 2131231444;
    public static final int rightToLeft = 2131231445;
    public static final int right_icon = 2131231446;
    public static final int right_side = 2131231447;
    public static final int root_view = 2131231457;
    public static final int rounded = 2131231458;
    public static final int row_index_key = 2131231459;
    public static final int rv_content = 2131231461;
    public static final int rv_crumbs = 2131231462;
    public static final int rv_members = 2131231468;
    public static final int rv_multistage = 2131231469;
    public static final int save_non_transition_alpha = 2131231477;
    public static final int save_overlay_view = 2131231478;
    public static final int sawtooth = 2131231479;
    public static final int scale = 2131231480;
    public static final int screen = 2131231482;
    public static final int scrollIndicatorDown = 2131231484;
    public static final int scrollIndicatorUp = 2131231485;
    public static final int scrollView = 2131231486;
    public static final int scrollable = 2131231487;
    public static final int search_badge = 2131231488;
    public static final int search_bar = 2131231489;
    public static final int search_button = 2131231490;
    public static final int search_close_btn = 2131231491;
    public static final int search_edit_frame = 2131231492;
    public static final int search_go_btn = 2131231493;
    public static final int search_mag_icon = 2131231494;
    public static final int search_plate = 2131231495;
    public static final int search_src_text = 2131231496;
    public static final int search_voice_btn = 2131231497;
    public static final int select_dialog_listview = 2131231499;
    public static final int selected = 2131231500;
    public static final int selection_type = 2131231501;
    /**
     * The sensors_analytics_ constants form one contiguous run of 21 values, from 2131231502 to
     * 2131231522. The four sensorsdata_analytics_loading_image constants then continue at
     * 2131231523 to 2131231526, because "sensorsd" sorts after "sensors_" ('d' is 100, '_' is 95).
     */
    public static final int sensors_analytics_debug_mode_cancel = 2131231502;
    public static final int sensors_analytics_debug_mode_message = 2131231503;
    public static final int sensors_analytics_debug_mode_only = 2131231504;
    public static final int sensors_analytics_debug_mode_title = 2131231505;
    public static final int sensors_analytics_debug_mode_track = 2131231506;
    public static final int sensors_analytics_loading = 2131231507;
    public static final int sensors_analytics_pairing_code = 2131231508;
    public static final int sensors_analytics_rotate_layout = 2131231509;
    public static final int sensors_analytics_tag_view_activity = 2131231510;
    /**
     * sensors_analytics_tag_view_fragment_name (2131231511) and the same name with a trailing 2
     * (2131231512) are separate identifiers one apart. The shorter name sorts first because it is
     * a prefix of the longer.
     */
    public static final int sensors_analytics_tag_view_fragment_name = 2131231511;
    public static final int sensors_analytics_tag_view_fragment_name2 = 2131231512;
    public static final int sensors_analytics_tag_view_id = 2131231513;
    public static final int sensors_analytics_tag_view_ignored = 2131231514;
    public static final int sensors_analytics_tag_view_keyboard = 2131231515;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 2131231516;
    public static final int sensors_analytics_tag_view_properties = 2131231517;
    public static final int sensors_analytics_tag_view_rn_key = 2131231518;
    public static final int sensors_analytics_tag_view_value = 2131231519;
    public static final int sensors_analytics_tag_view_webview = 2131231520;
    public static final int sensors_analytics_tag_view_webview_visual = 2131231521;
    public static final int sensors_analytics_verification_code_title = 2131231522;
    public static final int sensorsdata_analytics_loading_image1 = 2131231523;
    public static final int sensorsdata_analytics_loading_image2 = 2131231524;
    public static final int sensorsdata_analytics_loading_image3 = 2131231525;
    public static final int sensorsdata_analytics_loading_image4 = 2131231526;
    public static final int shortcut = 2131231527;
    public static final int showCustom = 2131231528;
    public static final int showHome = 2131231529;
    public static final int showTitle = 2131231530;
    public static final int sin = 2131231531;
    public static final int sl_content = 2131231533;
    public static final int slide = 2131231534;
    public static final int smallLabel = 2131231535;
    public static final int snackbar_action = 2131231536;
    public static final int snackbar_text = 2131231537;
    public static final int software = 2131231540;
    public static final int spacer = 2131231541;
    public static final int special_effects_controller_view_tag = 2131231542;
    public static final int spline = 2131231543;
    public static final int split_action_bar = 2131231544;
    public static final int spread = 2131231545;
    public static final int spread_inside = 2131231546;
    public static final int square = 2131231547;
    public static final int src_atop = 2131231548;
    public static final int src_in = 2131231549;
    public static final int src_over = 2131231550;
    public static final int standard = 2131231551;
    public static final int start = 2131231552;
    public static final int startHorizontal = 2131231553;
    public static final int startToEnd = 2131231554;
    public static final int startVertical = 2131231555;
    public static final int staticLayout = 2131231556;
    public static final int staticPostLayout = 2131231557;
    public static final int status_bar_latest_event_content = 2131231558;
    public static final int statusbarutil_fake_status_bar_view = 2131231559;
    public static final int statusbarutil_translucent_view = 2131231560;
    public static final int stop = 2131231561;
    public static final int stretch = 2131231565;
    public static final int submenuarrow = 2131231566;
    public static final int submit_area = 2131231567;
    public static final int tabMode = 2131231569;
    public static final int tab_icon_iv = 2131231570;
    public static final int tab_text_tv = 2131231571;
    public static final int tag_accessibility_actions = 2131231572;
    public static final int tag_accessibility_clickable_spans = 2131231573;
    public static final int tag_accessibility_heading = 2131231574;
    public static final int tag_accessibility_pane_title = 2131231575;
    public static final int tag_layout_helper_bg = 2131231576;
    public static final int tag_screen_reader_focusable = 2131231577;
    public static final int tag_transition_group = 2131231578;
    public static final int tag_unhandled_key_event_manager = 2131231579;
    public static final int tag_unhandled_key_listeners = 2131231580;
    public static final int test_checkbox_android_button_tint = 2131231581;
    public static final int test_checkbox_app_button_tint = 2131231582;
    public static final int test_radiobutton_android_button_tint = 2131231583;
    public static final int test_radiobutton_app_button_tint = 2131231584;
    /**
     * text (2131231585) and text2 (2131231586) are adjacent, but textSpacerNoButtons skips to
     * 2131231588. Numbers can be absent even between names that sort right next to each other.
     */
    public static final int text = 2131231585;
    public static final int text2 = 2131231586;
    public static final int textSpacerNoButtons = 2131231588;
    public static final int textSpacerNoTitle = 2131231589;
    public static final int textWatcher = 2131231592;
    public static final int text_input_end_icon = 2131231593;
    public static final int text_input_error_icon = 2131231594;
    public static final int text_input_start_icon = 2131231595;
    public static final int textinput_counter = 2131231596;
    public static final int textinput_error = 2131231597;
    public static final int textinput_helper_text = 2131231598;
    public static final int textinput_placeholder = 2131231599;
    public static final int textinput_prefix_text = 2131231600;
    public static final int textinput_suffix_text = 2131231601;
    public static final int time = 2131231602;
    /**
     * title (2131231604) precedes titleDividerNoCustom (2131231605), which precedes title_layout
     * (2131231607). Upper-case 'D' (68) sorts below '_' (95), and '_' sorts below every lower-case
     * letter.
     */
    public static final int title = 2131231604;
    public static final int titleDividerNoCustom = 2131231605;
    public static final int title_layout = 2131231607;
    public static final int title_template = 2131231608;
    public static final int toast_text = 2131231615;
    public static final int top = 2131231618;
    public static final int topPanel = 2131231619;
    public static final int touch_outside = 2131231620;
    public static final int transition_current_scene = 2131231623;
    public static final int transition_layout_save = 2131231624;
    public static final int transition_position = 2131231625;
    public static final int transition_scene_layoutid_cache = 2131231626;
    public static final int transition_transform = 2131231627;
    public static final int triangle = 2131231628;
    /**
     * tv_account_desc_1 and tv_account_desc_2 are adjacent values, 2131231634 and 2131231635. The
     * next tv_ constant, tv_cancel, jumps to 2131231652.
     */
    public static final int tv_account_desc_1 = 2131231634;
    public static final int tv_account_desc_2 = 2131231635;
    public static final int tv_cancel = 2131231652;
    public static final int tv_check = 2131231658;
    public static final int tv_check_child_device = 2131231659;
    public static final int tv_clear = 2131231665;
    public static final int tv_content = 2131231672;
    public static final int tv_data = 2131231678;
    public static final int tv_data_title = 2131231679;
    public static final int tv_data_unit = 2131231680;
    public static final int tv_delay = 2131231681;
    public static final int tv_delay_title = 2131231682;
    public static final int tv_delay_unit = 2131231683;
    public static final int tv_device_ip = 2131231695;
    public static final int tv_device_name = 2131231696;
    public static final int tv_empty = 2131231705;
    public static final int tv_empty_connect = 2131231707;
    public static final int tv_empty_reconnect = 2131231714;
    public static final int tv_ip = 2131231744;
    /**
     * tv_local_member_desc (2131231752) and tv_member_desc (2131231764) follow the same
     * local/non-local pairing as the ll_ constants. Each member of a pair is a separate value and
     * is not derived from the other.
     */
    public static final int tv_local_ip = 2131231751;
    public static final int tv_local_member_desc = 2131231752;
    public static final int tv_local_member_type = 2131231753;
    public static final int tv_local_transfer_type = 2131231754;
    public static final int tv_logout = 2131231759;
    public static final int tv_logout_desc = 2131231760;
    public static final int tv_lost = 2131231761;
    public static final int tv_lost_title = 2131231762;
    public static final int tv_lost_unit = 2131231763;
    public static final int tv_member_desc = 2131231764;
    public static final int tv_member_type = 2131231765;
    public static final int tv_mobile_self = 2131231767;
    public static final int tv_name = 2131231771;
    public static final int tv_net_id = 2131231772;
    public static final int tv_net_status = 2131231775;
    public static final int tv_net_type = 2131231776;
    public static final int tv_normal_failure_1 = 2131231778;
    public static final int tv_normal_failure_2 = 2131231779;
    public static final int tv_normal_failure_time = 2131231780;
    public static final int tv_number = 2131231783;
    public static final int tv_ok = 2131231784;
    public static final int tv_operate = 2131231786;
    public static final int tv_path = 2131231793;
    public static final int tv_percent = 2131231795;
    public static final int tv_percent_unit = 2131231796;
    public static final int tv_permission_desc = 2131231797;
    public static final int tv_permission_name = 2131231798;
    public static final int tv_prompt = 2131231811;
    public static final int tv_result = 2131231820;
    /**
     * tv_secret_type_1 (2131231832) and tv_secret_type_2 (2131231833) are consecutive, as are
     * tv_normal_failure_1 and tv_normal_failure_2 above.
     */
    public static final int tv_secret_type_1 = 2131231832;
    public static final int tv_secret_type_2 = 2131231833;
    public static final int tv_self = 2131231834;
    public static final int tv_title = 2131231860;
    public static final int tv_to_open = 2131231862;
    public static final int tv_transfer_type = 2131231865;
    public static final int tv_update_title = 2131231868;
    public static final int unchecked = 2131231885;
    public static final int uniform = 2131231886;
    public static final int unlabeled = 2131231887;
    public static final int up = 2131231888;
    public static final int upush_notification_banner = 2131231889;
    public static final int useLogo = 2131231890;
    public static final int user_policy = 2131231891;
    public static final int view_bar_position = 2131231893;
    public static final int view_bg = 2131231894;
    public static final int view_bottom = 2131231897;
    public static final int view_data = 2131231903;
    public static final int view_delay = 2131231904;
    public static final int view_divide_line = 2131231906;
    public static final int view_empty_bg = 2131231909;
    public static final int view_init_loading = 2131231915;
    public static final int view_line = 2131231918;
    /**
     * view_local_bg (2131231922), view_local_bottom and view_local_line take three consecutive
     * numbers. Their non-local counterparts, view_bg (2131231894), view_bottom (2131231897) and
     * view_line (2131231918), are spread across the range.
     */
    public static final int view_local_bg = 2131231922;
    public static final int view_local_bottom = 2131231923;
    public static final int view_local_line = 2131231924;
    public static final int view_lost = 2131231925;
    public static final int view_offset_helper = 2131231930;
    public static final int view_search_bg = 2131231937;
    public static final int view_status_bg = 2131231941;
    public static final int view_stub_content = 2131231943;
    public static final int view_stub_init_loading = 2131231944;
    public static final int view_tree_lifecycle_owner = 2131231951;
    public static final int view_tree_saved_state_registry_owner = 2131231952;
    public static final int view_tree_view_model_store_owner = 2131231953;
    public static final int view_up_bg = 2131231954;
    public static final int visible = 2131231957;
    public static final int visible_removing_fragment_view_tag = 2131231958;
    public static final int welcome_text = 2131231963;
    public static final int withText = 2131231965;
    public static final int withinBounds = 2131231966;
    public static final int wrap = 2131231967;
    public static final int wrap_content = 2131231968;
    public static final int zero_corner_chip = 2131231969;
    /**
     * The zxing_ constants run without a gap over 13 values, from 2131231970 to 2131231982, in
     * declared order.
     */
    public static final int zxing_back_button = 2131231970;
    public static final int zxing_barcode_scanner = 2131231971;
    public static final int zxing_barcode_surface = 2131231972;
    public static final int zxing_camera_closed = 2131231973;
    public static final int zxing_camera_error = 2131231974;
    public static final int zxing_decode = 2131231975;
    public static final int zxing_decode_failed = 2131231976;
    public static final int zxing_decode_succeeded = 2131231977;
    public static final int zxing_possible_result_points = 2131231978;
    public static final int zxing_preview_failed = 2131231979;
    public static final int zxing_prewiew_size_ready = 2131231980;
    public static final int zxing_status_view = 2131231981;
    /**
     * zxing_viewfinder_view holds 2131231982, the largest value in the class, and BOTTOM_END holds
     * the smallest, 2131230721. The 629 constants therefore spread across a span of 1262 numbers,
     * fewer than half of which have a name here. Every value stays positive and sits 16251665
     * below Integer.MAX_VALUE.
     */
    public static final int zxing_viewfinder_view = 2131231982;
}
