/*
 * Sends a login verification code to a phone number and reports the outcome through an
 * ICommonRequestListener instead of returning the stream.
 */
package com.brivatia.pgyent.ui.fragment.login.phonelogin;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.interfaces.ICommonRequestListener;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.zhouyou.http.exception.ApiException;

public class LoginPhoneModel extends BaseModel {
    public LoginPhoneModel(Application application) {
        super(application);
    }

    /**
     * A null listener is allowed; the request still runs, but its result is dropped.
     */
    public void requestAuthCode(String phoneNumber, ICommonRequestListener l) {
        addSubscribe(
                ApiRequestUtils.sendSecCode(phoneNumber, "mobile", "VpnIdLogin")
                        .compose(SubscribeUtils.switchSchedulers())
                        .subscribe(s -> {
                            if (l != null) {
                                l.requestSuccess();
                            }
                        }, throwable -> {
                            if (null != l) {
                                // Server errors pass their own code and display message, and any
                                // other throwable becomes code -1 with a fixed text.
                                // LoginPhoneViewModel shows its default send-failure toast for
                                // that -1.
                                if (throwable instanceof ApiException) {
                                    ApiException e = (ApiException) throwable;
                                    l.requestFailure(e.getCode(), e.getDisplayMessage());
                                } else {
                                    l.requestFailure(-1, "interface error msg");
                                }
                            }
                        }));
    }


}
