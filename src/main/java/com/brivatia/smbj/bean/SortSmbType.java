/*
 * Holds an immutable pair of int codes, a sort type and an order type, that are never validated
 * here.
 */
package com.brivatia.smbj.bean;

public class SortSmbType {
    private final int sortType;
    private final int orderType;

    public SortSmbType(int sortType, int orderType) {
        this.sortType = sortType;
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getSortType() {
        return sortType;
    }
}
