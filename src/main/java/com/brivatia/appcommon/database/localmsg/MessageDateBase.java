package com.brivatia.appcommon.database.localmsg;

import android.content.Context;

import c.x.i_2;
import c.x.j_2;

/**
 * @description MessageDAO的抽象出来的类
 */
public abstract class MessageDateBase extends j_2 {

    /**
     * One shared database for the process. It is volatile so other threads see it once getInstance
     * has set it.
     */
    public volatile static MessageDateBase instance;

    public static MessageDateBase buildDatabase(Context context) {
        // No caching happens here, so use getInstance to share a single instance of
        // "message-database".
        return (MessageDateBase) i_2.a(context, MessageDateBase.class, "message-database")
                .b();
    }

    /**
     * Synchronized so two threads cannot both build it. Only the first context passed is used;
     * later ones are ignored.
     */
    public static synchronized MessageDateBase getInstance(Context context) {
        if(instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    public abstract MessageDao getMessageDao();
}
