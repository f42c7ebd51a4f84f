/*
 * Turns a LocalMedia list into JSON text and back with Gson, so a single TEXT column can hold a
 * whole list.
 */
package com.brivatia.appcommon.database.localmedia;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.appcommon.utils.pictureselector.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.List;

public class LocalMediaConverter {

    /**
     * A null list gives the text "null", which fromJson2 reads back as a null list.
     */
    public static String toJson2(List<LocalMedia> list) {
        return new Gson().toJson(list);
    }

    public static List<LocalMedia> fromJson2(String json) {
        Type type = new TypeToken<List<LocalMedia>>(){}.getType();
        List<LocalMedia> list = new Gson().fromJson(json, type);
        return list;
    }

}
