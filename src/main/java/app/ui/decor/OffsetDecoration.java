/*
 * Reserves spacing pixels after each item by setting item offsets. Grid layouts get space on the
 * right and bottom, and any other layout gets it on the bottom only.
 */
package app.ui.decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.common.utils.DisplayUtils;

public class OffsetDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public OffsetDecoration(int spacing, Context context) {
        this.spacing = DisplayUtils.dp2px(spacing, context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // instanceof also matches GridLayoutManager subclasses. The super call zeroes outRect
        // before one of the two sets overwrites it.
        if (parent.getLayoutManager() instanceof GridLayoutManager)
            outRect.set(0, 0, spacing, spacing);
        else {
            outRect.set(0, 0, 0, spacing);
        }
    }
}
