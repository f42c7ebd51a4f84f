/*
 * Gives one shared access point to the logged-in user record and to database reads and writes of
 * UserInfo2 rows. getUserInfo blocks its caller while loadUserInfo, run on a pool thread, reads
 * the current user into the shared userInfo field. The two coordinate through wait and notify on
 * the singleton's monitor. The other methods wrap a DAO call in a one-item Observable composed
 * with SubscribeUtils.switchSchedulers and report through logging or an optional ResultCallback.
 * initDatabase is the only method that passes a Context to UserInfoDataDao.getInstance; every
 * other call passes null.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.vpnuserinfo.database.UserInfoDataDao;

import io.reactivex.Observable;

//UserInfo入口控制类。
public class UserInfoController {

    /**
     * A shared cache that loadUserInfo writes and getUserInfo returns. saveFromJson parses into
     * this same object in place before saving it.
     */
    public UserInfo2 userInfo; //当前用户信息
    /**
     * The nested holder is initialised on the first getInstance call. The constructor is public,
     * so other instances can exist, but all locking goes through getInstance(), so they share one
     * monitor.
     */
    public static class SingletonHolder {
        public static UserInfoController INSTANCE = new UserInfoController();

        public static UserInfoController getInstance() {
            return INSTANCE;
        }
    }

    public static UserInfoController getInstance() {
        return SingletonHolder.getInstance();
    }

    public UserInfoController() {
    }

    /**
     * Runs from getUserInfo, which holds the singleton's monitor until it calls wait(). This
     * thread therefore reads only after the caller is parked.
     */
    private void loadUserInfo() {
        synchronized (getInstance()) {
            try {
                userInfo = UserInfoDataDao.getInstance(null).getUserInfoDao().getCurrentUser();
            } finally {
                // notify sits in finally so that a failing DAO read still wakes the waiting
                // caller; without it that caller would block forever. On failure, userInfo keeps
                // its old value.
                getInstance().notify();
            }
        }
    }

    public void saveFromJson(String json) {
        // getUserInfo can block this thread on a database load. Nothing is saved for a null or
        // empty string, or when no current user loads. parseJson resets every key the JSON lacks.
        if (!TextUtils.isEmpty(json) && getUserInfo() != null) {
            userInfo.parseJson(json);
            saveUserInfo(userInfo);
        }
    }

    public void resetLoginUser() {
        // The emitted 1 is ignored; the map only carries the DAO work into the scheduled chain.
        // Only the stored row is changed, not the cached userInfo field.
        Observable.just(1).map(i -> {
            UserInfo2 userInfo = UserInfoDataDao.getInstance(null).getUserInfoDao().getCurrentUser();
            if (userInfo != null) {
                userInfo.setCurrentLogin(0);
                UserInfoDataDao.getInstance(null).getUserInfoDao().update(userInfo);
            }
            return true;
        }).compose(SubscribeUtils.switchSchedulers())
                .subscribe(aBoolean -> LogUtils.i("UserInfoController", "resetLoginUser success"),
                        throwable -> LogUtils.i("UserInfoController", "resetLoginUser failure for " + throwable.getMessage()));
    }


    /**
     * 保存userInfo信息
     *
     * @param userInfo
     */
    public void saveUserInfo(UserInfo2 userInfo) {
        // This is an upsert keyed on vpnId: an existing row with that vpnId is updated, otherwise
        // the object is inserted. On insert, a timestamp of 0 becomes the current time, while an
        // object carrying 1000 is inserted with 1000. Failures are only logged.
        Observable.just(userInfo).map(userInfo1 -> {
            UserInfo2 user = UserInfoDataDao.getInstance(null).getUserInfoDao().findByVpnId(userInfo1.getVpnId());
            if (user != null) {
                UserInfoDataDao.getInstance(null).getUserInfoDao().update(userInfo1);
            } else {
                if (userInfo1.getTimestamp() == 0) {
                    userInfo1.setTimestamp(System.currentTimeMillis());
                }
                UserInfoDataDao.getInstance(null).getUserInfoDao().insert(userInfo1);
            }
            return true;
        }).compose(SubscribeUtils.switchSchedulers())
                .subscribe(aBoolean -> LogUtils.i("UserInfoController", "save userinfo success"),
                        throwable -> LogUtils.e("UserInfoController", "save userinfo failure for " + throwable.getMessage()));
    }
    
    /**
     * 保存userInfo信息（带回调）
     * @param userInfo 用户信息
     * @param callback 保存结果回调
     */
    public void saveUserInfoWithCallback(UserInfo2 userInfo, ResultCallback callback) {
        // Does the same upsert as saveUserInfo. callback may be null, and it receives Boolean true
        // or the Throwable from the chain.
        Observable.just(userInfo).map(userInfo1 -> {
            UserInfo2 user = UserInfoDataDao.getInstance(null).getUserInfoDao().findByVpnId(userInfo1.getVpnId());
            if (user != null) {
                UserInfoDataDao.getInstance(null).getUserInfoDao().update(userInfo1);
            } else {
                if (userInfo1.getTimestamp() == 0) {
                    userInfo1.setTimestamp(System.currentTimeMillis());
                }
                UserInfoDataDao.getInstance(null).getUserInfoDao().insert(userInfo1);
            }
            return true;
        }).compose(SubscribeUtils.switchSchedulers())
        .subscribe(aBoolean -> {
            LogUtils.i("UserInfoController", "save userinfo success");
            if (callback != null) {
                callback.onSuccess(true);
            }
        }, throwable -> {
            LogUtils.e("UserInfoController", "save userinfo failure for " + throwable.getMessage());
            if (callback != null) {
                callback.onError(throwable);
            }
        });
    }
    
    /**
     * 更新用户信息
     * @param userInfo 用户信息
     * @param callback 更新结果回调
     */
    public void updateUserInfo(UserInfo2 userInfo, ResultCallback callback) {
        // Writes only when a row with this vpnId already exists. The callback still receives true
        // when nothing matched, so success does not prove that a row changed.
        Observable.just(userInfo).map(userInfo1 -> {
            UserInfo2 user = UserInfoDataDao.getInstance(null).getUserInfoDao().findByVpnId(userInfo1.getVpnId());
            if (user != null) {
                UserInfoDataDao.getInstance(null).getUserInfoDao().update(userInfo1);
            }
            return true;
        }).compose(SubscribeUtils.switchSchedulers())
        .subscribe(aBoolean -> {
            if (callback != null) {
                callback.onSuccess(aBoolean);
            }
        }, throwable -> {
            if (callback != null) {
                callback.onError(throwable);
            }
        });
    }
    
    /**
     * 获取用户信息
     * @return 用户信息
     */
    public UserInfo2 getUserInfo() {
        // A cached user with currentLogin 0 counts as not loaded, so such a user triggers a
        // database read on every call. After an interrupt, the method returns whatever userInfo
        // holds, which may be null or stale.
        if (userInfo == null || userInfo.getCurrentLogin() == 0) {
            try {
                synchronized (getInstance()) {
                    // Started while holding the monitor, so loadUserInfo cannot notify before
                    // this thread waits.
                    ThreadPoolManager.getDefault()
                            .excuteTask(this::loadUserInfo);
                    getInstance().wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }
    
    /**
     * 根据vpnId获取用户信息
     * @param vpnId vpnId
     * @param callback 获取结果回调
     */
    public void getUserInfoById(String vpnId, ResultCallback callback) {
        // A vpnId with no stored row yields a new UserInfo2 that carries only that vpnId and the
        // field defaults, so onSuccess is never given null from this lookup.
        Observable.just(vpnId).map(id -> {
            UserInfo2 userInfo = UserInfoDataDao.getInstance(null).getUserInfoDao().findByVpnId(id);
            if (userInfo == null) {
                userInfo = new UserInfo2();
                userInfo.setVpnId(id);
            }
            return userInfo;
        }).compose(SubscribeUtils.switchSchedulers())
        .subscribe(userInfo -> {
            if (callback != null) {
                callback.onSuccess(userInfo);
            }
        }, throwable -> {
            if (callback != null) {
                callback.onError(throwable);
            }
        });
    }
    
    /**
     * 获取所有用户信息
     * @param callback 获取结果回调
     */
    public void getAllUserInfo(ResultCallback callback) {
        // The DAO's getAll result reaches onSuccess as a plain Object, and the callback must cast
        // it.
        Observable.just(1).map(i -> UserInfoDataDao.getInstance(null).getUserInfoDao().getAll())
        .compose(SubscribeUtils.switchSchedulers())
        .subscribe(userInfoList -> {
            if (callback != null) {
                callback.onSuccess(userInfoList);
            }
        }, throwable -> {
            if (callback != null) {
                callback.onError(throwable);
            }
        });
    }
    
    /**
     * 初始化数据库
     * @param context 上下文
     */
    public void initDatabase(Context context) {
        // 初始化数据库
        UserInfoDataDao.getInstance(context);
    }
}
