/*
 * Reads typed values out of JSON, either from raw text or from an already parsed JSONObject, and
 * builds JSON text from a map. The parse* methods parse the text again on every call and turn any
 * JSONException into a default value. The safe*Data methods work on a parsed object, fall back
 * only when the key is missing, and let a wrong-typed value throw to the caller. getJSONResult
 * serves the string lookups and treats a value whose string form is "null" like a missing key.
 */
package com.brivatia.common.utils;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    private static final String DATA = "data";
    private static final String DATAS = "datas";

    /**
     * Copies every map entry into a new JSONObject; an entry that put rejects is printed and
     * skipped, so the remaining entries still appear in the result.
     */
    public static String generationJSon(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static JSONObject getDataInfo(JSONObject jsonObject) throws JSONException {
        // Prefers the "datas" key when present and otherwise reads "data", so an object carrying
        // both yields the "datas" child; getJSONObject throws if the chosen value is absent or not
        // an object.
        String status = jsonObject.has(DATAS) ? DATAS : DATA;
        return jsonObject.getJSONObject(status);
    }

    public static double parseDouble(String result, String key) {
        return parseDouble(result, key, 0);
    }

    /**
     * Returns defaultVal when the key is missing, the text is not valid JSON or the value cannot
     * be read as a number; the two-argument form defaults to 0.
     */
    public static double parseDouble(String result, String key, double defaultVal) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(key)) {
                defaultVal = jsonObject.getDouble(key);
            }
        } catch (JSONException e) {
            // fall back to the default value
        }
        return defaultVal;
    }

    private static String getJSONResult(JSONObject jsonObject, String childKey, String defaultVal) throws JSONException {
        // Both a missing key and a value reading as "null" give defaultVal, so {"n":"null"} with
        // childKey n returns the caller's default rather than the text null.
        return jsonObject.has(childKey) && !"null".equals(jsonObject.getString(childKey)) ? jsonObject.getString(childKey) : defaultVal;
    }

    public static String parseJSONSecondInfo(String result, String key, String childKey) {
        return parseJSONSecondInfo(result, key, childKey, "");
    }

    /**
     * Looks up childKey inside the object stored under key; if key holds something other than an
     * object, getJSONObject throws and the catch returns defaultVal.
     */
    public static String parseJSONSecondInfo(String result, String key, String childKey, String defaultVal) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(key)) {
                return getJSONResult(jsonObject.getJSONObject(key), childKey, defaultVal);
            }
            return defaultVal;
        } catch (JSONException e) {
            // fall back to the default value
        }
        return defaultVal;
    }

    public static boolean parseJsonBoolean(String result, String key) {
        // Any failure, including a value that is not a boolean, leaves the result false, so false
        // cannot tell a missing key from a stored false.
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(key)) {
                isSuccess = jsonObject.getBoolean(key);
            }
        } catch (JSONException e) {
            // fall back to false
        }
        return isSuccess;
    }

    public static int parseJsonInt(String result, String key) {
        return parseJsonInt(result, key, -1);
    }

    /**
     * For example {"a":3} with key a gives 3, while {} or text that is not JSON gives
     * defaultValue, which is -1 in the two-argument form.
     */
    public static int parseJsonInt(String result, String key, int defaultValue) {
        int ret = defaultValue;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(key)) {
                ret = jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            // fall back to the default value
        }
        return ret;
    }

    public static long parseJsonLong(String result, String key) {
        return parseJsonLong(result, key, -1);
    }

    public static long parseJsonLong(String result, String key, int defaultValue) {
        long ret = defaultValue;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(key)) {
                ret = jsonObject.getLong(key);
            }
        } catch (JSONException e) {
            // fall back to the default value
        }
        return ret;
    }

    public static String parseJsonString(String result, String key) {
        return parseJsonString(result, key, "");
    }

    private static String parseJsonString(String result, String key, String defaultValue) {
        // Null or empty text returns the default without attempting to parse.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                return getJSONResult(jsonObject, key, defaultValue);
            } catch (JSONException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double safeDoubleData(JSONObject jsonObject, String key) throws JSONException {
        return safeDoubleData(jsonObject, key, -1);
    }

    /**
     * Only a missing key falls back here; a present value that cannot be read as a double throws
     * JSONException. The shorter forms of safeDoubleData, safeIntData and safeLongData default to
     * -1.
     */
    public static double safeDoubleData(JSONObject jsonObject, String key, double defaultVal) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getDouble(key) : defaultVal;
    }

    public static int safeIntData(JSONObject jsonObject, String key) throws JSONException {
        return safeIntData(jsonObject, key, -1);
    }

    public static int safeIntData(JSONObject jsonObject, String key, int defaultVal) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getInt(key) : defaultVal;
    }

    public static long safeLongData(JSONObject jsonObject, String key) throws JSONException {
        return safeLongData(jsonObject, key, -1);
    }

    public static long safeLongData(JSONObject jsonObject, String key, int defaultVal) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getLong(key) : defaultVal;
    }

    public static String safeStringData(JSONObject jsonObject, String key) throws JSONException {
        return safeStringData(jsonObject, key, "");
    }

    public static String safeStringData(JSONObject jsonObject, String key, String defaultVal) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getString(key) : defaultVal;
    }

}
