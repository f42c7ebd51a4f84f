package com.brivatia.pgy.dynamictoken.database;

import android.content.Context;

import c.x.i_2;
import c.x.j_2;

public abstract class OtpDatabase extends j_2 {

    private static final String DB_NAME="OTP_INFO.db";

    /**
     * volatile, together with the synchronized getInstance, makes the first created instance
     * visible to every thread.
     */
    private static volatile OtpDatabase instance;

    private static OtpDatabase create(final Context context){
        j_2.a builder = i_2.a(context,OtpDatabase.class,DB_NAME);
        builder.c();
        return (OtpDatabase) builder.b();
    }

    /**
     * The context is used only on the first call. Callers that pass null rely on init having
     * created the instance already.
     */
    public static synchronized OtpDatabase getInstance(Context context){
        if(instance==null){
            instance=create(context);
        }
        return instance;
    }

    public abstract OtpDao getOtpDao();
}
