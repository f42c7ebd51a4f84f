/*
 * Fetches a server timestamp through EasyHttp as a raw string, wrapped in an RxJava Observable.
 */
package com.brivatia.pgy.dynamictoken.http;

import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;

public class OTPHttpRequests {
    private static final String time_stamp_url = "https://otpauth.api.example/timestamp";
    public static Observable<String> getTimeStamp(){
        return EasyHttp.get(time_stamp_url).execute(String.class);
    }
}
