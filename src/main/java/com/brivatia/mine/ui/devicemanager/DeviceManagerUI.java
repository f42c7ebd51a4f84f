/*
 * Fragment listing the user's login devices in a paged RecyclerView backed by deviceList, which
 * the adapter receives at construction. The first page loads through refreshDeviceList when the
 * view is built, and later pages load through the adapter's load-more callback. Each result
 * arrives via the view model's deviceListData and is appended to the list. The fragment also
 * reacts to trust changes by list position from the view model, and to device removals broadcast
 * under the change-login-device key, which it registers in initView and unregisters in onDestroy.
 */
package com.brivatia.mine.ui.devicemanager;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.AbstractDeviceListBinding;

import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.mine.R;
import com.brivatia.mine.adapter.LoginDeviceAdapter;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.bean.LoginDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:   设备信息列表
 */
@Route(destinationText = "mine_module_device_manager_fragment")
public class DeviceManagerUI extends BaseEntMvvmFragment<AbstractDeviceListBinding, DeviceManagerViewModel> {

    /**
     * Created in initView. onDeviceListLoaded, onTrustChanged and onDeviceRemoved do nothing to
     * the list while it is null.
     */
    public LoginDeviceAdapter adapter;
    /**
     * Handed to the adapter, so appending here and then calling notifyDataSetChanged is how new
     * pages reach the screen.
     */
    public List<LoginDeviceInfo.DeviceListInfo> deviceList = new ArrayList<>();


    @Override
    public void initView(View rootView) {
        //根据状态栏高度动态设置leftLabel
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mBinding.titleLayout.backButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleLayout.backButton.setLayoutParams(layoutParams);
        mBinding.titleLayout.backButton.requestLayout();
        mBinding.titleLayout.titleText.setText(R.string.mine_module_device_manager_page_title);
        mBinding.titleLayout.backButton.setOnClickListener(this::onBackClick);

        mViewModel.deviceListData.observe(this, this::onDeviceListLoaded);
        mViewModel.getTrustChanged().observe(this,this::onTrustChanged);
        mViewModel.getLoadFailed().observe(this, failed -> adapter.loadMoreFail());

        adapter = new LoginDeviceAdapter(deviceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.rvDevices.setLayoutManager(layoutManager);
        mBinding.rvDevices.setAdapter(adapter);
        // Hidden again in onDeviceListLoaded, or by the view model on a load error or without a
        // network.
        showInitLoadView(true);
        // Loads page 1 and, before it, the OTP status; the result comes back through
        // onDeviceListLoaded.
        mViewModel.refreshDeviceList();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::onLoadMore, mBinding.rvDevices);

        ObserverManager.registerObserver("change-login-device", deviceChangeCallback);
    }

    private void onDeviceListLoaded(LoginDeviceInfo deviceListData) {
        showInitLoadView(false);
        if (adapter == null)
            return;
        adapter.loadMoreComplete();
        // A null list turns load-more off, and an empty list does too, since 0 is not 10. For
        // example, a page of 7 items ends paging, while a page of 10 keeps it on, so the next
        // scroll to the end asks for the following page.
        if (deviceListData.getList() != null) {
            deviceList.addAll(deviceListData.getList());
            // A full page of 10 items means more may follow
            adapter.setEnableLoadMore(deviceListData.getList().size() == 10);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setEnableLoadMore(false);
        }

    }
    private void onTrustChanged(Integer integer) {
        // The event carries a list position; positions outside 0 to size minus 1 are ignored. The
        // item's trust flag is flipped locally rather than reloaded from the server.
        if(adapter!=null && deviceList.size()>integer && integer>=0){
            deviceList.get(integer).setIstrust(!deviceList.get(integer).isIstrust());
            adapter.notifyItemChanged(integer);
        }
    }
    private void onLoadMore() {
        mViewModel.loadMore();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The analytics event is sent after the base class handles the back press, both for the
        // back button and for any other caller of onBackPressed.
        SensorDataAnalytics.trackEvent("\u6211\u7684", "\u8bbe\u7f6e_\u8bbe\u5907\u7ba1\u7406_\u8fd4\u56de");
    }

    /**
     * Held in a field so that the same callback instance is passed to both registerObserver and
     * unregisterObserver.
     */
    public ObserCallback deviceChangeCallback = this::onDeviceRemoved;

    private void onDeviceRemoved(Object[] params) {
        // The first broadcast parameter is cast to a String device id. Only the first entry with a
        // matching id is removed, and an unknown id changes nothing.
        String deviceId = (String) params[0];
        if (adapter != null) {
            int deviceIndex = -1;
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getDeviceid().equals(deviceId)) {
                    deviceIndex = i;
                    break;
                }
            }
            if (deviceIndex >= 0) {
                adapter.getData().remove(deviceIndex);
                adapter.notifyItemRemoved(deviceIndex);
            }
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_device_manager;
    }

    @Override
    public Class<DeviceManagerViewModel> onBindViewModel() {
        return DeviceManagerViewModel.class;
    }

    @Override
    public	ViewModelProvider.Factory onBindViewModelFactory()  {
        AppViewModelFactory appViewModelFactory = AppViewModelFactory.getInstance();
        appViewModelFactory.register(DeviceManagerViewModel.class, DeviceManagerModel.class);
        return appViewModelFactory;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("change-login-device", deviceChangeCallback);
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Applies a white status bar after the base setup, so this color replaces whatever the
        // base set.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }


}
