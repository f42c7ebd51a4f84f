/*
 * Builds a cold RxJava Observable that asks a remote endpoint whether the given app version is
 * prohibited. The request sends the token as a Bearer Authorization header and passes version and
 * userid as query parameters. The emitted VersionStatusBean starts with show set to false and is
 * filled from the first entry of the response's "notices" array. A failed request still emits that
 * default bean and then completes, so subscribers get a result instead of an error.
 */
package com.brivatia.pgycommon.utils;

import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionCheckManager {

    private static final String REGISTER_COMMON_API = "https://user.service.example";
    public static String CHECK_VERSION_STATUS = "/softwares/check-upgrade/prohibition"; //检查APP版本是否被禁用
    private static final String HEAD_KEY = "Authorization";
    private static final String HEAD_VALUE = "Bearer ";

    /**
     * @param version 当前app的版本号
     * @param uid     用户uid
     * @param token   认证token
     */
    public static Observable<VersionStatusBean> checkVersionStatus(String version, String uid, String token) {

        final String url = REGISTER_COMMON_API + CHECK_VERSION_STATUS;

        return Observable.<VersionStatusBean>create(e -> {

            VersionStatusBean bean = new VersionStatusBean();
            // Preset so that an error response, or one without notices, still emits a bean whose
            // show flag is false.
            bean.setShow(false);

            EasyHttp.get(url)
                    .headers(HEAD_KEY, HEAD_VALUE + token)
                    .params("version", version)
                    .params("userid", uid)
                    .execute(String.class)
                    .compose(SubscribeUtils.switchSchedulers())
                    .subscribe(response -> {

                        JSONObject jsonObject = new JSONObject(response);

                        JSONArray jsonArray = jsonObject.optJSONArray("notices");
                        // Only the first notice is used; a missing or empty array leaves the bean
                        // at its defaults.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject noticeObject = jsonArray.optJSONObject(0);
                            bean.initParams(noticeObject);
                        }

                        e.onNext(bean);
                        e.onComplete();
                    }, throwable -> {
                        e.onNext(bean);
                        e.onComplete();
                    });

        }).compose(SubscribeUtils.switchSchedulers());

    }

}
