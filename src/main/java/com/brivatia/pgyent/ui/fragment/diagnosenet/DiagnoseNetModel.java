/*
 * Wraps the network requests behind the diagnosis screen and reduces each to a simple value. The
 * diagnosis request becomes a Boolean. Visitor info is returned as its raw string. Group status
 * becomes an integer code: 1, 3 or 4. Each result passes through SubscribeUtils.switchSchedulers
 * before the view model subscribes to it.
 */
package com.brivatia.pgyent.ui.fragment.diagnosenet;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.VpnNetworkHelper;
import com.zhouyou.http.exception.ApiException;

import e.a.j_2;

public class DiagnoseNetModel extends BaseModel {

    public DiagnoseNetModel(Application application) {
        super(application);
    }

    /**
     * 网络诊断
     */
    public j_2<Boolean> diagnoseNet() {
        return j_2.n(e -> {
            ApiRequestUtils.getDiagnoseNetState().a0(result -> {
                e.onNext(true);
            }, throwable -> {
                if (throwable instanceof ApiException) {
                    int code = ((ApiException) throwable).getCode();
                    // An ApiException with code 204 counts as a pass, so an empty reply is treated
                    // like a successful one.
                    if (code == 204) {
                        e.onNext(true);
                    } else {
                        e.onNext(false);
                    }
                } else {
                    e.onNext(false);
                }
            }, () -> e.onComplete());
        }).h(SubscribeUtils.switchSchedulers());
    }

    /**
     * 获取p2p地址
     *
     */
    public j_2<String> getVisitorInfo() {
        return ApiRequestUtils.requestGetVisitorInfo().h(SubscribeUtils.switchSchedulers());
    }

    /**
     * 获取组网状态
     *
     */
    public j_2<Integer> checkGroupStatus() {
        // The VPN state is read once, when this method is called. Success and most errors then
        // give 4 if it is working and 3 if not.
        boolean isOpen = VpnNetworkHelper.isWorked(mApplication);
        return j_2.n(e -> {
            ApiRequestUtils.requestGroupList().a0(result -> {
                e.onNext(isOpen ? 4 : 3);
            }, throwable -> {
                if (throwable instanceof ApiException) {
                    int code = ((ApiException) throwable).getCode();
                    // Only code 400034 maps to 1, which the view model treats as an API-only run.
                    if (code == 400034) {
                        e.onNext(1);
                    } else {
                        e.onNext(isOpen ? 4 : 3);
                    }
                } else {
                    e.onNext(isOpen ? 4 : 3);
                }
            }, () -> e.onComplete());
        }).h(SubscribeUtils.switchSchedulers());
    }
}
