/*
 * Advertisement parsing and display rules. parseAdverInfo reads a JSON array of ads into AdverInfo
 * objects, picks for each ad the media entry that best fits the screen via getSuitableImage, and
 * emits only the first ad. isAdverValid decides whether that ad may show now. It needs an expiry
 * timestamp and a picture URL, and the ad must not be expired. When timing was parsed, the current
 * hour's bit must also be set in the bitmask that getTimingByType picks for today's weekday. The
 * small getters map missing or "null" JSON values to "" or -1.
 */
package com.brivatia.appcommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivatia.appcommon.bean.AdverInfo;
import com.brivatia.appcommon.bean.ImageInfo;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.common.utils.LogUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Works in two passes. The first tracks both the images whose width/height ratio is within 0.3
     * of the screen's and the single image with the closest ratio. The second, if any image was
     * close, picks among those the one nearest the screen size; otherwise the closest-ratio image
     * is returned. Null or empty input gives null.
     */
    public static ImageInfo getSuitableImage(ArrayList<ImageInfo> imageInfoList, Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        if (imageInfoList == null || imageInfoList.size() == 0) {
            return null;
        }
        float screenRatio = screenWidth * 1.0f / (screenHeight * 1.0f);
        LogUtils.i("calculationSuitableImage", "targetRatio value = " + screenRatio);

        // -1 marks that nothing has been seen yet, since real differences are never negative.
        float minDifValue = -1;
        ImageInfo bestSuitableImage = null;
        List<ImageInfo> nearImageList = new ArrayList<>();
        for (ImageInfo imageInfo : imageInfoList) {
            float imageRatio = imageInfo.getWidth() * 1.0f / (imageInfo.getHeight() * 1.0f);
            LogUtils.i("calculationSuitableImage", "infoRatio value = " + imageRatio);
            float fixValue = 0.3f;
            /**
             * 筛选出与屏幕比例接近的广告图数组
             */
            if ((imageRatio >= (screenRatio - fixValue)) && (imageRatio <= (screenRatio + fixValue))) {
                nearImageList.add(imageInfo);
            }
            /**
             * 筛选出与屏幕比例最接近的单个广告图
             */
            if (minDifValue < 0) {/**初始化 */
                minDifValue = Math.abs(screenRatio - imageRatio);
                bestSuitableImage = imageInfo;
            } else {
                float ratioDif = screenRatio - imageRatio;
                float tmpValue = Math.min(Math.abs(ratioDif), minDifValue);
                // A tie keeps the earlier image; only a strictly smaller difference replaces it.
                if (tmpValue == minDifValue) {

                } else {
                    minDifValue = Math.abs(ratioDif);
                    bestSuitableImage = imageInfo;
                }
            }
        }
        /**
         * 如果筛选出来的广告比例与屏幕比例接近的数组集合为空，则返回一个与屏幕比例最接近的单个广告
         * */
        if (nearImageList.size() == 0) {
            return bestSuitableImage;
        }
        /**
         *如果筛选出来的广告比例与屏幕比例接近的数组集合不为空，则筛选这个数组中图片尺寸与屏幕尺寸最接近的一个广告图
         * */
        ImageInfo bestSizeSuitableImage = null;
        // Ties keep the earlier image here too, since only a strictly smaller distance replaces
        // the current choice.
        for (ImageInfo imgInfo : nearImageList) {
            if (bestSizeSuitableImage == null) {
                bestSizeSuitableImage = imgInfo;
            } else {
                int parDif = sizeDistance(bestSizeSuitableImage.getWidth(),bestSizeSuitableImage.getHeight(),screenWidth,screenHeight);
                int curDif = sizeDistance(imgInfo.getWidth(),imgInfo.getHeight(),screenWidth,screenHeight);
                if (parDif > curDif) {
                    bestSizeSuitableImage = imgInfo;
                }
            }
        }
        return bestSizeSuitableImage;
    }

    /**
     * Sum of the absolute width and height differences: a 720x1280 image on a 1080x1920 screen
     * gives 360 + 640 = 1000.
     */
    public static int sizeDistance(int imgWidth, int imgHeight, int screenWidth, int screenHight) {
        int distanceWidth = Math.abs(imgWidth - screenWidth);
        int distanceHight = Math.abs(imgHeight - screenHight);
        return distanceWidth + distanceHight;
    }


    /**
     * Throws JSONException if the text is not an array or an ad lacks "medias". Width and height
     * default to -1 when absent. An ad whose medias array is empty keeps no picture URL, so
     * isAdverValid rejects it.
     */
    public static Observable<AdverInfo> parseAdverInfo(String jsonString) throws JSONException {
        LogUtils.i("getAdverUrl", "get adver result = " + jsonString);
        JSONArray jsonArray = new JSONArray(jsonString);
        List<AdverInfo> adverInfoList = new ArrayList<>();
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                AdverInfo currentAdverInfo = new AdverInfo();
                JSONObject object = jsonArray.getJSONObject(i);
                int advertisementid = getIntOrDefault(object, "advertisementid");
                String title = getStringValue(object, "title");
                String url = getStringValue(object, "url");
                String expireDate = getStringValue(object, "expiretime");
                String createDate = getStringValue(object, "createtime");
                String createTimestamp = getStringValue(object, "createtimestamp");
                String expiretimestamp = getStringValue(object, "expiretimestamp");
                currentAdverInfo.setAdvertisementid(advertisementid);
                currentAdverInfo.setTitle(title);
                currentAdverInfo.setUrl(url);
                currentAdverInfo.setTarget(getStringValue(object, "target"));
                currentAdverInfo.setExpireDate(expireDate);
                currentAdverInfo.setCreatetime(createDate);
                currentAdverInfo.setCreatetimestamp(createTimestamp);
                currentAdverInfo.setExpiretimestamp(expiretimestamp);
                JSONArray mediaArray = object.getJSONArray("medias");
                if (mediaArray.length() > 0) {
                    ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
                    for (int m = 0; m < mediaArray.length(); m++) {
                        JSONObject mediaObject = mediaArray.optJSONObject(m);
                        ImageInfo imageInfo = new ImageInfo();
                        String adverUrl = getStringValue(mediaObject, "url");
                        int width = getIntOrDefault(mediaObject, "width");
                        int height = getIntOrDefault(mediaObject, "height");
                        String contentType = getStringValue(mediaObject, "content-type");
                        imageInfo.setUrl(adverUrl);
                        imageInfo.setWidth(width);
                        imageInfo.setHeight(height);
                        imageInfo.setContentType(contentType);
                        imageInfoList.add(imageInfo);
                    }
                    // The application context supplies the screen size used for the choice.
                    ImageInfo suitableImage = getSuitableImage(imageInfoList, AppInstance.getInstance().getApplication());
                    if (suitableImage != null) {
                        currentAdverInfo.setPicUrl(suitableImage.getUrl());
                        currentAdverInfo.setMediaType(suitableImage.getContentType());
                    }
                }
                boolean parseTiming = false;
                // Timing is parsed only when the key exists and its string form is non-empty;
                // getJSONObject then throws if the value is not an object.
                if (object.has("timing") && !TextUtils.isEmpty(object.getString("timing"))) {
                    parseTiming = true;
                }
                currentAdverInfo.setParseTiming(parseTiming);
                if (parseTiming) {
                    JSONObject timingObject = object.getJSONObject("timing");
                    // Keys "1" to "7" are the weekday masks read by getTimingByType. An absent key
                    // gives 0, which matches no hour.
                    long timeOne = timingObject.has("1") ? timingObject.getLong("1") : 0;
                    long timeTwo = timingObject.has("2") ? timingObject.getLong("2") : 0;
                    long timeThree = timingObject.has("3") ? timingObject.getLong("3") : 0;
                    long timeour = timingObject.has("4") ? timingObject.getLong("4") : 0;
                    long timeFive = timingObject.has("5") ? timingObject.getLong("5") : 0;
                    long timeSix = timingObject.has("6") ? timingObject.getLong("6") : 0;
                    long timeSever = timingObject.has("7") ? timingObject.getLong("7") : 0;
                    currentAdverInfo.setTime_one(timeOne);
                    currentAdverInfo.setTime_two(timeTwo);
                    currentAdverInfo.setTime_three(timeThree);
                    currentAdverInfo.setTime_four(timeour);
                    currentAdverInfo.setTime_five(timeFive);
                    currentAdverInfo.setTime_six(timeSix);
                    currentAdverInfo.setTime_sever(timeSever);
                }
                adverInfoList.add(currentAdverInfo);
            }
        }
        // Only the first parsed ad is emitted, so the array must hold at least one entry.
        return Observable.just(adverInfoList.get(0));
    }

    /**
     * With timing, bit h of today's mask must be set for the current hour h. For example, mask 768
     * (bits 8 and 9) allows only hours 8 and 9.
     */
    public static boolean isAdverValid(AdverInfo adverInfo) {
        long currentTime = System.currentTimeMillis();
        LogUtils.i("isAdverValid", "current time = " + currentTime);
        if (adverInfo == null || TextUtils.isEmpty(adverInfo.getExpiretimestamp())
                || TextUtils.isEmpty(adverInfo.getPicUrl()) || DateUtils.isExpired(adverInfo.getExpiretimestamp())) {
            return false;
        } else {
            if (adverInfo.isParseTiming()) {
                long timingValue = getTimingByType(adverInfo);
                int currentHour = DateUtils.getCurrentHour();
                // 2^h is exact as a double for hours 0 to 23, so the cast to long gives the single
                // bit for that hour.
                return ((timingValue & (long) Math.pow(2.0, currentHour)) != 0);
            }
            return true;
        }
    }

    /**
     * Weekday values 1 to 7 select time_one to time_sever; any other value falls back to time_one.
     */
    public static long getTimingByType(AdverInfo adverInfo) {
        int currentWeedDay = DateUtils.getCurrentWeekday();
        switch (currentWeedDay) {
            case 1:
                return adverInfo.getTime_one();
            case 2:
                return adverInfo.getTime_two();
            case 3:
                return adverInfo.getTime_three();
            case 4:
                return adverInfo.getTime_four();
            case 5:
                return adverInfo.getTime_five();
            case 6:
                return adverInfo.getTime_six();
            case 7:
                return adverInfo.getTime_sever();
            default:
                return adverInfo.getTime_one();
        }
    }

    /**
     * A missing key, or a value whose string form is "null", gives an empty string.
     */
    public static String getStringOrEmpty(JSONObject object, String key) throws JSONException {
        String result = object.has(key) ? object.getString(key) : "";
        return !"null".equals(result) ? result : "";
    }

    /**
     * A missing or "null" value gives -1; a value that is present but not numeric makes getInt
     * throw JSONException.
     */
    public static int getIntOrDefault(JSONObject object, String key) throws JSONException {
        return (object.has(key) && !"null".equals(object.getString(key))) ? object.getInt(key) : -1;
    }

    /**
     * Plain alias of getStringOrEmpty, used by the parsing code.
     */
    public static String getStringValue(JSONObject object, String key) throws JSONException {
        return getStringOrEmpty(object, key);
    }
}
