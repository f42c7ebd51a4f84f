package com.brivatia.resource.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * DNS设置页面 adapter 中的MultiBean: 0 server title, 1 server row, 2 domain title, 3 domain row.
 * first and last mark the rows that round the top and bottom of their group.
 */
public class DNSMultiEnpty implements MultiItemEntity {
    private int itemType;
    private String title;
    private String value;
    private boolean isFirst;
    private boolean isLast;

    public DNSMultiEnpty(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
