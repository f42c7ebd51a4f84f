/*
 * Base navigation fragment that builds its view once from fragment_root, inflates the subclass
 * layout from onBindLayout into the content frame, then calls initView(View) and initData. The
 * isViewCreated and isViewVisable flags tie onViewCreated to onActivityCreated: in lazy mode
 * initData waits until both have run, and in normal mode it runs from onViewCreated. Each onResume
 * re-applies status bar padding and colours. Navigation helpers wrap the Navigation component and
 * catch its exceptions.
 */
package com.brivatia.basevpn.mvvm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.brivatia.basevpn.R;
import com.brivatia.basevpn.mvvm.view.IBaseView;
import com.brivatia.basevpn.widget.LoadingInitView;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.KeyboardUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.ToastUtils;

public abstract class BaseFragment extends Fragment implements IBaseView {
    public static final String TAG = BaseFragment.class.getSimpleName();
    public Activity mActivity;
    public View mView;
    public LoadingInitView mLoadingInitView;
    public FrameLayout mViewStubContent;
    private ViewStub mViewStubInitLoading;
    private boolean isViewCreated = false; // 界面是否已创建完成
    private boolean isViewVisable = false; // 界面是否已可见

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across onCreateView calls, so a recreated view returns the same
        // hierarchy and neither initCommonView nor initView runs again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_root, container, false);
            initCommonView(mView);
            initView(mView);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set unconditionally, but only lazy mode reads it. onViewCreated has already set
        // isViewCreated by now, so this lazyLoad call is what triggers initData.
        isViewVisable = true;

