/*
 * Holds string keys for checking and refreshing tokens; as compile-time constants their values are
 * inlined into callers, so any change needs those callers recompiled.
 */
package com.brivatia.pgycommon.constants;

//刷新相关常量
public interface RefreshTokenConstant {
    /*校验和刷新token相关常量*/
    String REFRESH_TTL = "refresh_ttl";
    /*游客刷新使用的是refresh_expires*/
    String VISITOR_REFRESH_TIMEOUT = "refresh_expires";
    String VISITOR_REFRESH_TOKEN = "refresh_token";

    /*游客的access_token*/
    String VISITOR_TOKEN = "access_token";

    String AUTHORIZATION_EXPIRES_TO_LOGIN = "AUTHORIZATION_EXPIRES_TO_LOGIN";

    String SP_AUTHORIZATION_EXPIRES = "AUTHORIZATION_EXPIRES";

    String SP_URL_REFRESH_TOKEN = "URL_REFRESH_TOKEN";
}
