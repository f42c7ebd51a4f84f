/*
 * Paints a solid strip, spacing pixels tall and in the paint's colour, under each child of a
 * RecyclerView that is currently attached. The strip is drawn in onDraw, which runs beneath the
 * item views, and no space is reserved for it, because getItemOffsets is left at the default.
 */
package app.ui.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.common.utils.DisplayUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public Paint paint;

    /**
     * @param spacing: 分割线的高度
     * @param color：分割线的颜色
     */
    public DividerDecoration(int spacing, int color, Context context) {
        // The dp argument is converted once here, so later changes to density are not picked up.
        this.spacing = DisplayUtils.dp2px(spacing, context);
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    //用于画线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 绘制相关的参数，自行绘制
            int left = child.getLeft() - params.leftMargin;
            int top = child.getBottom() + params.bottomMargin;
            int right = child.getRight();
            int bottom = top + spacing;
            Rect rect=new Rect(left, top, right, bottom);
            //画线
            c.drawRect(rect,paint);
        }
    }
}
