/*
 * Receives results that the WeChat open SDK delivers back to the app. A successful authorization
 * passes its auth code to the login listener held by AppInstance. onCreate hands the launching
 * intent to the shared API object with this activity as handler, and every path through onResp
 * ends by finishing the activity.
 */
package com.brivatia.pgyent.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgyent.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String TAG = WXEntryActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entryactivity);
		// This activity is passed as the IWXAPIEventHandler, so the parsed result arrives in
		// onResp.
		AppInstance.getInstance().getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.i(TAG, "errMsg: " + resp.errStr + " errCode: " + resp.errCode);
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// The failure toast appears only for COMMAND_SENDAUTH responses. Other
				// denied or cancelled responses just close the activity.
				if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
					ToastUtils.showToastMessage(getBaseContext(), R.string.login_authorize_fail);
				}
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				switch (resp.getType()) {
					case ConstantsAPI.COMMAND_SENDAUTH:
						String code = ((SendAuth.Resp) resp).code;
						LogUtils.i(TAG, "code received");
						// Without a registered listener the code is dropped, and the activity
						// still finishes.
						if (AppInstance.getInstance().getWxLoginListener() != null) {
							AppInstance.getInstance().getWxLoginListener().onWxAuthCode(code);
						}
					// The COMMAND_SENDAUTH case has no break, so after delivering the code it
					// falls through here and finishes the activity.
					default:
						finish();
						break;
				}
				break;
			default:
				finish();
				break;
		}
	}
}
