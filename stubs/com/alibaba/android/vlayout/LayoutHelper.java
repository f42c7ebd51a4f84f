// Stand-in for vlayout's com.alibaba.android.vlayout.LayoutHelper (vlayout is served only on android.support):
// the layout of one sub-adapter's range of items; here it keeps the range's item count.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    private int mItemCount = 0;

    public void setItemCount(int itemCount) {
        this.mItemCount = itemCount;
    }

    public int getItemCount() {
        return mItemCount;
    }
}
