package com.brivatia.appcommon.database.local;

import com.brivatia.appcommon.bean.UserInfo;

import java.util.List;

public interface UserInfoDao {

    /**
     * 查询所有本地账号
     */
    List<UserInfo> getAll();

    /**
     * The row is found by uid.
     */
    void delete(UserInfo userInfo);
}
