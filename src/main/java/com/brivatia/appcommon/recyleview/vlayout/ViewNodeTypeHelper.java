/*
 * Holds a process-wide two-way map between adapter-local view types and global types drawn from a
 * shared counter that starts at 1. The first time a local type is seen it gets a global type;
 * getOriginalViewType reads the pairing back.
 */
package com.brivatia.appcommon.recyleview.vlayout;

import android.util.SparseIntArray;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View Type 全局管理类
 */
public class ViewNodeTypeHelper {
    public static final SparseIntArray typeToGlobalType = new SparseIntArray(30);
    public static final SparseIntArray globalToType = new SparseIntArray(30);
    public static AtomicInteger globalTypeCounter = new AtomicInteger(1);

    public static int getOriginalViewType(int globalType) {
        return globalToType.get(globalType);
    }

    public static int toGlobalViewType(int viewType) {
        int globalType = typeToGlobalType.get(viewType);
        // A missing key reads as 0, and issued values start at 1. Example: local type 7 gets 1,
        // the next new type gets 2, and 7 again gets 1.
        if (globalType <= 0) {
            globalType = globalTypeCounter.getAndIncrement();
            typeToGlobalType.put(viewType, globalType);
            globalToType.put(globalType, viewType);
        }
        return globalType;
    }
}
