/*
 * Turns advertisement JSON into AdverInfo objects and decides whether one may be shown now.
 * getAdverUrl reads each array entry with the safe* helpers. It keeps the media entry that best
 * fits the current screen, chosen by calculationSuitableImage, and reads an optional hour mask for
 * each weekday. isAdverValid later checks the expiry and, through getCurrentWeekTime, today's
 * mask. The remaining helpers read single JSON values, treating the text "null" as absent, and
 * convert between JSON arrays and string lists.
 */
package com.brivatia.pgyent.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgyent.bean.AdverInfo;
import com.brivatia.pgyent.bean.ImageInfo;

import app.base.core.context.ContextProvider;

import e.a.j_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Keys read from each advertisement object; MEDIA_URL is also the key of each media entry's
     * address.
     */
    public static final String TITLE = "title";
    public static final String ID = "advertisementid";
    public static final String CREATE_TIME = "createtime";
    public static final String EXPIRE_TIME = "expiretime";
    public static final String EXPIRE_TIME_TAMP = "expiretimestamp";
    public static final String CREATE_TIME_TAMP = "createtimestamp";
    public static final String MEDIAS = "medias";
    public static final String MEDIA_URL = "url";

    public static final String TIMING = "timing";
    public static final String MEDIA_TYPE = "content-type";

    /**
     * A value whose string form equals this, whether a JSON null or the literal text "null", is
     * treated as missing by the readers below.
     */
    private static final String NULL_VALUE = "null";

    public static String parseJsonString(JSONObject object, String key) {
        return parseJsonString(object, key, "");
    }

    /**
     * Falls back to def when the key is absent, when its value reads as "null" or when reading
     * throws JSONException, so callers never see an exception.
     */
    private static String parseJsonString(JSONObject object, String key, String def) {
        String result = def;
        try {
            if (object.has(key) && !TextUtils.equals(NULL_VALUE, object.getString(key))) {
                result = object.getString(key);
            }
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * Parses a JSON array of advertisements; malformed text, or an entry without a "medias" array,
     * throws JSONException to the caller. Every entry is parsed, but only the first AdverInfo is
     * passed to j_2.I and returned.
     */
    public static j_2<AdverInfo> getAdverUrl(String jsonResult) throws JSONException {
        LogUtils.i("getAdverUrl", "get adver result = " + jsonResult);
        JSONArray arrays = new JSONArray(jsonResult);
        List<AdverInfo> adverInfos = new ArrayList<>();
        if (arrays.length() > 0) {
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject jsonObject = arrays.getJSONObject(i);
                AdverInfo adverInfo = new AdverInfo();
                adverInfo.setAdvertisementid(safeIntInfo(jsonObject, ID));
                adverInfo.setTitle(safeStringInfo(jsonObject, TITLE));
                adverInfo.setUrl(safeStringInfo(jsonObject, MEDIA_URL));
                adverInfo.setExpireDate(safeStringInfo(jsonObject, EXPIRE_TIME));
                adverInfo.setCreatetime(safeStringInfo(jsonObject, CREATE_TIME));
                /*使用时间戳*/
                adverInfo.setCreatetimestamp(safeStringInfo(jsonObject, CREATE_TIME_TAMP));
                adverInfo.setExpiretimestamp(safeStringInfo(jsonObject, EXPIRE_TIME_TAMP));

                JSONArray jsonArrays = jsonObject.getJSONArray(MEDIAS);

                // An empty "medias" array leaves picUrl and mediaType unset, which later makes
                // isAdverValid reject the advertisement.
                if (jsonArrays.length() > 0) {
                    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                    for (int j = 0; j < jsonArrays.length(); j++) {
                        JSONObject object = jsonArrays.optJSONObject(j);
                        ImageInfo info = new ImageInfo();
                        info.setUrl(safeStringInfo(object, MEDIA_URL));
                        info.setWidth(safeIntInfo(object, "width"));
                        info.setHeight(safeIntInfo(object, "height"));
                        info.setContentType(safeStringInfo(object, MEDIA_TYPE));
                        imageInfos.add(info);
                    }
                    // Only the single media entry that best fits this device's screen is kept; the
                    // others are dropped.
                    ImageInfo suitableImage = calculationSuitableImage(imageInfos, ContextProvider.getInstance().getContext());
                    if (suitableImage != null) {
                        adverInfo.setPicUrl(suitableImage.getUrl());
                        adverInfo.setMediaType(suitableImage.getContentType());
                    }
                }
                //开始解析时间段
                boolean parseTiming = jsonObject.has(TIMING) && !android.text.TextUtils.isEmpty(jsonObject.getString(TIMING));
                // Timing is parsed only when the key exists and its string form is non-empty; the
                // value must then be a JSON object, or getJSONObject throws.
                adverInfo.setParseTiming(parseTiming);
                if (parseTiming) {
                    //解析json对象
                    JSONObject timingObject = jsonObject.getJSONObject(TIMING);
                    // Keys "1" to "7" are weekdays, each read as a long bit mask of allowed hours;
                    // a missing day gets 0, so isAdverValid rejects every hour of that day.
                    adverInfo.setTime_one(timingObject.has("1") ? timingObject.getLong("1") : 0);
                    adverInfo.setTime_two(timingObject.has("2") ? timingObject.getLong("2") : 0);
                    adverInfo.setTime_three(timingObject.has("3") ? timingObject.getLong("3") : 0);
                    adverInfo.setTime_four(timingObject.has("4") ? timingObject.getLong("4") : 0);
                    adverInfo.setTime_five(timingObject.has("5") ? timingObject.getLong("5") : 0);
                    adverInfo.setTime_six(timingObject.has("6") ? timingObject.getLong("6") : 0);
                    adverInfo.setTime_sever(timingObject.has("7") ? timingObject.getLong("7") : 0);
                }
                adverInfos.add(adverInfo);
            }
        }
        return j_2.I(adverInfos.get(0));
    }

    /*是否是在允许显示的时间段*/
    public static boolean isAdverValid(AdverInfo info) {
        // Rejects a null info, one with no expiry timestamp or picture URL, or one that DateUtils
        // reports as expired. Only after that is the hour mask consulted, and only if timing was
        // parsed.
        LogUtils.i("isAdverValid", "current time = " + System.currentTimeMillis());
        if (info == null || TextUtils.isEmpty(info.getExpiretimestamp()) || TextUtils.isEmpty(info.getPicUrl())
                || DateUtils.exceedExpireDateByTamp(info.getExpiretimestamp())) {
            return false;
        }
        if (info.isParseTiming()) {
            //解析了时间段，则，开始校验时间段了、
            long result = getCurrentWeekTime(info) & (long) Math.pow(2.0, DateUtils.getHours());
            // Bit n of the day's mask allows hour n from DateUtils.getHours(). At hour 9 the test
            // is mask & 512, so a mask of 0xFF00 (hours 8 to 15) passes and 0xFF (hours 0 to 7)
            // fails.
            return result != 0;
        }
        return true;
    }

    /**
     * Maps DateUtils.getCurrentWeek() values 1 to 7 onto the seven stored masks; any other value
     * falls back to the day-1 mask.
     */
    private static long getCurrentWeekTime(AdverInfo adverInfo) {
        long timing = 0;
        //后台星期都是从1开始
        switch (DateUtils.getCurrentWeek()) {
            case 1:
                timing = adverInfo.getTime_one();
                break;
            case 2:
                timing = adverInfo.getTime_two();
                break;
            case 3:
                timing = adverInfo.getTime_three();
                break;
            case 4:
                timing = adverInfo.getTime_four();
                break;
            case 5:
                timing = adverInfo.getTime_five();
                break;
            case 6:
                timing = adverInfo.getTime_six();
                break;
            case 7:
                timing = adverInfo.getTime_sever();
                break;
            default:
                timing = adverInfo.getTime_one();
        }
        return timing;
    }

    /**
     * Candidates are images whose width/height ratio lies within 0.3 of the screen ratio; among
     * them the smallest summed pixel difference wins, and with no candidate the nearest ratio is
     * returned. For a 1080x1920 screen (ratio 0.5625), a 720x1280 image qualifies with disparity
     * 360+640=1000, while a 1080x1080 image (ratio 1.0) does not.
     */
    public static ImageInfo calculationSuitableImage(ArrayList<ImageInfo> infos, Context context) {
        int sw = ScreenUtils.getScreenWidth(context);
        int sh = ScreenUtils.getScreenHeight(context);
        //组装下数据

        if (infos == null || infos.size() == 0) return null;
        ArrayList<ImageInfo> optionalInfos = new ArrayList<>();
        float ratio = (sw * 1.0f / (sh * 1.0f));
        LogUtils.i("calculationSuitableImage", "targetRatio value = " + ratio);
        float temp = -1, infoRatio = -1;
        ImageInfo minInfo = null;
        for (ImageInfo info : infos) {
            infoRatio = (info.getWidth() * 1.0f / (info.getHeight() * 1.0f));

            LogUtils.i("calculationSuitableImage", "infoRatio value = " + infoRatio);

            if (infoRatio >= (ratio - 0.3f) && infoRatio <= (ratio + 0.3f)) {
                optionalInfos.add(info);
            }
            // Tracks the nearest ratio as a fallback. temp is negative only before the first
            // entry, and on a tie the earlier entry is kept because the continue skips the update.
            if (temp < 0) {
                temp = Math.abs(ratio - infoRatio);
                minInfo = info;
                //找到距离最小的
            } else {
                if (Math.min(Math.abs(ratio - infoRatio), temp) == temp) continue;
                temp = Math.abs(ratio - infoRatio);
                minInfo = info;
            }
        }


        if (optionalInfos.size() == 0) {
            return minInfo;
        } else {
            int tempDisparity = -1;
            ImageInfo validInfo = null;
            for (ImageInfo info : optionalInfos) {
                if (validInfo == null) {
                    tempDisparity = getImageDisparity(info.getWidth(), info.getHeight(), sw, sh);
                    validInfo = info;
                } else {
                    // Strict comparison, so among equal disparities the first candidate in list
                    // order wins.
                    if (tempDisparity > getImageDisparity(info.getWidth(), info.getHeight(), sw, sh)) {
                        tempDisparity = getImageDisparity(info.getWidth(), info.getHeight(), sw, sh);
                        validInfo = info;
                    }
                }
                //找到最接近的
            }

            return validInfo;
        }

    }

    /**
     * Sum of the absolute width and height differences in pixels; 0 means the image matches the
     * screen exactly.
     */
    private static int getImageDisparity(int imageW, int imageH, int sw, int sh) {
        return Math.abs(imageW - sw) + Math.abs(imageH - sh);
    }

    /**
     * Returns -1 when the key is absent or its value reads as "null"; a value that getInt cannot
     * convert throws JSONException.
     */
    public static int safeIntInfo(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key) && !NULL_VALUE.equals(jsonObject.getString(key))) {
            return jsonObject.getInt(key);
        }
        return -1;
    }

    public static String safeStringInfo(JSONObject object, String key) throws JSONException {

        return getNotEmptyInfo(object, key);
    }

    /**
     * Absent keys and "null" values both become the empty string, so callers can test the result
     * with TextUtils.isEmpty.
     */
    public static String getNotEmptyInfo(JSONObject jsonObject, String key) throws JSONException {
        String info = jsonObject.has(key) ? jsonObject.getString(key) : "";
        return NULL_VALUE.equals(info) ? "" : info;
    }

    /**
     * Parses a JSON array text with Gson and converts each element to a String; text that is not a
     * JSON array makes getAsJsonArray throw.
     */
    public static ArrayList<String> parseJson2StringList(String jsonArrays) {
        Gson gson = new Gson();
        ArrayList<String> stringArrayList = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(jsonArrays).getAsJsonArray();

        for (JsonElement element : jsonArray) {
            stringArrayList.add(gson.fromJson(element, String.class));
        }

        return stringArrayList;
    }

    /**
     * @description 把list转化为jsonarray
     */
    public static JSONArray translateListToJsonArrays(List<String> data) {
        JSONArray arrays = new JSONArray();

        // A list that EmptyUtils reports as empty yields an empty JSONArray rather than null.
        if (!EmptyUtils.isEmpty(data)) {
            for (String string : data) {
                arrays.put(string);
            }
        }
        return arrays;
    }
}
