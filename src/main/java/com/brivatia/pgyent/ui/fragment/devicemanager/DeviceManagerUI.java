/*
 * Fragment listing the account's login devices, with load-more paging. initView registers
 * observers on DeviceManagerViewModel, builds the adapter over deviceList, shows the loading view
 * and calls refreshDevices for the first page. Later pages come from the adapter's load-more
 * callback, which calls loadDevices. Each loaded page is appended to deviceList, a load failure
 * ends the adapter's load-more state, and item events flip one device's trust flag.
 */
package com.brivatia.pgyent.ui.fragment.devicemanager;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.q.a0;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.LoginDeviceAdapter;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.LoginDeviceInfo;
import com.brivatia.pgyent.databinding.FragmentLoginDevicesBinding;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerUI extends BaseEntMvvmFragment<FragmentLoginDevicesBinding, DeviceManagerViewModel> {

    /**
     * Backing list passed to the adapter; in this class pages are only appended to it and never
     * cleared.
     */
    public List<LoginDeviceInfo.DeviceListInfo> deviceList = new ArrayList<>();

    public LoginDeviceAdapter adapter;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_login_devices;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void initView(View view) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.layoutTitle.ivBack.getLayoutParams();
        params.topMargin= StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.layoutTitle.ivBack.setLayoutParams(params);
        mBinding.layoutTitle.ivBack.requestLayout();
        mBinding.layoutTitle.tvTitle.setText(R.string.account_devices_management);
        mBinding.layoutTitle.ivBack.setOnClickListener(this::onBackClick);
        mViewModel.deviceInfoLiveData.observe(this,this::onDevicesLoaded);
        mViewModel.getItemChangedEvent().observe(this,this::onItemTrustChanged);
        mViewModel.getLoadFailedEvent().observe(this, failed -> adapter.loadMoreFail());
        adapter = new LoginDeviceAdapter(deviceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.rvDevices.setLayoutManager(layoutManager);
        mBinding.rvDevices.setAdapter(adapter);
        // The loading view shown here is hidden by onDevicesLoaded, or by the view model when
        // there is no network or the request fails.
        showInitLoadView(true);
        mViewModel.refreshDevices();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::onLoadMore, mBinding.rvDevices);
    }

    @Override
    public void onBackPressed() {
        // The analytics event is sent after the base back handling, and it also fires on a
        // back-icon tap because onBackClick routes here.
        super.onBackPressed();
        SensorDataAnalytics.sendSensorEvent("\u6211\u7684",
                "\u8bbe\u7f6e_\u5386\u53f2\u767b\u5f55\u8bbe\u5907_\u8fd4\u56de");
    }

    @Override
    public Class<DeviceManagerViewModel> onBindViewModel() {
        return DeviceManagerViewModel.class;
    }

    @Override
    public a0.b_2 onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(DeviceManagerViewModel.class, DeviceManagerModel.class);
    }


    private void onBackClick(View view) {
        onBackPressed();
    }


    private void onDevicesLoaded(LoginDeviceInfo deviceInfo) {
        showInitLoadView(false);
        if (adapter == null) {
            return;
        }
        adapter.loadMoreComplete();
        if (deviceInfo.getList() != null) {
            deviceList.addAll(deviceInfo.getList());
            // A full page holds 10 entries: a page of 10 keeps load-more on, while a shorter page,
            // e.g. 7 entries, marks the end of the list.
            adapter.setEnableLoadMore(deviceInfo.getList().size() == 10);
            adapter.notifyDataSetChanged();
        } else {
            // A reply without a list turns load-more off, so no further pages are requested.
            adapter.setEnableLoadMore(false);
        }
    }

    private void onItemTrustChanged(Integer position) {
        // The position must index an existing row; out-of-range values, e.g. 5 when the list holds
        // 5 items, are ignored.
        if (adapter != null && deviceList.size() > position && position >= 0) {
            deviceList.get(position).setIstrust(!deviceList.get(position).isIstrust());
            adapter.notifyItemChanged(position);
        }
    }

    private void onLoadMore() {
        mViewModel.loadDevices();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
