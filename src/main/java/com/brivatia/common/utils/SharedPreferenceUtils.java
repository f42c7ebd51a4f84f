/*
 * Stores and reads values in one app-private SharedPreferences file whose name is held in the
 * static configName, so every method and every instance uses the same file until setConfigName
 * changes it. Primitive values go straight through; string lists are kept as a JSON array string,
 * and arbitrary objects as Base64 text of Java serialization. Writes use apply, which updates the
 * in-memory values at once and writes to disk asynchronously, and read failures come back as
 * defaults, an empty list or null.
 */
package com.brivatia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class SharedPreferenceUtils {

    private static final String TAG = SharedPreferenceUtils.class.getSimpleName();

    /**
     * Public and static, so a change here affects all callers; it is read anew on each call, so
     * values already written under the old name stay in the old file.
     */
    public static String configName = "config";

    public SharedPreferenceUtils() {
    }

    /**
     * 更新SharedPreference存储文件名字
     *
     * @param configName 需要更新的名字
     */
    public void setConfigName(String configName) {
        // Null or empty names are ignored, leaving the current file name.
        if (!TextUtils.isEmpty(configName)) {
            SharedPreferenceUtils.configName = configName;
        }
    }

    /**
     * 存放键值对为key，String数组
     *
     * @param key   键
     * @param value 键所对应数组
     * @param mCtx
     */
    public static void putStringList(String key, List<String> value, Context mCtx) {
        SharedPreferences SP = mCtx.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        JSONArray ja = new JSONArray();
        for (int i = 0; i < value.size(); i++) {
            ja.put(value.get(i));
        }
        // Stored as one JSON string, e.g. a list of "a" and "b" becomes ["a","b"]; getStringList
        // parses it back in the same order.
        SP.edit().putString(key, ja.toString()).apply();
    }

    /**
     * 得到保存数据，从key中读取数组
     *
     * @param key
     * @param mCtx
     * @return
     */
    public static List<String> getStringList(String key, Context mCtx) {

        List<String> strings = new LinkedList<>();
        SharedPreferences SP = mCtx.getSharedPreferences(configName, Context.MODE_PRIVATE);
        try {
            String urls = SP.getString(key, "");
            // A missing key reads as the empty string and is skipped, giving an empty list; a
            // value that is not a JSON array throws in the constructor, is caught below and also
            // leaves the list empty.
            if (!TextUtils.isEmpty(urls)) {
                JSONArray ja = new JSONArray(urls);
                for (int i = 0; i < ja.length(); i++) {
                    strings.add(ja.getString(i));
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        return strings;
    }


    public static void putString(String key, String value, Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        SP.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value, Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        SP.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value, Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        SP.edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        SP.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        return SP.getString(key, defValue);
    }

    public static int getInt(String key, int defValue, Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        return SP.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue, Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        return SP.getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue,
                                     Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName,
                Context.MODE_PRIVATE);
        return SP.getBoolean(key, defValue);
    }

    public static void remove(String key, Context context) {
        SharedPreferences SP = context.getSharedPreferences(configName, Context.MODE_PRIVATE);


        // apply returns before the removal reaches disk, though reads through the same
        // SharedPreferences object see it immediately.
        SP.edit().remove(key).apply();


    }

    public static void putObject(String key, Object obj, Context context) {
        SharedPreferences sp = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        final ByteArrayOutputStream array_output = new ByteArrayOutputStream();
        try {
            ObjectOutputStream object_output = new ObjectOutputStream(array_output);
            // obj and everything it references must be Serializable; otherwise writeObject throws,
            // the exception is caught and nothing is stored.
            object_output.writeObject(obj);
            byte[] buff = array_output.toByteArray();

            // Base64.DEFAULT inserts line breaks; getObject decodes with the same flag, which
            // accepts them.
            String backCoder = new String(Base64.encode(buff, Base64.DEFAULT));
            sp.edit().putString(key, backCoder).apply();
            object_output.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(String key, Context context) {
        Object obj = null;
        SharedPreferences sp = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        String str = sp.getString(key, "");
        // A missing key gives "", which decodes to no bytes; the ObjectInputStream constructor
        // then fails on the empty stream and the method returns null, as it does for any class or
        // format mismatch.
        byte[] strBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream array_input = new ByteArrayInputStream(strBytes);
        try {
            ObjectInputStream input = new ObjectInputStream(array_input);
            obj = input.readObject();
            input.close();
        } catch (Exception e) {
            return null;
        }
        return obj;
    }

}
