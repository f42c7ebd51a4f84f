// Stand-in for vlayout's com.alibaba.android.vlayout.layout.LinearLayoutHelper: items stacked in a list.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
