/*
 * Stores app settings in one private SharedPreferences file, either through a Context passed per
 * call or through the Context saved by initContext. Primitive values go straight into the file,
 * string lists are kept as JSON array text, router lists as Gson JSON, and arbitrary objects as
 * Base64 text of Java serialization. The methods without a Context parameter need initContext to
 * have run first; only the two-argument getBoolean, getInt, getString and putString, plus
 * putObject, check for it and fall back to the default value or do nothing. Every write uses
 * apply, so the in-memory copy changes at once and the disk file is written later.
 */
package com.brivatia.pgycommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.vpnmanager.bean.StaticRouter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class SPUtils {

    private static final String TAG = "SPUtils";

    /**
     * Name of the single preferences file every method here reads and writes; changing it leaves
     * all values stored under the old name unreachable.
     */
    private static final String SP_NAME = "pgy_ent_config";

    /**
     * Set by initContext and shared by every method without a Context parameter; it stays null
     * until then.
     */
    private static Context mApplication;


    public static void initContext(Context context) {
        // Held in a static field for the process lifetime, so whatever Context is passed here
        // stays referenced for as long as the process lives.
        mApplication = context;
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue, Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void remove(String key, Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static List<StaticRouter> getStaticRouterList(String key) {
        SharedPreferences sharedPreferences = mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Gson returns null when the key is missing, so callers get null rather than an empty
        // list; the anonymous TypeToken keeps the List<StaticRouter> element type that erasure
        // would otherwise lose.
        List<StaticRouter> dataList = new Gson().fromJson(sharedPreferences.getString(key, null),
                new TypeToken<List<StaticRouter>>() {
                }.getType());
        return dataList;
    }

    public static void putStaticRouterList(String key, List<StaticRouter> dataList) {
        SharedPreferences sharedPreferences = mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written as Gson JSON so getStaticRouterList can read it back with the same type.
        editor.putString(key, new Gson().toJson(dataList));
        editor.apply();
    }


    public static List<String> getStringList(String key) {
        List<String> ids = new LinkedList<>();
        SharedPreferences sharedPreferences = mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            // A missing key reads as empty text and leaves the list empty; malformed JSON is
            // caught and logged, and the method returns whatever elements were added before the
            // failure.
            String json = sharedPreferences.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ids.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return ids;
    }

    public static void putStringList(String key, List<String> list) {
        // Elements are put in list order, so getStringList returns them in the same order.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, jsonArray.toString()).apply();
    }


    public static void putLong(String key, long value) {
        mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }


    public static long getLong(String key, long defaultValue) {

        return mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }


    public static void putObject(String key, Object value) {

        // Unlike most methods here it quietly does nothing before initContext.
        if (mApplication == null) {
            return;
        }
        SharedPreferences sharedPreferences = mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        ObjectOutputStream oos;
        ByteArrayOutputStream bos;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // The value and everything it references must be Serializable; otherwise writeObject
            // throws, the catch prints the stack trace and nothing is stored.
            oos.writeObject(value);

            // Base64 turns the binary stream into text that putString can hold; getObject reverses
            // these steps.
            String string = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            sharedPreferences.edit().putString(key, string).apply();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Object getObject(String key) {
        SharedPreferences sharedPreferences = mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        Object result = null;
        String base64 = sharedPreferences.getString(key, "");
        byte[] base64Bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(base64Bytes);
        // Failures reading the stream header, reading the object or finding its class are all
        // caught here and leave result as null.
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            result = ois.readObject();
            ois.close();
        } catch (Exception e) {
            // 无法还原时返回null
        }
        return result;
    }


    /**
     * Same encoding as putObject but returns the text instead of storing it; String2SceneList is
     * its inverse, and unlike putObject the failures are thrown to the caller.
     */
    public static String SceneList2String(List log) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 然后用ObjectOutputStream包装该字节流
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        objectOutputStream.writeObject(log);

        String str = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));

        // 关闭objectOutputStream
        objectOutputStream.close();
        return str;

    }


    /**
     * Decodes text made by SceneList2String; the cast throws ClassCastException if the object read
     * is not a List, and the element types are never checked.
     */
    public static List String2SceneList(String logStr) throws StreamCorruptedException,
            IOException, ClassNotFoundException {
        byte[] mobileBytes = Base64.decode(logStr.getBytes(), Base64.DEFAULT);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);


        List product = (List) objectInputStream.readObject();
        objectInputStream.close();
        return product;
    }


    public static void putBoolean(String key, boolean value) {
        mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (mApplication != null) {
            return mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static void putInt(String key, int value) {
        mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        if (mApplication != null) {
            return mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static void putString(String key, String value) {
        if (mApplication != null) {
            mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defaultValue) {
        if (mApplication != null) {
            return mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
        }
        return defaultValue;
    }
}
