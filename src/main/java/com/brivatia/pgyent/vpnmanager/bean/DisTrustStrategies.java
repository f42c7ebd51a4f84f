/*
 * Data holder for a strategy list, with an oper string and a long servertime, plus a nested
 * Strategies type for each entry. Setters store values and getters return them unchanged.
 * sortStrategies reorders the held list in place by orderid, highest first. toString includes each
 * entry's own toString through the list's string form.
 */
package com.brivatia.pgyent.vpnmanager.bean;

import com.brivatia.common.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class DisTrustStrategies {

    private String oper;
    private long servertime;
    /**
     * Held by reference: setStrategies stores the caller's list, and sortStrategies reorders that
     * same list.
     */
    private List<Strategies> strategies;

    public String getOper() {
        return oper;
    }

    public long getServertime() {
        return servertime;
    }

    public List<Strategies> getStrategies() {
        return strategies;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public void setServertime(long servertime) {
        this.servertime = servertime;
    }

    public void setStrategies(List<Strategies> strategies) {
        this.strategies = strategies;
    }

    public void sortStrategies() {
        // Collections.sort sorts in place and is stable, so entries with equal orderid values keep
        // their relative order.
        Collections.sort(strategies, (o1, o2) -> {
            // The arguments are swapped (o2 before o1), which gives descending order by the int
            // each orderid converts to; if StringUtils.string2Int yields 3, 10 and 1, the list
            // ends as 10, 3, 1.
            return Integer.compare(StringUtils.string2Int(o2.getOrderid()), StringUtils.string2Int(o1.getOrderid()));
        });
    }

    @Override
    public String toString() {
        return "DisTrustStrategies{" +
                "oper='" + oper + '\'' +
                ", servertime=" + servertime +
                ", strategies=" + strategies +
                '}';
    }

    /**
     * One strategy entry: action, name and start and end times as strings, orderid as a string
     * used as the sort key, and hostids and weeks as integer lists.
     */
    public static class Strategies {
        private String action;
        private String endtime;
        private List<Integer> hostids;

        private String name;
        /**
         * Kept as a string; sortStrategies converts it to int for the comparison rather than
         * comparing the text.
         */
        private String orderid;
        private String starttime;
        /**
         * A primitive int, so it reads 0 until it is set.
         */
        private int strategyid;
        private List<Integer> weeks;

        public String getAction() {
            return action;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<Integer> getHostids() {
            return hostids;
        }

        public String getName() {
            return name;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getStrategyid() {
            return strategyid;
        }

        public List<Integer> getWeeks() {
            return weeks;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setHostids(List<Integer> hostids) {
            this.hostids = hostids;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStrategyid(int strategyid) {
            this.strategyid = strategyid;
        }

        public void setWeeks(List<Integer> weeks) {
            this.weeks = weeks;
        }

        @Override
        public String toString() {
            return "Strategies{" +
                    "action='" + action + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", hostids=" + hostids +
                    ", name='" + name + '\'' +
                    ", orderid='" + orderid + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", strategyid=" + strategyid +
                    ", weeks=" + weeks +
                    '}';
        }

        public void sort() {

        }
    }
}
