/*
 * Runs one VPN start attempt from a fragment. onCreate asks the presenter for connection info, and
 * onConnectInfoLoaded stores the account and group maps and then requests VPN consent. A granted
 * result starts VpnEntservice with both maps as intent extras. A refusal, a presenter failure or
 * an exception during the start all go through onConnectFailure, which broadcasts the error and
 * calls removeFragment.
 */
package com.brivatia.pgyent.vpnmanager.emptyfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.utils.SPUtils;
import com.brivatia.pgyent.utils.observer.ObserverManager;
import com.brivatia.pgyent.vpnmanager.VpnEntservice;
import com.zhouyou.http.exception.ApiException;

import app.core.vpn.connect.mvp.VpnConnectPresenter;
import app.core.vpn.connect.mvp.VpnConnectPresenterImpl;
import app.core.vpn.connect.mvp.VpnConnectView;

import java.util.HashMap;

public class EmptyFragment extends Fragment implements VpnConnectView {

    public static final String TAG = EmptyFragment.class.getSimpleName();
    public HashMap<String, String> account;
    public HashMap<String, String> groupList;
    public VpnConnectPresenter vpnPresenter;

    public static EmptyFragment newInstance() {
        EmptyFragment emptyFragment = new EmptyFragment();
        return emptyFragment;
    }

    @Override
    public void onConnectFailure(Throwable throwable) {
        // Subscribers for this key receive the throwable as the only element of their argument
        // array; if none are registered, nothing happens.
        ObserverManager.sendMessage("START_VPN_CONNECT_REQUEST_FAILURE", throwable);
        removeFragment();
    }

    @Override
    public void onConnectInfoLoaded(HashMap<String, String> account, HashMap<String, String> groupList) {
        this.account = account;
        this.groupList = groupList;
        requestVpnPermission();
    }

    public final void removeFragment() {
        b.o.a.r beginTransaction = getActivity().getSupportFragmentManager().i();
        beginTransaction.q(this);
        beginTransaction.j();
    }

    public final void requestVpnPermission() {
        // VpnService.prepare returns a consent intent when the user has not yet approved this app,
        // or null when it is already approved.
        Intent intent = VpnService.prepare(getActivity());
        if (intent != null) {
            startActivityForResult(intent, 101);
        } else {
            // When consent already exists, the result handler is called directly, so both paths
            // reach startVpnService the same way.
            onActivityResult(101, Activity.RESULT_OK, null);
        }
    }

    public final void startVpnService() {
        // The flag is set before the service starts, so it stays true even if the start below
        // throws.
        SPUtils.putBoolean("ALLOW_VPN", true);
        Intent intent = new Intent(getActivity(), VpnEntservice.class);
        // HashMap is Serializable, so both maps travel as Serializable extras.
        intent.putExtra("intent_mainpage_account", account);
        intent.putExtra("intent_mainpage_grouplist", groupList);
        try {
            getActivity().startService(intent);
            b.o.a.r beginTransaction = getActivity().getSupportFragmentManager().i();
            beginTransaction.q(this);
            beginTransaction.j();
        } catch (Exception e) {
            LogUtils.e(TAG, "startVpnService :" + e.getLocalizedMessage());
            onConnectFailure(new ApiException(new Throwable("no allow vpn permission"), 10001));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used in requestVpnPermission; results with other codes
        // reach only the superclass.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK)
                startVpnService();
            else
            {
                onConnectFailure(new ApiException(new Throwable("no allow vpn permission"), 10001));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reports back through onConnectInfoLoaded or onConnectFailure.
        vpnPresenter = new VpnConnectPresenterImpl(this);
        vpnPresenter.requestConnectInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vpnPresenter != null) {
            vpnPresenter.clear();
        }
    }
}
