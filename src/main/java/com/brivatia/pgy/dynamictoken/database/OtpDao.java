/*
 * Declares the persistence operations on OtpInfo rows, and OtpDao_Impl runs each one against the
 * Room database.
 */
package com.brivatia.pgy.dynamictoken.database;

import com.brivatia.pgy.dynamictoken.bean.OtpInfo;

import java.util.List;

public interface OtpDao {
    void delete(OtpInfo... otpInfos);

    void deleteAll();

    List<OtpInfo> getAllInfos();


    List<OtpInfo> getInfoByInserttime(String insertTime);

    void insert(OtpInfo... otpInfos);

    void update(OtpInfo... otpInfos);
}
