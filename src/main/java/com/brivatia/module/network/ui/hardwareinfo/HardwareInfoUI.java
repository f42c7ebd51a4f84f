/*
 * Shows the online sub-devices of one device, whose sn arrives in the "HARD_WARE_SN_VALUE"
 * argument. initView sets up the title bar, fills the list with a title row and an empty-state
 * row, and observes the view model's device list. Only then does it start the load, so each result
 * replaces that placeholder through updateDeviceList. Tapping a device row's copy icon puts its IP
 * on the clipboard, and tapping its ping icon opens the ping page for that IP.
 */
package com.brivatia.module.network.ui.hardwareinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.module.network.R;
import com.brivatia.module.network.adapters.HardwareListAdapter;
import com.brivatia.module.network.bean.HardwareChildeDeviceBean;
import com.brivatia.pgycommon.utils.UIUtils;

import network.databinding.ListBindingBase;

import java.util.ArrayList;
import java.util.List;

@Route(destinationText = "network_module_vpn_hardwave_member")
public class HardwareInfoUI extends BaseEntMvvmFragment<ListBindingBase, HardWareInfoViewModel> {

    public HardwareListAdapter adapter;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_hardware_info;
    }

    @Override
    public int onBindVariableId() {
        // 0 is the binding id that this module's BrIdLookup names "_all".
        return 0;
    }

    @Override
    public void initView(View view) {
        if (getArguments() == null) {
            // Without arguments, no view is set up, adapter stays null and nothing is loaded.
            return;
        }
        //状态栏高度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mBinding.titleBar.backImage.getLayoutParams();
        // Pushes the back button down by the status bar height, so it sits below the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.backImage.setLayoutParams(layoutParams);
        mBinding.titleBar.backImage.requestLayout();
        mBinding.titleBar.titleText.setText(R.string.network_module_vpn_hardware_info_title);
        mBinding.titleBar.backImage.setOnClickListener(this::onBackClicked);
        // Placeholder rows shown until the first result arrives; the observed list replaces them.
        List<HardwareChildeDeviceBean> datas = new ArrayList<>();
        datas.add(new HardwareChildeDeviceBean(HardwareChildeDeviceBean.TYPE_TITLE));
        datas.add(new HardwareChildeDeviceBean(HardwareChildeDeviceBean.TYPE_EMPTY));
        adapter = new HardwareListAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.rvContent.setLayoutManager(layoutManager);
        mBinding.rvContent.setAdapter(adapter);
        // The observer is registered before loadDeviceList is called, so the result posted on
        // completion reaches updateDeviceList.
        mViewModel.getDeviceList().observe(this, this::updateDeviceList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // HardwareListAdapter registers child clicks only on TYPE_CONTENT rows, so the row
                // at this position is a parsed device.
                HardwareChildeDeviceBean device = (HardwareChildeDeviceBean)adapter
                        .getData().get(position);
                String ip = device.getIp();
                if (view.getId() == R.id.img_copy) {
                    UIUtils.copyMessage2Clipboard(mActivity, ip);
                    showToast(R.string.network_module_vpn_hardware_info_has_copy_ip);
                    SensorDataAnalytics.d("网络成员", "网络成员_详情_查看子设备_IP复制");
                } else if (view.getId() == R.id.img_ping) {
                    SensorDataAnalytics.d("网络成员", "网络成员_详情_查看子设备_PING检测");
                    Bundle bundle = new Bundle();
                    bundle.putString("host", ip);
                    // The IP travels as "host" in the bundle passed to the
                    // "network_module_vpn_ping_member" route.
                    Router.getInstance().build("network_module_vpn_ping_member")
                            .with(bundle)
                            .navigation(getNavController());
                }
            }
        });

        String sn = getArguments().getString("HARD_WARE_SN_VALUE");
        mViewModel.loadDeviceList(sn);
    }

    @Override
    public Class<HardWareInfoViewModel> onBindViewModel() {
        return HardWareInfoViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // Pairs the view model class with its model class on the shared factory before the factory
        // is returned.
        factory.register(HardWareInfoViewModel.class, HardWareInfoModel.class);
        return factory;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void updateDeviceList(List deviceList) {
        if (adapter != null) {
            // Replaces all rows, including the placeholder rows, with the observed list.
            adapter.setNewData(deviceList);
        }
    }
}
