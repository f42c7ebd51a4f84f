package com.brivatia.pgycommon.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads fields of the API's JSON answers.
 */
public class JsonUtils {

    /**
     * A missing key or a JSON null gives "".
     */
    public static String parseJsonString(JSONObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * A missing key or a value that is no number gives -1.
     */
    public static int parseJsonInt(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return -1;
        }
        return jsonObject.optInt(key, -1);
    }

    /**
     * Null when the key is missing or holds no object.
     */
    public static JSONObject parseJsonObject(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optJSONObject(key);
    }

    /**
     * Field key of a JSON answer as text; malformed or empty text gives "".
     */
    public static String parseResultString(String result, String key) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        try {
            return parseJsonString(new JSONObject(result), key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * The "code" field of a JSON answer; -1 when it is missing or the text is malformed.
     */
    public static int parseResultCode(String result) {
        if (TextUtils.isEmpty(result)) {
            return -1;
        }
        try {
            return parseJsonInt(new JSONObject(result), "code");
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * Request body of the API calls.
     */
    public static String parseMap2JSON(Map<String, ?> params) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Service level of the account (answer of the service info request).
     */
    public static HashMap<String, String> parseLevelInfo(String levelInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(levelInfo);
        HashMap<String, String> keyValue = new HashMap<>();
        keyValue.put("servicename", parseJsonString(jsonObject, "servicename"));
        keyValue.put("typeid", parseJsonString(jsonObject, "typeid"));
        keyValue.put("expiredays", parseJsonString(jsonObject, "expiredays"));
        keyValue.put("icontype", parseJsonString(jsonObject, "icontype"));
        return keyValue;
    }

    /**
     * Keeps the VPN id of the visitor that just logged in.
     */
    public static void parseVisitorLogin(String loginResponse, Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject(loginResponse);
        SPUtils.putString("sp_vpn_id", parseJsonString(jsonObject, "vpnid"), context);
    }
}
