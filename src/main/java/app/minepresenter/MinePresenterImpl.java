/*
 * Runs two network loads and reports their results to the held MineView. The advertisement
 * response is parsed into AdverInfo, then the view gets a link and picture, or an empty picture
 * string on invalid data or request failure. The icon response is unpacked into two strings stored
 * through SPUtils, then the view is told whether saving succeeded.
 */
package app.minepresenter;

import com.brivatia.appcommon.bean.AdverInfo;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.JsonUtil;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.SPUtils;

import org.json.JSONObject;

public class MinePresenterImpl implements MinePresenter {

    public MineView view;

    public MinePresenterImpl(MineView view) {
        this.view = view;
    }

    @Override
    public void loadAdvertise() {
        // Each call starts a new subscription, so calling twice runs two requests and both results
        // reach the view.
        ApiRequestUtils.getHomeMaterials()
                .flatMap(JsonUtil::parseAdverInfo)
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(
                adverInfo -> handleAdvertise(adverInfo),
                throwable -> handleAdvertiseError(throwable)
        );
    }

    @Override
    public void loadUserIcon() {
        ApiRequestUtils.getIcons()
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(
                        jsonObject -> saveUserIcons(jsonObject),
                        throwable -> saveUserIconFailed()
        );
    }

    /**
     * Runs on an error from the icon request, reporting false to the view.
     */
    private void saveUserIconFailed() {
        view.onUserIconSaved(false);
    }

    /**
     * Both "96" entries are read before either is stored. A missing key throws before anything is
     * written, and onUserIconSaved(true) is not called.
     */
    private void saveUserIcons(String jsonObject) throws Exception {
        JSONObject all = new JSONObject(jsonObject);

        JSONObject grey = all.getJSONObject("grey");
        JSONObject light = all.getJSONObject("light");

        String normal=grey.getString("96");
        String selected=light.getString("96");

        SPUtils.putString("KEY_GREY_USER_ICON",normal);
        SPUtils.putString("KEY_LIGHT_USER_ICON",selected);
        view.onUserIconSaved(true);
    }

    /**
     * An exception thrown while checking or reading adverInfo is logged and not rethrown, so in
     * that case the view may get no picture call at all.
     */
    private void handleAdvertise(AdverInfo adverInfo) throws Exception {
        try {
            if (JsonUtil.isAdverValid(adverInfo)) {
                view.setAdvertiseUrl(adverInfo.getUrl());
                view.showAdvertisePic(adverInfo.getPicUrl());
            } else {
                // An empty string tells the view there is no picture; the error path below sends
                // the same value.
                view.showAdvertisePic("");
            }
        } catch (Exception e) {
            LogUtils.e("NewMinePresenterImpl", "handleAdvertiseResult: "+e.getMessage());
        }
    }

    private void handleAdvertiseError(Throwable throwable) throws Exception {
        view.showAdvertisePic("");
        LogUtils.e("NewMinePresenterImpl",throwable.getMessage());
    }

}
