/*
 * Holds constants for reading HTTP responses: URL scheme pieces, standard status codes, and the
 * nested Error interface of six-digit business codes. Every Error code except
 * REFUSE_VPN_PERMISSION_ERROR starts with a status code declared here, so dividing by 1000
 * recovers it. For example, 404008 / 1000 = 404 = NOT_FOUND and 429002 / 1000 = 429 =
 * REQUEST_MANY. All fields are implicitly public static final, so callers compare received codes
 * against them directly.
 */
package com.brivatia.pgycommon.constants;

/**
 * 数据请求相应常量
 * 
 */
public interface HttpConstant {
	String SCHEME_SPLIT = "://";
	String HTTP = "http";
	String HTTPS = "https";
	int NOT_FOUND = 404;
	
	int BAD_REQUEST = 400;
	
	int FORBIDDEN = 403;
	
	int REQUEST_MANY = 429;
	
	int INTERNAL_SERVER_ERROR = 500;
	
	int UNAUTHORIZED = 401;

	int OK = 200;

	int CREATED = 201;

	int ACCEPTED = 202;

	int NO_CONTENT = 204;
	
	/**
	 * As a member type, this Error shadows java.lang.Error by simple name inside HttpConstant and
	 * in any class implementing it, so the JDK class must be written there as java.lang.Error.
	 */
	interface Error{
		int PASSWD_ERROR = 400001;
		int DEVIDE_OFFLINE = 400002;
		int API_NOT_EXIST = 400003;
		int SERVER_INTERNAL_ERROR = 400004;
		int API_PARAMS_ERROR = 400005;
		int API_REQUEST_PERMISSION = 400006;
		int TARGET_OCCUPIED = 400007;
		int TARGET_NOT_EXIST = 400008;
		int TARGET_EXIST = 400009;//数据以存在
		int DEVICE_NOT_EXIST = 400010;
		int NETWORK_UNAVAILABLE = 400011;
		int DOWNLOAD_UPGRADE_PACKAGE_FAIL = 400012;
		int ROUTER_NO_ANSWER = 400013;
		int REQUEST_ROUTER_API_TIMEOUT = 400014;
		int PARAMS_ERROR = 400015;
		int LACK_PARAMS = 400016;
		int NOT_IN_NETWORK = 400017;
		int PASSWD_ERROR_MANY = 400018;
		int DEVICE_UNBINDED = 400019;
		int DEVICE_UNINITIALIZED = 400020;
		int VERIFY_CODE_ERROR = 400021;
		int AUTH_CODE_EXPIRED = 400022;
		int BUSINESS_TIMEOUT = 400023;
		int AUTH_CODE_ERROR = 400024;
		int AUTH_CODE_FAILURE = 400025;
		int GET_AUTH_CODE_FIRST = 400026;
		int MSG_CHANNEL_BUSY = 400027;
		int SNED_OVER_LIMIT = 400028;
		int SEND_AUTH_CODE_ERROR = 400029;
		int BUILD_NETWORK_ERROR = 400030;
		int NOT_ALLOW_BULID_DISTRIBUTED_NETWORK = 400031;
		int INSUFFICIENT_VIRTUAL_IP_RESOURCE = 400032;
		int MEMBER_IN_NETWORK = 400033;
		int MEMBER_NOT_IN_NETWORK = 400034;
		int MEMBERS_OVER_LIMIT = 400035;
		int STRING_LENGTH_OVER_LIMIT = 400036;
		int MOBILE_BIND_VPNID = 400037;
		int NO_ENOUGH_MEMBERS = 400038;
		int ROUTER_BINDED = 400039;
		int ROUTER_BIND_ACCOUNT_OVER_LIMIT = 400040;
		int IP_USED = 400041;
		int IP_UNUSED = 400042;
		int PASSWD_CONTAIN_CHINESE_ERROR = 400043;//密码包含中文字符
		int DEVICE_NO_PRODUCT = 400044;
		int NO_BANDING_PHONE = 400045;//未绑定手机号
		/**
		 * Holds the same value, 400045, as NO_BANDING_PHONE, so a received code cannot tell the
		 * two apart and they cannot both be case labels in one switch.
		 */
		int VPNID_UNBIND_MOBILE = 400045;
		int VPNID_MOBILE_NOT_SAME = 400046;//vpn号码和手机号码不对应
		int MOBILE_UNBIND_VPNID = 400047;//虚拟IP未绑定该账户
		int ROUTER_MAC_ERROR = 400048;//路由器MACAdress错误
		int ROUTER_KEY_ERROR = 400049;//路由器key错误
		int ROUTER_FLASH_ID_ERROR = 400050;//路由flashId
		int APPLY_NETWORK_ANSWER_ERROR = 400051;
		int APPLY_NETWORK_PWD_ERROR = 400052;
		int SERVER_OVERDUE = 400053;
		int WORRY_FREE_SERVER = 400054;
		int FREE_SERVER = 400055;
		int NO_CONTACT_INFO = 400056;
		int MAC_NOT_MATCH = 400057;
		int TARGET_DEVICE_OFFLINE = 400058;
		int TARGET_DEVICE_PASSWD_ERROR = 400059;
		int UNKOWN_DEVICE_IP = 400060;
		int NOT_SUPPORT_FOREIGN_IP = 400061;
		int NOT_SUPPRORT_IN_COMMON_NETWORK = 400062;
		int BIND_ROUTER_AREADY = 400063;
		/**
		 * Values here are not in numeric order (400070 comes before 400102, then 400088), so
		 * search the whole interface before choosing a new code.
		 */
		int PWD_FORMAT_ERROR_3 = 400070;
		int REMOTE_CALLBACK_FAILURE = 400102;
		int PWD_FORMAT_ERROR_1 = 400088;
		int PWD_FORMAT_ERROR_2 = 400089;
		
