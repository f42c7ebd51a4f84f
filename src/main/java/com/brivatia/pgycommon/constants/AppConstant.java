/*
 * Gathers shared constants as interface fields, which Java makes public, static and final: sort
 * directions, edition codes, skin names, login result codes, and key strings for preferences,
 * intents, broadcasts, JSON and web pages, plus VPN state values. Code sees only each value, so
 * constants with the same text are interchangeable, and renaming a constant does not change what
 * is stored or matched.
 */
package com.brivatia.pgycommon.constants;

public interface AppConstant {
    /**
     * Only 0 and 1 are defined as sort directions, so any other int matches neither.
     */
    int ASCENDING_ORDER = 0;
    int DESCENDING_ORDER = 1;

    /**
     * SP_PREFERENCES is the two-letter text "sp".
     */
    String SP_PREFERENCES = "sp";

    /**
     * HTTPS_HEAD ends in "://", so HTTPS_HEAD + PGY_DOMAIN gives an https address with no extra
     * separator.
     */
    String PGY_DOMAIN = "remote.example";
    String HTTPS_HEAD = "https://";
    String NAT_SERVER_KEY = "nat_server";
    String AUTHORIZATION = "Authorization";
    String USER_AGENT = "User-Agent";
    String POST = "POST";

    /**
     * The header name and its single defined value are separate constants, so both must be used
     * together for the header to carry "otp".
     */
    String HTTP_HEADER_X_FUNCS = "X-Funcs";
    String HTTP_HEADER_X_FUNCS_VALUE = "otp";

    String PGY_MANAGER_PACKAGE = "com.brivatia.pgymanager";

    /**
     * Edition codes run from 0 to 5 and then 7; no constant takes 6, so a 6 from elsewhere matches
     * none of them.
     */
    int TYPE_FREE = 0;
    int TYPE_PRO = 1;//专业版
    int TYPE_BIZ = 2;//商务版
    int TYPE_ENT = 3;//企业版
    int TYPE_CUSTOM = 4;//定制版
    int TYPE_PT = 5;  //平台版
    int TYPE_HOME = 7; //家庭版

    /**
     * Skin names are lowercase texts, and matching them with equals is case-sensitive.
     */
    String SKIN_DEFAULT = "default";
    String SKIN_BUSINESS = "business";
    String SKIN_PLATINUM = "platinum";

    /**
     * Login result codes are the digit strings "0" to "7", not ints, so an integer code or padded
     * text such as "07" must become this exact form before comparing with equals.
     */
    String LOGIN_SUCCESS_WITH_NOCHECK = "0";
    String LOGIN_NEED_BANDING_CHECK = "1";//需要设备绑定
    String LOGIN_NEED_CHECK = "2";
    String LOGIN_SUCCESS_WITH_TRUST = "3";
    String LOGIN_NEED_CHECK_SMS = "4";
    String LOGIN_NEED_CHECK_TOKEN = "5";
    String LOGIN_ONLY_TOKEN_CHECK = "6";//只传递token参数即可
    String LOGIN_FORCE_BAND_TOKEN = "7";//需要强制绑定设备验证

    String SP_APIADDRESS = "apiaddress";
    String SP_BASE_API = "BASE_API";
    String SP_PRIVATIZATION_API = "PRIVATIZATION_API";
    int HEADER_LENGTH = 20;
    int FILE_NAME = 1;
    int FILE_SIZE = 2;

    String SP_GROUP_NAME = "sp_group_name";
    String SP_LOGIN_ACCOUNT = "sp_login_account";

    String HAS_NER_VERSION = "HAS_NER_VERSION";
    String AUTO_START = "auto_start";
    String HOST_ID = "hostid";
    String NAME = "name";
    String SN = "sn";
    String KEY = "key";
    String SERVER = "server";
    String PIC = "pic";
    String IP = "ip";
    /**
     * OP_LOGOUT and WEB_LOGOUT share the text "logout", so that value alone cannot show which of
     * the two was meant.
     */
    String OP_ADD = "add";
    String OP_MODIFY = "modified";
    String OP_DELETE = "del";
    String TYPE_ID = "typeid";
    String ACTION = "action";
    String OP_LOGIN = "login";
    String OP_LOGOUT = "logout";
    /*****sp相关*****/
    String SP_VPNSERVICE_MEMBERS = "sp_vpnservice_members";
    /**
     * Preference key texts mix cases, such as "sp_vpnservice_groups" beside "SP_HOST_ID", so each
     * must be matched exactly as written.
     */
    String SP_VPNSERVICE_GROUPS = "sp_vpnservice_groups";
    String SP_HOST_ID = "SP_HOST_ID";
    String SP_IP = "SP_IP";
    String SP_MEMO = "SP_MEMO";
    String VERSION = "version";
    String IS_UPGRADE = "isupgrade";
    String IS_FORCE = "isforce";
    String EXPIREDAYS = "expiredays";
    String KEY_UPDATE_TIME = "updatetime";
    /**
     * UPDATE_TIME is the int 0, while KEY_UPDATE_TIME is the text "updatetime"; they differ in
     * type and cannot stand in for each other.
     */
    int UPDATE_TIME = 0;

