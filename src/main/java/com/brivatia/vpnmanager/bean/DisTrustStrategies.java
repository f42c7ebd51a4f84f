/*
 * Models a message that carries an operation string, a server time and a list of Strategies rules.
 * Each rule has an action, start and end times kept as strings, host ids, weekday numbers, an
 * order id and a numeric strategy id. sortStrategies reorders the rule list in place so that
 * higher order ids come first; the nested class is otherwise a plain getter/setter holder.
 */
package com.brivatia.vpnmanager.bean;

import com.brivatia.common.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class DisTrustStrategies {
    private String oper;
    private long servertime;
    private List<Strategies> strategies;

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public long getServertime() {
        return servertime;
    }

    public void setServertime(long servertime) {
        this.servertime = servertime;
    }

    public List<Strategies> getStrategies() {
        return strategies;
    }

    public void setStrategies(List<Strategies> strategies) {
        this.strategies = strategies;
    }

    /**
     * Sorts the held list in place, so any other holder of the same List reference sees the new
     * order. The list must be non-null, because Collections.sort on null throws
     * NullPointerException.
     */
    public void sortStrategies() {
        Collections.sort(strategies,(o1, o2)->{
            // Order ids are parsed as integers rather than compared as text: for "3", "10" and "1"
            // the result is 10, 3, 1, whereas string order would put "3" before "10".
            int orderid1 = StringUtils.string2Int(o1.orderid);
            int orderid2 = StringUtils.string2Int(o2.orderid);
            // The arguments are swapped, which gives descending order. Integer.compare also avoids
            // the overflow that subtracting two ints could cause.
            return Integer.compare(orderid2, orderid1);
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
     * One rule inside the list. Because it is a static nested class, instances need no enclosing
     * DisTrustStrategies.
     */
    public static class Strategies{
        private String action;
        private String endtime;
        private List<Integer> hostids;
        private String name;
        /**
         * Kept as a String and converted to a number only when sortStrategies runs.
         */
        private String orderid;
        private String starttime;
        private int strategyid;
        private List<Integer> weeks;

        public void sort() {

        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public List<Integer> getHostids() {
            return hostids;
        }

        public void setHostids(List<Integer> hostids) {
            this.hostids = hostids;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public int getStrategyid() {
            return strategyid;
        }

        public void setStrategyid(int strategyid) {
            this.strategyid = strategyid;
        }

        public List<Integer> getWeeks() {
            return weeks;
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
    }
}