		int TOO_MANY_REQUEST = 429001;
		int TOO_REQUEST_FAST = 429002;

		int ACCOUNT_OR_PASSWORD_ERROR = 401001;//账号或密码错误
		int AUTHORIZATION_EXPIRES = 401002;//授权过期,需要重新授权
		int AUTHORIZATION_FAIL = 401003;//授权失败,需要重新授权
		int ACCOUNT_OR_PASSWD_ERROR = 401005;
		
		int VPNID_NOT_EXIST = 404008;//VPN号不存在
		int RESOURCE_NOT_EXIST = 404004;
		int AUTHORIZATION_NOT_EXIST = 404014;//授权不存在
		int NETWORK_NOT_EXIST = 404001;
		int NOTICE_NOT_EXIST = 404002;
		int BYPASS_NOT_EXIST = 404003;
		int MEMBER_NOT_EXIST = 404005;//成员VPN号码不存在
		int CUSTOM_PACKAGE_NOT_EXIST = 404006;
		int AUTH_MSG_NOT_EXIST = 404007;
		int CUSTOMER_NOT_EXIST = 404009;//该用户不存在
		int FORCE_FORWARD_RECORD_NOT_EXIST = 404010;
		int ROUTER_NOT_EXIST = 404011;//路由配置不存在
		int UNFIND_LOGIN_PHONE_NUM = 404033;//输入的登录手机号码信息有错误
		
		int AUTHORIZATION_FOR_PERSON = 403021;//授权模式为个人
		int SERVER_MEMBER_FORBID = 403010;//禁止的操作行为
		
		int BAN_ON_THE_NET = 200004;
		int LACK_AUTHORIZATION = 202001;//缺少授权
		int BINDED_VPNID = 202002;//VPN号码已绑定
		int WAIT_APPROVE = 200003;//等待路由器确认
		int JOIN_NETWORK_ANSWER_QUESTION = 200002;//加入网络需要回复问题才能加入
		int JOIN_NETWORK_INPUT_PASSWD = 200001;//加入网络需要输入密码才能加入
		int REFUSE_VPN_PERMISSION_ERROR = 10001;
	}
}
