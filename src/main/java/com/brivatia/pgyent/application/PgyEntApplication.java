package com.brivatia.pgyent.application;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.basevpn.BaseApplication;

import app.init.AppInitializer;

public class PgyEntApplication extends BaseApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is already attached when MultiDex.install receives it.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppInstance is initialised before AppInitializer.setup, and the version string is passed
        // literally.
        AppInstance.getInstance().init(this, "1.6.2", false, false);
        AppInitializer.getInstance().setup(this);
    }
}
