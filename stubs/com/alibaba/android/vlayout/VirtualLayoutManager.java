// Stand-in for vlayout's com.alibaba.android.vlayout.VirtualLayoutManager on AndroidX: the helpers used here
// (linear and single) all stack rows, so it lays out as a vertical LinearLayoutManager and keeps the helpers.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class VirtualLayoutManager extends LinearLayoutManager {
    private final List<LayoutHelper> mLayoutHelpers = new ArrayList<>();

    public VirtualLayoutManager(Context context) {
        this(context, VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mLayoutHelpers.clear();
        if (helpers != null) {
            mLayoutHelpers.addAll(helpers);
        }
        requestLayout();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return new ArrayList<>(mLayoutHelpers);
    }
}
