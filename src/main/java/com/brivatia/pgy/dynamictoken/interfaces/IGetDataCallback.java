/*
 * Callback pair: one method receives a list of OtpInfo entries, the other receives an ApiException
 * on failure.
 */
package com.brivatia.pgy.dynamictoken.interfaces;

import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public interface IGetDataCallback {
    void getData(List<OtpInfo> otpInfos);
    void getDataFailure(ApiException e);
}
