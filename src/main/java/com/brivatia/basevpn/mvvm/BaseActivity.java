/*
 * Base activity that stores the application cast to BaseApplication, sets the subclass's layout,
 * and then calls initView once the views exist.
 */
package com.brivatia.basevpn.mvvm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivatia.basevpn.BaseApplication;

/**
 * Activity base: sets the layout of onBindLayout and then calls initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public BaseApplication mApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws unless the manifest's application class is BaseApplication or one of its
        // subclasses.
        mApplication = (BaseApplication) getApplication();
        setContentView(onBindLayout());
        // Runs after setContentView, so findViewById in initView can see the layout's views.
        initView();
    }

    public abstract int onBindLayout();

    public abstract void initView();
}
