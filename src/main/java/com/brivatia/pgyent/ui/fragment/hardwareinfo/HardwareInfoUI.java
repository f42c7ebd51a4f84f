/*
 * Shows the child devices of one hardware unit in a RecyclerView and lets the user copy a device
 * IP or open the ping screen for it. initView sets up the title bar and fills the adapter with two
 * placeholder beans. It then registers an observer on the view model's list and only after that
 * asks the view model to load, using the serial number from the arguments. Each published list
 * replaces the adapter data. The view model comes from AppViewModelFactory, built with
 * HardWareInfoViewModel and HardWareInfoModel.
 */
package com.brivatia.pgyent.ui.fragment.hardwareinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import b.q.a0;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.HardwareListAdapter;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.HardwareChildeDeviceBean;
import com.brivatia.pgyent.databinding.FragmentHardwareInfoBinding;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

import java.util.ArrayList;
import java.util.List;

public class HardwareInfoUI extends BaseEntMvvmFragment<FragmentHardwareInfoBinding, HardWareInfoViewModel> {

    @Override
    public int onBindLayout() {
        return 2131427442;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    public HardwareListAdapter adapter;

    @Override
    public void initView(View rootView) {
        // Without arguments the screen keeps its layout defaults: there is no back handler, no
        // adapter and no load.
        if (getArguments() == null) {
            return;
        }
        ConstraintLayout.b_2 params = (ConstraintLayout.b_2)
                mBinding.titleBar.ivBack.getLayoutParams();
        // Moves the back button down by the status bar height. The params are then set again and a
        // layout is requested so the new margin takes effect.
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.ivBack.setLayoutParams(params);
        mBinding.titleBar.ivBack.requestLayout();
        mBinding.titleBar.tvTitle.setText(2131755990);
        mBinding.titleBar.ivBack.setOnClickListener(v -> onBackClick(v));
        // These two placeholder beans are the same pair the view model publishes for an empty list
        // or an error. The list therefore looks the same before loading and after a failed or
        // empty load.
        List<HardwareChildeDeviceBean> hardwareChildeBeans = new ArrayList<>();
        HardwareChildeDeviceBean hardwareChildeDeviceBean = new HardwareChildeDeviceBean(0);
        HardwareChildeDeviceBean hardwareChildeDeviceBean1 = new HardwareChildeDeviceBean(1);
        hardwareChildeBeans.add(hardwareChildeDeviceBean);
        hardwareChildeBeans.add(hardwareChildeDeviceBean1);
        adapter = new HardwareListAdapter(hardwareChildeBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.rvDevice.setLayoutManager(layoutManager);
        mBinding.rvDevice.setAdapter(adapter);
        // The observer is registered before loadDeviceList is called, so the published result
        // reaches updateAdapter.
        mViewModel.getDeviceListLiveData().observe(this, this::updateAdapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which includes the leading bean the
                // view model inserted at index 0.
                HardwareChildeDeviceBean hardwareChildeDeviceBean =
                        (HardwareChildeDeviceBean) adapter.getData().get(position);
                String ip= hardwareChildeDeviceBean.getIp();
                // Copy puts the IP on the clipboard, shows a toast and then sends an analytics
                // event. Ping sends its event first, then passes the IP under the key host to the
                // ping screen.
                if (view.getId() == R.id.tv_copy_ip) {
                    UIUtils.copyMessage2Clipboard(mActivity, ip);
                    showToast(2131755537);
                    SensorDataAnalytics.sendSensorEvent("\u7f51\u7edc",
                            "\u786c\u4ef6\u8be6\u60c5_\u67e5\u770b\u5b50\u8bbe\u5907_IP\u590d\u5236");
                }else if (view.getId()==R.id.tv_ping){
                    SensorDataAnalytics.sendSensorEvent("\u7f51\u7edc",
                            "\u786c\u4ef6\u8be6\u60c5_\u67e5\u770b\u5b50\u8bbe\u5907_PING\u68c0\u6d4b");
                    Bundle bundle = new Bundle();
                    bundle.putString("host",ip);
                    navigation(R.id.netdiagnosis_ping_ui,
                            bundle);
                }
            }
        });

        // A missing HARD_WARE_SN_VALUE gives null, which is passed to the request unchanged.
        String sn = getArguments().getString("HARD_WARE_SN_VALUE");
        mViewModel.loadDeviceList(sn);
    }

    private void updateAdapter(List<HardwareChildeDeviceBean> hardwareChildeDeviceBeans) {
        if (adapter!=null){
            // Each published list replaces the whole adapter data; nothing is merged.
            adapter.setNewData(hardwareChildeDeviceBeans);
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Runs after the base status bar setup so that the white color is applied last.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    /**
     * 返回点击事件
     *
     * @param view v
     */
    private void onBackClick(View view) {
        onBackPressed();
    }


    @Override
    public Class<HardWareInfoViewModel> onBindViewModel() {
        return HardWareInfoViewModel.class;
    }

    @Override
    public a0.b_2 onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(HardWareInfoViewModel.class, HardWareInfoModel.class);
    }
}
