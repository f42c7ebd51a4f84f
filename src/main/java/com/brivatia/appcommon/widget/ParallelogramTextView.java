/*
 * A text view that fills a slanted parallelogram with rounded corners and a two-color gradient
 * behind its text. init prepares the paint, the slant width and the corner rounding. applyGradient
 * swaps between a bright and a grey color pair and requests a redraw. draw rebuilds the shape from
 * the current size on every pass, then lets the text draw over it.
 */
package com.brivatia.appcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brivatia.appcommon.R;
import com.brivatia.common.utils.DisplayUtils;

public class ParallelogramTextView extends AppCompatTextView {

    public Path path;
    /**
     * Horizontal offset in pixels between the top and bottom edges, set once in init.
     */
    public int skew;
    public CornerPathEffect cornerEffect;
    public Paint paint;

    public void applyGradient(boolean highlighted) {
        int colorTop;
        int colorBottom;
        if (highlighted) {
            colorTop = getResources().getColor(R.color.FFE4A0);
            colorBottom = getResources().getColor(R.color.F9C55E);
        } else {
            colorTop = getResources().getColor(R.color.A6A6A6);
            colorBottom = getResources().getColor(R.color.N858585);
        }
        // The gradient spans a fixed 100 by 100 pixel diagonal from the top-left whatever the view
        // size, and CLAMP gives every point beyond it the end color.
        LinearGradient linearGradient = new LinearGradient(0, 0, 100, 100, colorTop, colorBottom, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        invalidate();
    }

    public ParallelogramTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ParallelogramTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        LinearGradient linearGradient = new LinearGradient(0, 0, 100, 100, getResources().getColor(R.color.FFE4A0), getResources().getColor(R.color.F9C55E), Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        skew = DisplayUtils.dp2px(3, getContext());
        cornerEffect = new CornerPathEffect(DisplayUtils.dp2px(4, getContext()));
        paint.setPathEffect(cornerEffect);
    }

    @Override
    public void draw(Canvas canvas) {
        // update path
        path.reset();
        // The top edge runs from skew to the width and the bottom edge from 0 to width minus skew.
        // With width 100 and skew 9, the corners are (9,0), (100,0), (91,h) and (0,h), so the
        // shape leans right.
        path.moveTo(getWidth(), 0f);
        path.lineTo(skew, 0f);
        path.lineTo(0f, getHeight());
        path.lineTo(getWidth() - skew, getHeight());
        path.lineTo(getWidth(), 0f);
        path.close();
        canvas.drawPath(path, paint);
        // The shape is painted first, so the view's own background and text land on top of it.
        super.draw(canvas);
    }

}
