/*
 * Keeps the latest access strategies from the VPN service and answers whether a host or network
 * resource is allowed now. parserRequestPacket decodes a JSON payload with Gson, skips empty or
 * repeated payloads, sorts lists of more than one strategy and records the local receipt time.
 * Both isAllowed methods estimate server time as servertime plus the local time passed since
 * receipt, then take its weekday and time of day. The first strategy whose week and time window
 * match decides; no match means false.
 */
package com.brivatia.vpnmanager.vpnservice.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.DateUtils;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.vpnmanager.bean.DisTrustStrategies;
import com.brivatia.vpnmanager.bean.NetResourceBean;
import com.brivatia.vpnmanager.vpnservice.BaseAbstractParserPacket;
import com.brivatia.vpnmanager.vpnservice.IVpnConnectStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * VPN更新允许列表解析类
 */
public class VpnUpdateStrategiesParserImpl extends BaseAbstractParserPacket {

    /**
     * The last payload, compared with equals so an identical packet is ignored.
     */
    public String mLastData;
    public Gson mGson;
    public DisTrustStrategies disTrustStrategies;
    /**
     * Local clock at receipt. Example: servertime 1000000 s and 90 s passed locally gives an
     * estimated 1000090000 ms.
     */
    public long mLastUpdateTime;

    @Override
    public String getTAG() {
        return "VpnUpdateStategiesParserImpl";
    }

    @Override
    public void parserRequestPacket(IVpnConnectStatusListener connectStatusListener, RequestPacket requestPacket) {
        if (connectStatusListener != null) {
            mGson = new Gson();
            String data = new String(requestPacket.getData());
            if (TextUtils.isEmpty(data)) {
                return;
            }
            if (mLastData != null && mLastData.equals(data)) {
                return;
            }
            mLastUpdateTime = System.currentTimeMillis();
            mLastData = data;
            LogUtils.i("VpnUpdateStategiesParserImpl", "updatestategiesparserimpl data = " + data);
            disTrustStrategies = mGson.fromJson(data, DisTrustStrategies.class);
            // The sorted order is the order isAllowedForHost scans, so it decides which match
            // wins.
            if (disTrustStrategies != null && !EmptyUtils.isEmpty(disTrustStrategies.getStrategies())) {
                if (disTrustStrategies.getStrategies().size() > 1) { //如果策略大于1那么进行策略的排序
                    disTrustStrategies.sortStrategies();
                }
            }
        }
    }

    //按主机id判断是否允许
    public boolean isAllowedForHost(int hostId) {
        if (disTrustStrategies == null) {
            return false;
        }
        boolean isAllow = false;
        List<DisTrustStrategies.Strategies> strategiesList = disTrustStrategies.getStrategies();
        if (EmptyUtils.isEmpty(strategiesList)) {
            return false;
        }
        // servertime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic.
        long serverTimeStamp = disTrustStrategies.getServertime() * 1000L;
        long currentTimeStamp = System.currentTimeMillis();
        //服务器时间的星期
        int week = DateUtils.getWeek(serverTimeStamp + (currentTimeStamp - mLastUpdateTime));
        //服务器时间加上自收到策略以来经过的时间
        int currentPeriod = DateUtils.getDayTimestamp(DateUtils.getTime(serverTimeStamp + (currentTimeStamp - mLastUpdateTime)));
        for (DisTrustStrategies.Strategies strategies : strategiesList) {
            if (strategies == null) {
                continue;
            }
            List<Integer> hostList = strategies.getHostids();
            List<Integer> weekList = strategies.getWeeks();
            // contains compares the boxed hostId by value; a strategy with no host list never
            // matches.
            if (EmptyUtils.isEmpty(hostList) || !hostList.contains(hostId)) {
                continue;
            }
            if (EmptyUtils.isEmpty(weekList) || !weekList.contains(week)) {
                continue;
            }
            // endTime holds the start of the window and startTime its end. With start 8 and end
            // 18, 8 and 17 match but 18 does not.
            int endTime = DateUtils.getDayTimestamp(strategies.getStarttime());
            int startTime = DateUtils.getDayTimestamp(strategies.getEndtime());
            if (endTime <= currentPeriod && currentPeriod < startTime) {
                // Any action other than "deny", null included, allows; break makes the first match
                // final.
                isAllow = !"deny".equals(strategies.getAction());
                break;
            }
        }
        return isAllow;
    }

    //按网络资源关联的策略判断是否允许
    public boolean isAllowedForResource(NetResourceBean netResourceBean) {
        if (disTrustStrategies == null) {
            return false;
        }
        boolean isAllow = false;
        // Gathers the strategies whose strategyid equals any id of the resource; an id listed
        // twice adds its strategy twice.
        ArrayList<DisTrustStrategies.Strategies> strategieslist = new ArrayList<>();
        for (int i = 0; i < netResourceBean.getStrategyids().size(); i++) {
            for (int j = 0; j < disTrustStrategies.getStrategies().size(); j++) {
                DisTrustStrategies.Strategies strategies = disTrustStrategies.getStrategies().get(j);
                if (netResourceBean.getStrategyids().get(i).intValue() == strategies.getStrategyid()) {
                    strategieslist.add(strategies);
                }
            }
        }
        if (strategieslist.size() == 0) {
            return false;
        }
        long serverTimeStamp = disTrustStrategies.getServertime() * 1000L;
        long currentTimeStamp = System.currentTimeMillis();
        //服务器时间的星期
        int week = DateUtils.getWeek(serverTimeStamp + (currentTimeStamp - mLastUpdateTime));
        //服务器时间加上自收到策略以来经过的时间
        int currentPeriod = DateUtils.getDayTimestamp(DateUtils.getTime(serverTimeStamp + (currentTimeStamp - mLastUpdateTime)));
        // Sorts by orderid as an int, largest first: "10" is checked before "3". A non-numeric
        // orderid throws NumberFormatException.
        Collections.sort(strategieslist, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                DisTrustStrategies.Strategies apple0 = (DisTrustStrategies.Strategies) arg0;
                DisTrustStrategies.Strategies apple1 = (DisTrustStrategies.Strategies) arg1;
                return Integer.parseInt(apple1.getOrderid()) - Integer.parseInt(apple0.getOrderid());
            }
        });
        // Unlike the host check, the resource's own strategy ids stand in for the host list, so
        // only week and time are tested.
        for (DisTrustStrategies.Strategies strategies : strategieslist) {
            if (strategies == null) {
                continue;
            }
            List<Integer> weekList = strategies.getWeeks();
            if (EmptyUtils.isEmpty(weekList) || !weekList.contains(week)) {
                continue;
            }
            int endTime = DateUtils.getDayTimestamp(strategies.getStarttime());
            int startTime = DateUtils.getDayTimestamp(strategies.getEndtime());
            if (endTime <= currentPeriod && currentPeriod < startTime) {
                isAllow = !"deny".equals(strategies.getAction());
                break;
            }
        }
        return isAllow;
    }
}