    String VPN_CONTROL_STATE = "VPN_CONTROL_STATE";

    /*****跳转相关*****/
    String INTENT_MAINPAGE_GROUPLIST_INFO = "intent_mainpage_grouplist";
    String INTENT_VPNSERVICE_MEMBERS = "intent_vpnservice_members";
    String INTENT_VPNSERVICE_GROUPS = "intent_vpnservice_groups";
    /**
     * BIND_AUTH_STRING and KEY_BIND_AUTH hold the same text, so either one reaches the same entry.
     */
    String BIND_AUTH_STRING = "bind_authstring";
    String KEY_BIND_AUTH = "bind_authstring";
    String INTENT_MAINPAGE_ROUTER_INFO = "intent_mainpage_account";
    String SP_SETTING_AUTO_LOGIN = "intent_setting_auto_login";

    /*****网络连接状态*****/
    String NETWORK_TYPE = "network_type";

    /*****返回格式*****/
    String CODE = "code";
    /**
     * KEY_DATA and KEY_DATAS differ by one letter, "data" against "datas", and name different
     * keys.
     */
    String KEY_DATA = "data";
    String KEY_DATAS = "datas";
    String KEY_CALLBACK = "callback";
    /**
     * "_self" and "_blank" are the HTML link target names for the same window and a new window.
     */
    String KEY_SELF = "_self";
    String KEY_BLANK = "_blank";
    String KEY_CONTENT = "content";
    String KEY_CHECK_ALL = "key_check_all";
    String KEY_EDIT = "key_edit";
    String KEY_DELETE = "key_delete";
    String KEY_CANCLE = "key_cancle";
    String KEY_SMAB = "key_smab";
    String KEY_ADVER = "adver";
    String ADVERTISE_TAG = "PGYVPN_HOME_BANNER";
    String KEY_VIRTUALIP = "virtualip";
    /*****UserInfo*****/
    String TOKEN = "token";
    String KEY_TARGET = "target";

    /**
     * ********子账号相关************
     */
    String TARGETID = "targetid";
    String RESOURCEID = "resourceid";
    String RESOURCENAME = "resourcename";
    String KEY_KOD_LIST = "KEY_KOD_LIST";

    /*****VPN相关*****/
    String KEY_LOCAL = "key_local";

    /*****LOG日志相关*****/
    String KEY_VERIFICATION = "verification";
    /**
     * VPN_LOG_PATH begins and ends with "/", so base + VPN_LOG_PATH + VPN_LOG_FILE joins with no
     * added separators.
     */
    String VPN_LOG_PATH = "/pgylog/";
    String VPN_LOG_FILE = "PgyVisitorEnt.log";

