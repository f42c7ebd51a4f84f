/*
 * Collects the constants shared by the token feature: the observer tag, the integer message codes
 * OTPManager sends, error codes for provider, database and scan failures, and the otpauth URI
 * scheme, type and parameter names.
 */
package com.brivatia.pgy.dynamictoken.constant;

public interface OTPStatus {

    String BROADCAST_OTP_STATUS_TAG = "BORADCAST_OTP_STATUS_TAG";


    String TIME_STAMP_KEY = "timestamp";

    int PIN_LENGTH = 6;

    /**
     * These are message codes sent under BROADCAST_OTP_STATUS_TAG. bandingTokenByScan sends an
     * ApiException code on the same tag, so these codes are kept apart from the error codes 1 to
     * 8.
     */
    int BROADCAST_MESSAGE_TYPE_COUNT_DOWN = 10;

    int BROADCAST_MESSAGE_TYPE_REFRESH_TOKEN = 11;

    int BROADCAST_REFRESH_TIME_SUCCESS = 12;

    int BROADCAST_REFRESH_TIME_FAILURE = 13;

    int BROADCAST_INVALIDE_SECRET = 14;

    int BROADCAST_HAS_SAME_SECRET = 15;

    int BROADCAST_BANDING_SUCCESS = 16;

    interface OTPProviderError {

        int SECRET_IS_NULL_OR_EMPTY = 6;

        int COMPUTE_PIN_ERROR = 7;

        //查询数据库失败
        int QUERY_DATABASE_DATA_FAILURE = 8;
    }

    interface ScanErrorStatus {
        /**
         * 不是 otpauth schema
         */
        int INVALID_OR_MISSING_SCHEMA = 1;

        /**
         * authority 无效或缺失
         */
        int INVALID_OR_MISSING_AUTHORITY = 2;

        /**
         * 没有用户
         */
        int MISSING_USER = 3;
        /**
         * 没有密钥
         */
        int MISSING_SECRET = 4;
        /**
         * 密钥不合法
         */
        int INVALID_SECRET = 5;
    }


    String OTP_SCHEME = "otpauth";

    String HOTP = "hotp";

    String TOTP = "totp";

    String COUNTER_PARAM = "counter";

    String SECRET_PARAM = "secret";


    String OTP_INFO = "OTP_INFO";

    String OTP_INFOS = "OTP_INFOS";


}
