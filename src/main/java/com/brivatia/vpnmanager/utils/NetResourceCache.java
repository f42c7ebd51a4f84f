/*
 * Keeps one shared cache of intranet resources, keyed by host id. It is built from JSON arrays
 * whose entries carry a "hostid" and a "res" array of resource objects. loadResources creates the
 * map on first use and stores each host's list. mergeResources appends to hosts already cached and
 * adds new ones. removeResources and refreshResources match cached and incoming resources by id,
 * then drop them or update them in place. All four methods except loadResources read
 * netResourceMap directly, so loadResources has to run before them.
 */
package com.brivatia.vpnmanager.utils;

import com.brivatia.vpnmanager.bean.NetResourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内网资源缓存类
 */
public class NetResourceCache {
    /**
     * Maps a host id to that host's resources. This class assigns it only in loadResources, and
     * only while it is null, so one map instance is kept from then on.
     */
    public static Map<String, List<NetResourceBean>> netResourceMap;
    /**
     * Flat resource list that removeResources, refreshResources and the first loadResources clear.
     * Nothing in this class adds to it.
     */
    public static List<NetResourceBean> netResourceList = new ArrayList<>();


    /**
     * 将内网资源数据合并到缓存
     *
     * @param result 需要合并的内网资源数据
     */
    public static void mergeResources(String result) {
        // Every host is parsed into tempMap before the cache is touched. If result is not a valid
        // JSON array, the constructor throws, the exception is printed, and the cache is left as
        // it was.
        try {
            Map<String, List<NetResourceBean>> tempMap = new HashMap<>();
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonHost = jsonArray.optJSONObject(i);
                    // optString gives an empty string when hostid is missing, so all entries
                    // without one share a single key.
                    String hostid = jsonHost.optString("hostid");
                    JSONArray jsonRes = jsonHost.optJSONArray("res");
                    List<NetResourceBean> resourceData = new ArrayList<>();
                    // A host with no "res" array still gets an empty list, so its key is still
                    // added to the cache.
                    if (jsonRes != null && jsonRes.length() > 0) {
                        for (int j = 0; j < jsonRes.length(); j++) {
                            NetResourceBean netResourceBean = new NetResourceBean(jsonRes.optJSONObject(j));
                            resourceData.add(netResourceBean);
                        }
                    }
                    // If the same hostid appears twice in one payload, the later entry replaces
                    // the earlier one in tempMap, and only its resources are merged.
                    tempMap.put(hostid, resourceData);
                }
                Iterator<Map.Entry<String, List<NetResourceBean>>> iterator = tempMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<NetResourceBean>> entry = iterator.next();
                    String key = entry.getKey();
                    // 如果已经存在缓存
                    if (netResourceMap.containsKey(key)) {
                        // Appends without comparing ids, so merging a resource that is already
                        // cached for this host leaves two entries with that id.
                        netResourceMap.get(key).addAll(tempMap.get(key));
                    } else {
                        // The parsed list object itself goes into the cache, so later merges and
                        // removals act on this same list.
                        netResourceMap.put(key, tempMap.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only printed, and the caller gets no signal that nothing was
            // merged.
            e.printStackTrace();
        }

    }


    /**
     * 将指定的内网资源数据从缓存中移除
     *
     * @param result 需要移除的内网资源数据
     */
    public static void removeResources(String result) {
        try {
            if (netResourceList != null) {
                // The flat list is cleared before parsing, so it is emptied even when result fails
                // to parse.
                netResourceList.clear();
            }
            Map<String, List<NetResourceBean>> tempMap = new HashMap<>();
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonHost = jsonArray.optJSONObject(i);
                    String hostid = jsonHost.optString("hostid");
                    JSONArray jsonRes = jsonHost.optJSONArray("res");
                    List<NetResourceBean> resourceData = new ArrayList<>();
                    if (jsonRes != null && jsonRes.length() > 0) {
                        for (int j = 0; j < jsonRes.length(); j++) {
                            NetResourceBean netResourceBean = new NetResourceBean(jsonRes.optJSONObject(j));
                            resourceData.add(netResourceBean);
                        }
                    }
                    tempMap.put(hostid, resourceData);
                }
                // 从缓存中移除相应的资源数据
                Iterator<Map.Entry<String, List<NetResourceBean>>> iterator = netResourceMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<NetResourceBean>> entry = iterator.next();
                    String key = entry.getKey();
                    List<NetResourceBean> oldNetResourceData = entry.getValue();
                    if (tempMap.containsKey(key)) {
                        List<NetResourceBean> netResourceData = tempMap.get(key);
                        List<NetResourceBean> removeResources = new ArrayList<>();
                        // Matches are collected first and removed afterwards, because removing
                        // inside this index loop would shift later elements. For example, cached
                        // ids [a, b, c] and payload ids [b] collect [b], and the host keeps [a,
                        // c].
                        for (int i = 0; i < oldNetResourceData.size(); i++) {
                            NetResourceBean oldNetResourceBean = oldNetResourceData.get(i);
                            for (int j = 0; j < netResourceData.size(); j++) {
                                NetResourceBean newNetResourceBean = netResourceData.get(j);
                                // Matching is by id alone; the other fields of the payload
                                // resource play no part in the removal.
                                if (oldNetResourceBean.getId().equals(newNetResourceBean.getId())) {
                                    removeResources.add(oldNetResourceBean);
                                }
                            }
                        }
                        // The host key stays in the map even when its list ends up empty.
                        oldNetResourceData.removeAll(removeResources);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 将内网资源数据加载到缓存
     *
     * @param result 加载到缓存的内网资源数据
     */
    public static void loadResources(String result) {
        // 如果map没有则实例化，有则不进行实例化
        if (netResourceMap == null) {
            // Creating the map and clearing the flat list happen together, and only on the first
            // load.
            netResourceMap = new HashMap<>();
            netResourceList.clear();
        }
        try {
            // Unlike mergeResources, each parsed list is put straight into the cache, replacing
            // any cached list for that host. Hosts absent from result keep their entries.
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonHost = jsonArray.optJSONObject(i);
                    String hostid = jsonHost.optString("hostid");
                    JSONArray jsonRes = jsonHost.optJSONArray("res");
                    List<NetResourceBean> resourceData = new ArrayList<>();
                    if (jsonRes != null && jsonRes.length() > 0) {
                        for (int j = 0; j < jsonRes.length(); j++) {
                            NetResourceBean netResourceBean = new NetResourceBean(jsonRes.optJSONObject(j));
                            resourceData.add(netResourceBean);
                        }
                    }
                    netResourceMap.put(hostid, resourceData);
                }
            }
        } catch (JSONException e) {
            // Parse failures are printed only; on the first call the empty map has still been
            // created.
            e.printStackTrace();
        }

    }


    /**
     * 用新的内网资源数据刷新缓存中的资源
     *
     * @param result 待刷新资源状态到缓存的内网资源数据
     */
    public static void refreshResources(String result) {
        try {
            if (netResourceList != null) {
                // As in removeResources, the flat list is emptied before parsing and whether or
                // not parsing succeeds.
                netResourceList.clear();
            }
            Map<String, List<NetResourceBean>> tempMap = new HashMap<>();
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonHost = jsonArray.optJSONObject(i);
                    String hostid = jsonHost.optString("hostid");
                    JSONArray jsonRes = jsonHost.optJSONArray("res");
                    List<NetResourceBean> resourceData = new ArrayList<>();
                    if (jsonRes != null && jsonRes.length() > 0) {
                        for (int j = 0; j < jsonRes.length(); j++) {
                            NetResourceBean netResourceBean = new NetResourceBean(jsonRes.optJSONObject(j));
                            resourceData.add(netResourceBean);
                        }
                    }
                    tempMap.put(hostid, resourceData);
                }
                // Only cached hosts are visited, so payload hosts or resources not already cached
                // are never added here.
                Iterator<Map.Entry<String, List<NetResourceBean>>> iterator = netResourceMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<NetResourceBean>> entry = iterator.next();
                    String key = entry.getKey();
                    List<NetResourceBean> oldNetResourceData = entry.getValue();
                    if (tempMap.containsKey(key)) {
                        List<NetResourceBean> newNetResourceData = tempMap.get(key);
                        for (int i = 0; i < oldNetResourceData.size(); i++) {
                            NetResourceBean oldNetResourceBean = oldNetResourceData.get(i);
                            for (int j = 0; j < newNetResourceData.size(); j++) {
                                NetResourceBean newNetResourceBean = newNetResourceData.get(j);
                                // Every payload resource with a matching id is applied to the
                                // cached bean through refreshData, in payload order, so the cached
                                // object is updated in place.
                                if (oldNetResourceBean.getId().equals(newNetResourceBean.getId())) {
                                    oldNetResourceBean.refreshData(newNetResourceBean);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