    /*****文件浏览*****/
    String WEB_LOAD_URL = "web_load_url";
    String MULTI_GROUP_PATH_LIST = "MULTI_GROUP_PATH_LIST";
    String KEY_FILE_TRANSFER = "KEY_FILE_TRANSFER";
    String KEY_ADD_SMAB = "add_smab";
    String KEY_PGYMANAGE = "pgymanage";
    String KEY_ROOTNAME = "root_name";
    String KEY_UPLOAD_PATH = "upload_path";
    String KEY_TRANSFER = "key_transfer";
    String SP_HAS_WECHAT = "HAS_WECHAT";
    String SP_WECHAT_LOGIN = "WECHAT_LOGIN";
    String SP_WECHAT_NICK = "WECHAT_NICK";
    String WECHAT = "wechat";
    String WECHAT_NICK = "wechatnick";
    String KEY_REDIRECT = "redirect";
    String KEY_FIRST_START_VPN = "KEY_FIRST_START_VPN";
    String KEY_ACCOUNT = "account";
    String KEY_PHONE_LOGIN = "phone_login";
    String SCAN_LOGIN_SUCCESS = "SCAN_LOGIN_SUCCESS";
    String KEY_OPEN_ADVERINFO = "key_open_adverinfo";
    String USERNAME = "username";
    String USER_ID = "userid";
    String PASSWORD = "password";
    String CONFIRMPWD = "confirmpwd";
    String MOBILE = "mobile";
    String KEY_BUNDLE = "key_bundle";
    String KEY_VPN = "VPN";
    String KEY_SHOW_TRUST_DIALOG = "KEY_SHOW_TRUST_DIALOG";
    String KEY_SMAB_COUNT = "key_smab_count";
    String KEY_TRANSFER_BACK = "TRANSFER_BACK";
    String KEY_SMB_TRANSFER_COUNT = "key_smab_transfer_count";
    String KEY_SMB_DOWNLOAD_COUNT = "key_smab_download_count";
    String KEY_NETMASK = "netmask";
    String KEY_MEMO = "memo";
    String SERVICE_NAME = "servicename";
    /******VPN相关******/
    /*VPN关闭状态*/
    int VPN_SERVER_STATE_CLOSE = 0;
    /*VPN开启状态*/
    int VPN_SERVER_STATE_OPEN = 1;

    /**
     * SERVICE_WORK holds a class name as plain text, so moving or renaming that class does not
     * update it, and the compiler will not flag the mismatch.
     */
    String SERVICE_WORK = "com.brivatia.pgyent.utils.vpnmanager.DdlVpnservice";
    String VPNGROUP_LIST = "TELVIRIO_GROUP";
    String TELVIRIO_LIST = "TELVIRIO_LIST";
    String TELVIRIO_RESET = "TELVIRIO_RESET";
    String VPN_STATUS = "vpnstatus";
    String WEB_AD_URL = "ad_url";
    String KEY_SHARE = "share";
    String VPN_GROUP = "VPN_GROUP";
    String ALLOW_VPN = "ALLOW_VPN";
    String DISCONNECT_VPN = "DISCONNECT_VPN";
    String DISCONNECT = "disconnect";

    /**
     * MERBER_ID holds the camel-case text "memberId", unlike most keys here.
     */
    String MERBER_ID = "memberId";
    String VPN_MEMBER = "vpn_member";
    String MEMBER = "member";
    String TITLE = "title";
    String ALLOW = "allow";
    String DENY = "deny";
    /**
     * KEY_MOBILE and KEY_WIFI hold uppercase texts, while NETWOR_TYPE holds "type", the same text
     * as KEY_TYPE.
     */
    String KEY_MOBILE = "MOBILE";
    String KEY_WIFI = "WIFI";
    String NETWOR_TYPE = "type";
    String KEY_TRUE = "true";
    String VPNRESOURCEID = "vpnresourceid";

    /**
     * SUBJECT and KEY_SUBJECT both hold "subject".
     */
    String MESSAGE = "message";
    String SUBJECT = "subject";
    String VPN_GROUP_CHANGE = "VPN_GROUP_CHANGE";
    String VPN_SERVICE_STATUS_CHANGE = "VPN_SERVICE_STATUS_CHANGE";
    String HOST = "host";
    String BROADCAST_VPN_NO_NETWORK_TO_JOIN = "BROADCAST_VPN_NO_NETWORK_TO_JOIN";

