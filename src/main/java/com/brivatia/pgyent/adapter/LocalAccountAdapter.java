/*
 * Shows saved login accounts as rows that display each entry's vpn id and a delete icon. Tapping
 * the icon removes the entry from the adapter's list and refreshes the list. It then reports the
 * remaining count to an optional listener and passes the entry to
 * UserInfoController.updateUserInfo. Finally it deletes the matching records from two local stores
 * through an Observable run on the schedulers from SubscribeUtils.
 */
package com.brivatia.pgyent.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.bean.UserInfo;
import com.brivatia.appcommon.database.local.LocalDateBase;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.interfaces.ILocalAccountDeleteListener;
import com.brivatia.vpnuserinfo.database.UserInfoDataDao;

import app.session.ResultCallback;
import app.session.UserInfo2;
import app.session.UserInfoController;

import io.reactivex.Observable;

import java.util.List;

public class LocalAccountAdapter extends BaseQuickAdapter<UserInfo2, BaseViewHolder> {

    /**
     * Optional, so it may be null; deleteItem checks for null before calling it.
     */
    public ILocalAccountDeleteListener deleteListener;

    public LocalAccountAdapter(List<UserInfo2> data) {
        super(R.layout.item_local_account, data);
    }

    @Override
    public void convert(BaseViewHolder helper, UserInfo2 userInfo) {
        helper.setText(R.id.source_local_account_tv, userInfo.getVpnId());
        View deleteView = helper.getView(R.id.local_account_iv_del);
        // The click listener captures this row's entry, so after the view is recycled and bound
        // again, the tap acts on the newly bound entry.
        deleteView.setOnClickListener(v -> {
            deleteItem(userInfo, v);
        });
    }

    private void deleteItem(UserInfo2 userInfo, View view) {
        // remove returns false when the entry is already gone, for example after a second tap
        // before the refresh, so the analytics event, callbacks and deletes run at most once per
        // entry.
        if (getData().remove(userInfo)) {
            SensorDataAnalytics.trackEvent("登录", "帐号登录_列表下拉_删除");//sensor埋点
            notifyDataSetChanged();
            // This runs after the removal, so the listener receives the new size; a value of 0
            // means the list is now empty.
            if (deleteListener != null) deleteListener.onItemDeleteListener(getData().size());
            UserInfoController.getInstance().updateUserInfo(userInfo, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(Throwable throwable) {
                    LogUtils.i(TAG, "delete userinfo item failure");
                }
            });
            //同步删除数据
            Observable.just(userInfo.getVpnId()).map(vpnId -> {
                // Scans every stored UserInfo and keeps the first one whose account equals the vpn
                // id; if none matches, only the UserInfoDataDao delete below runs.
                UserInfo user = null;
                for (UserInfo it : LocalDateBase.getInstance(null).userInfoDao().getAll()) {
                    if (it.getAccount().equals(vpnId)) {
                        user = it;
                        break;
                    }
                }
                if (user != null) LocalDateBase.getInstance(null).userInfoDao().delete(user);
                UserInfoDataDao.getInstance(null).getUserInfoDao().delete(userInfo);
                return true;
            }).compose(SubscribeUtils.applyObservableSchedulers())
                    .subscribe(result -> {
                    }, it -> LogUtils.i(TAG, "delete userinfo item failure"));
        }
    }

    public void setDeleteListener(ILocalAccountDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
