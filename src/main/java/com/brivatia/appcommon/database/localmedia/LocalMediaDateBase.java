package com.brivatia.appcommon.database.localmedia;

import c.x.j_2;

/**
 * @description 相册数据库
 */
public abstract class LocalMediaDateBase extends j_2 {
    /**
     * The generated subclass builds the DAO once and returns that same instance on every call.
     */
    public abstract LocalMediaDao getLocalMediaDao();
}
