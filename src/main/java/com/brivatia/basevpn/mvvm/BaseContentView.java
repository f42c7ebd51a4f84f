/*
 * Base activity that inflates activity_main, runs the onInitData hook on creation, and forwards
 * back presses and touch events to whichever fragment is stored in mCurrentFragment.
 */
package com.brivatia.basevpn.mvvm;

import android.os.Bundle;
import android.view.MotionEvent;

import com.brivatia.basevpn.R;
import com.brivatia.common.utils.UIUtils;

public class BaseContentView extends BaseActivity {
    private static final String TAG = BaseContentView.class.getSimpleName();
    public BaseFragment mCurrentFragment;

    @Override
    public int onBindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When UIUtils.isTaskRootAvail returns true, creation stops here and onInitData is not
        // called.
        if (UIUtils.isTaskRootAvail(this)) {
            return;
        }
        onInitData();
    }

    @Override
    public void initView() {

    }

    public void onInitData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so a back press does nothing while there is no
        // current fragment.
        if (mCurrentFragment != null) {
            mCurrentFragment.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCurrentFragment != null) {
            // The fragment sees the event first but cannot consume it, because normal dispatch
            // follows.
            mCurrentFragment.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

}
