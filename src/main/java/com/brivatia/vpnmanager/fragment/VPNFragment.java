/*
 * Headless fragment that gets the user's consent for the VPN and starts the VPN service. onCreate
 * builds the presenter and starts its request chain, which later calls startVpn with a network id.
 * Once consent is granted, the fragment starts the service with that id and removes itself. Every
 * failure, whether it comes from the presenter or from consent, goes through onError. onError
 * publishes the failure to ObserverManager and also removes the fragment.
 */
package com.brivatia.vpnmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.vpnmanager.enums.VPNStatusCodeConstant;
import com.brivatia.vpnmanager.vpnservice.VpnEntservice;
import com.zhouyou.http.exception.ApiException;

/**
 * 调起VPN弹框并启动服务的fragment
 */

public class VPNFragment extends Fragment implements VpnView {
    public  VpnPresenter presenter;
    private final int    REQUEST_CODE = 101;
    /**
     * Holds the network id between startVpn and the consent result, because that result arrives in
     * a later callback.
     */
    public  String       groupList;

    @Override
    public void startVpn(String networkId) {
        this.groupList = networkId;
        // prepare returns a consent intent only when this app does not yet hold VPN permission;
        // null means permission is already granted.
        Intent intent = VpnService.prepare(getActivity());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            // Calls the result handler directly with RESULT_OK, so the granted case and the
            // consent case share one start path.
            onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent serviceIntent = new Intent(getActivity(), VpnEntservice.class);
                serviceIntent.putExtra("intent_mainpage_grouplist", groupList);
                try {
                    getActivity().startService(serviceIntent);
                    FragmentTransaction transaction =
                            getActivity().getSupportFragmentManager()
                                         .beginTransaction();
                    //移除fragment
                    transaction.remove(this);
                    transaction.commit();
                } catch (Exception e) {
                    LogUtils.e("VPNFragment",
                            "startVpnService :" + e.getLocalizedMessage());
                    // A failure to start the service is reported the same way as a denied
                    // permission, with code 10001.
                    onError(new ApiException(new Throwable("no allow vpn permission"),
                            10001));
                }
            } else {
                onError(new ApiException(new Throwable("no allow vpn permission"),
                        10001));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Assumes the presenter is a VpnPresenterImpl, which is what onCreate creates.
            // Clearing its disposables cancels any pending requests or native setup, and detaching
            // view drops the presenter's reference to this fragment.
            VpnPresenterImpl vpnPresenter = (VpnPresenterImpl) this.presenter;
            if (vpnPresenter.disposables != null) {
                vpnPresenter.disposables.clear();
            }
            if (vpnPresenter.view != null) {
                vpnPresenter.view = null;
            }
            presenter = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Subscribers registered under START_VPN_CONNECT_REQUEST_FAILURE receive the throwable,
        // including the ApiException codes 0, 1, 2, 3, 400034 or 10001.
        ObserverManager.sendMessage(VPNStatusCodeConstant.START_VPN_CONNECT_REQUEST_FAILURE, e);
        FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
        //移除fragment
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VpnPresenterImpl(this);
        //开启请求
        ((VpnPresenterImpl) presenter).start();
    }
}