        if (enableLazyData() && isViewVisable) {
            lazyLoad();
        }
    }

    public boolean enableLazyData() {
        return false;
    }

    private void lazyLoad() {
        LogUtils.i(getFragmentTag(), "lazyLoad start...");
        // Both flags must be true. Clearing them afterwards lets a later onViewCreated pass its
        // guard again, so a lazy fragment whose view is rebuilt runs initData again.
        if (isViewCreated && isViewVisable) {
            initData();
            isViewCreated = false;
            isViewVisable = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onViewCreate();
        // In normal mode isViewCreated stays true after the first pass, so later calls return here
        // without calling super or initData. onViewCreate above still runs every time.
        if (isViewCreated) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (enableLazyData()) {
            lazyLoad();
        } else {
            initData();
        }
    }

    public void onViewCreate() {

    }

    /**
     * 这里处理事件分发
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is handled. The keyboard is hidden against the focused view before
            // the subclass hook runs, which needs mActivity to be set.
            KeyboardUtils.hideKeyboard(ev, mActivity.getCurrentFocus());
            handleActionDownEvent(ev);
        }
    }

    public void handleActionDownEvent(MotionEvent ev) {

    }

    public void initCommonView(View view) {
        mViewStubContent = view.findViewById(R.id.view_stub_content);
        mViewStubInitLoading = view.findViewById(R.id.view_stub_init_loading);
        initConentView(mViewStubContent);

    }

    public void initConentView(ViewGroup viewGroup) {
        // attachToRoot is true, so the subclass layout becomes a child of the content frame that
        // the padding and background helpers act on.
        LayoutInflater.from(mActivity).inflate(onBindLayout(), viewGroup, true);
    }

    public void initData() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    public abstract void initView(View view);

    public String getFragmentTag() {
        return TAG;
    }

    public boolean isSetStatusBarColor() {
        return true;
    }

    public void setStatusBar() {
        // Returning false from isSetStatusBarColor keeps the subclass's own styling, since this
        // runs on every onResume.
        if (!isSetStatusBarColor()) return;
        setTranslucentTop();
        setRootViewBgColor();
        StatusBarUtil.setColor(mActivity, getResources().getColor(R.color.bg_colorPrimary), 0);
    }


    public void setTranslucent() {
        if (mViewStubContent != null) {
            mViewStubContent.setPadding(0, DisplayUtils.getStatusBarHeight(mActivity), 0, DisplayUtils
                    .getBottomNavigationHeight(mActivity));
        }
    }

    public void setTranslucentBottom() {
        if (mViewStubContent != null) {
            mViewStubContent.setPadding(0, 0, 0, DisplayUtils
                    .getBottomNavigationHeight(mActivity));
        }
    }

    public void setTranslucentTop() {
        if (mViewStubContent != null) {
            mViewStubContent.setPadding(0, DisplayUtils.getStatusBarHeight(mActivity), 0, 0);
        }
    }

    public void setRootViewBgColor() {
        if (mViewStubContent != null) {
            mViewStubContent.setBackgroundColor(getResources().getColor(R.color.bg_colorPrimary));
        }
    }

    public void setNormalRootViewBgColor(int colorRes) {
        if (mViewStubContent != null) {
            mViewStubContent.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void setLightMode(int statusColorRes) {
        // Only the light-mode switch is gated by BuildConfig.hasM(). The root background and
        // status bar colour are applied either way.
        if (BuildConfig.hasM()) {
            StatusBarUtil.setLightMode(mActivity);
        }
        setNormalRootViewBgColor(statusColorRes);
        StatusBarUtil.setColor(mActivity,
                getResources().getColor(statusColorRes), 0);
    }

    public void setDarkMode() {
        if (BuildConfig.hasM()) {
            StatusBarUtil.setDarkMode(mActivity);
        }
    }

    @Override
    public void showInitLoadView(boolean show) {
        // A ViewStub can be inflated only once, so the loading view is kept after the first call.
        // mViewStubInitLoading is set in initCommonView, so this needs onCreateView to have run.
        if (mLoadingInitView == null) {
            mLoadingInitView = mViewStubInitLoading.inflate().findViewById(R.id.view_init_loading);
        }
        mLoadingInitView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoadingInitView.loading(show);
    }

    public abstract int onBindLayout();

    public void showToast(int msgID) {
        ToastUtils.showToastMessage(getActivity(), msgID);
    }

    public void showToast(String msg) {
        ToastUtils.showToastMessage(getActivity(), msg);
    }

    public void showLongToast(int msgID) {
        ToastUtils.showLongToastMessage(getActivity(), msgID);
    }

    public boolean isEditTextEmpty(EditText editText, int hintId) {
        // TextUtils.isEmpty treats null and zero-length text as empty. A true result means the
        // hint toast was shown.
        if (TextUtils.isEmpty(editText.getText())) {
            showToast(hintId);
            return true;
        }
        return false;
    }

    public boolean isNetworkConnected() {
        // With no active network this also toasts the error and hides the init loading view, so
        // callers only need to stop on false.
        if (!NetWorkUtil.hasActiveNet(getActivity())) {
            showToast(R.string.network_error);
            showInitLoadView(false);
            return false;
        }
        return true;
    }

    public void navigateUp() {
        try {
            // findNavController throws when the view has no NavController, so each navigation
            // helper catches the failure and only logs it.
            Navigation.findNavController(mView).navigateUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigationBack() {
        try {
           Navigation.findNavController(mView).popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigation(int navId) {
        navigation(mView, navId);
    }

    public void navigation(View view, int navId) {
        try {
            Navigation.findNavController(view).navigate(navId);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    public void navigation(int navId, Bundle bundle) {
        navigation(mView, navId, bundle);
    }

    public void navigation(View view, int navId, Bundle bundle) {
        try {
            Navigation.findNavController(view).navigate(navId, bundle);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    public void navigation(int navId, Bundle bundle, NavOptions navOptions) {
        try {
            Navigation.findNavController(mView).navigate(navId, bundle, navOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigation2Fragment(int navId, boolean isTure) {
        try {
            // Pops back to the navId destination. isTure is the inclusive flag, so true also
            // removes navId itself.
            Navigation.findNavController(mView)
                    .popBackStack(navId, isTure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so padding and colours are set again whenever the fragment returns
        // to the foreground.
        setStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void onBackPressed() {
        // Popping the nav back stack is the default; BaseContentView routes the activity's back
        // press here.
        navigationBack();

    }

    public void handleMainBackPressed() {
        // 强行移动app至后台
        Intent home = new Intent("android.intent.action.MAIN");
        // Starting the home screen with FLAG_ACTIVITY_NEW_TASK moves the app to the background
        // without finishing its task.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory("android.intent.category.HOME");
        startActivity(home);
    }


}