    /**
     * SHAREURL and URL both hold "url".
     */
    String SHAREURL = "url";
    String URL = "url";
    String SHARETYPE = "shareType";
    String ISAGREEPROTOCOL = "is_agree_protocol";
    String IS_CLICK_FORCE_FORWARD = "is_force_forward";
    String TARGET_FORCE_FORWARD_LIST = "target_force_forward_list";
    String P2P_KEY = "p2p_key";
    String P2P_MEMBER_LIST = "P2P_MEMBER_LIST";
    String IS_SET_ENABLE_RSA = "is_set_enable_rsa";
    String IS_START_RSA_TRANSFER = "is_start_rsa_transfer";
    /**
     * The text is a version label rather than the constant's name, and lookups match on the text.
     */
    String IS_FIRST_START = "version_3.1.0";
    String KEY_AGREEMENT = "agreement";
    String LOCAL_WEB_VERSION = "local_web_version";
    String LAST_CHECK_VERSION = "LAST_CHECK_VERSION";
    String REQUEST_POLICY_PERMISSION = "REQUEST_POLICY_PERMISSION";
    /**
     * Broadcast action texts mix cases, such as "BROADCAST_VPN_SERVICE_EXCEED" beside
     * "broadcast_vpnservice_onstop". Intent actions match case-sensitively, so each must be used
     * exactly as written.
     */
    String BROADCAST_VPN_SERVICE_EXCEED = "BROADCAST_VPN_SERVICE_EXCEED";
    String BROADCAST_VPNSERVICE_VPN_CONNECT_FALIE = "broadcast_vpnservice_vpn_connect_falie";
    String BROADCAST_VPNSERVICE_ONGETMEMBERS = "broadcast_vpnservice_ongetmembers";
    String BROADCAST_VPNSERVICE_VPN_LEAVE_GROUP = "BROADCAST_VPNSERVICE_VPN_LEAVE_GROUP";
    String P2P_ADDRESS = "p2p_address";
    String NETWORK_NAME = "networkname";
    String NETWORK_ID = "networkid";
    String DNS_CONFIG = "DNS_CONFIG";//DNS设置
    String DOWNLOAD_URL = "downloadurl";
    String EMAIL = "email";
    String QUESTION = "question";
    String MEDIAS = "medias";
    String LOGS = "logs";
    String ORDER_FILE_TYPE = "ORDER_FILE_TYPE";//文件排序
    String ORDER_FILE_MODE = "ORDER_FILE_MODE";//文件排序升序，降序
    String CHECK_SSL_SWITCH_KEY = "CHECK_SSL_SWITCH_KEY";//证书校验开关key
    String SMB_USERNAME = "SMB_USERNAME";
    String SMB_PASSWD = "SMB_PASSWD";
    String SP_SHARE_USERNAME = "SHARE_USERNAME";
    String SP_SHARE_PASSWD = "SHARE_PASSWD";
    String KEY_TYPE = "type";
    String SMB_EDIT = "smb_edit";
    String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    String LOGIN_PASSWORD = "LOGIN_PASSWORD";
    String KEY_MAC = "mac";
    String ADD_ACCOUNT = "ADD_ACCOUNT";
    String LOGOUT = "LOGOUT";
    String WEB_AD = "ad";
    String BROADCAST_VPNSERVICE_ONSTOP = "broadcast_vpnservice_onstop";
    String BROADCAST_VPNSERVICE_ONCONNECT = "broadcast_vpnservice_onconnect";
    String BROADCAST_VPNSERVICE_BEEN_LOGOUT = "broadcast_vpnservice_been_logout";
    String PUBULIC_KEY = "publickey";
    String KEY_SUBJECT = "subject";
    String WEB_VISIT_TUTORIAL = "visit_tutorial";
    String WEB_NETWORK_MANAGER = "network_manager";
    String WEB_CONTACT_MANAGER = "contact_manager";
    String WEB_PGY_MANAGER = "pgy_manager";
    String WEB_USER_HELP = "user_help";
    String WEB_PRIVACY_POLICY = "privacy_policy";
    String WEB_REGIST_PRIVACY = "regist_privacy";
    String WEB_SERVER_FORBID = "server_forbid";
    String WECHAT_ACCOUNT_FIND_PASSWD = "WECHAT_ACCOUNT_FIND_PASSWD";
    String WEB_HARDWARE = "hardware";
    String WEB_BYPASS = "pgy_bypass";
    String WEB_USER_RAIDERS = "user_raiders";
    String WEB_WHAR_DANDELION = "what_dandelion";
    String VPN_ID = "vpnid";
    String WEB_LOGOUT = "logout";
    String SP_VPN_ID = "sp_vpn_id";
    String SP_VPN_PASSWORD = "sp_vpn_password";
    String SP_VPN_STATUS = "SP_VPN_STATUS";
    String SP_STATIC_ROUTER = "STATIC_ROUTER";
    String SP_MOMILE = "SP_MOMILE";
    String WEB_SMB_ISSUE = "smb_issue";
    String WEB_SHARE = "pgy_share";
    String KEY_SMBDEVICE = "smb_device";
    String USER_ICON_TYPE_KEY = "icontype";//用户中心用户头像类型
    String UMENG_ALIAS_ID = "oray_userid";
    String PWD = "pwd";
    String TRANS_STATUS_CHANGE = "TRANS_STATUS_CHANGE";
}
