/*
 * Draws a dark speech bubble: a triangular arrow pointing up at a target view's horizontal centre
 * and a rounded rectangle sized to one line of text. layoutBubble computes the arrow path and the
 * bubble rectangle from the target and the text. onDraw only paints what was stored, so the caller
 * lays the bubble out first and then triggers a redraw.
 */
package com.brivatia.resource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;

/**
 * @Function: 文字气泡的自定义view
 */
public class TextPopupwindowView extends View {
    public Paint bgPaint;
    public Path arrowPath;
    public Paint textPaint;
    /**
     * Pixel sizes converted once in initPaints.
     */
    public int verticalMargin;
    public int arrowWidth;
    public int arrowHeight;
    public RectF bubbleRect;
    public int bubbleLeft;
    public int cornerRadius;
    public int horizontalPadding;

    public String text;

    public TextPopupwindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public TextPopupwindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        // 气泡背景画笔
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#CC333333"));
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtils.sp2px(context, 13f));
        textPaint.setColor(Color.WHITE);

        verticalMargin = DisplayUtils.dp2px(3, context);
        arrowWidth = DisplayUtils.dp2px(12, context);
        arrowHeight = DisplayUtils.dp2px(7, context);
        bubbleLeft = DisplayUtils.dp2px(32, context);
        cornerRadius = DisplayUtils.dp2px(4, context);
        horizontalPadding = DisplayUtils.dp2px(12, context);
    }

    public void layoutBubble(View target, String text) {
        // A fresh path each call, so an earlier arrow is not kept.
        arrowPath = new Path();

        this.text = text;
        int width = target.getMeasuredWidth();
        int targetLeft = target.getLeft();

        // With the target's left at 100, a width of 80 and an arrow 12 wide, the points are (94,
        // base), (140, verticalMargin) and (146, base): the tip sits above the target's centre.
        arrowPath.moveTo(targetLeft + (width / 2) - (arrowWidth / 2), arrowHeight + verticalMargin);
        arrowPath.lineTo(targetLeft + (width / 2), verticalMargin);
        arrowPath.lineTo(targetLeft + (width / 2) + (arrowWidth / 2), arrowHeight + verticalMargin);
        // This last moveTo starts a new empty contour; the fill style closes the open triangle
        // when it is drawn.
        arrowPath.moveTo(targetLeft + (width / 2) - (arrowWidth / 2), arrowHeight + verticalMargin);

        // 计算文字宽度
        Rect boundsRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), boundsRect);
        int textWidth = boundsRect.right - boundsRect.left;
        // The bubble height is a fixed 42dp whatever the text; only the width follows the text.
        int bubbleHeight = DisplayUtils.dp2px(42, getContext());

        // 气泡矩形
        LogUtils.i("TextPopupwindowView", "text width = " + textWidth + " height = " + bubbleHeight);
        bubbleRect = new RectF();
        // The bubble's left edge is a fixed 32dp and does not follow the target; only the arrow
        // does.
        bubbleRect.left = bubbleLeft;
        bubbleRect.top = arrowHeight + verticalMargin;
        // For text 100px wide with 12px padding the bubble is 124px wide. Its height is 42dp plus
        // the margin, below an arrow base at arrowHeight plus the margin.
        bubbleRect.right = bubbleRect.left + textWidth + 2 * horizontalPadding;
        bubbleRect.bottom = bubbleRect.top + bubbleHeight + verticalMargin;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty path lets onDraw run before layoutBubble without drawing an arrow.
        if (arrowPath == null) {
            arrowPath = new Path();
        }
        // 1. 绘制箭头
        canvas.drawPath(arrowPath, bgPaint);

        // 2. 绘制圆角矩形气泡背景（API 21+）
        if (bubbleRect != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, bgPaint);
            }
            // 3. 绘制文字
            canvas.drawText(text, bubbleRect.left + horizontalPadding, bubbleRect.bottom / 2 + arrowHeight + verticalMargin, textPaint);
        }

    }
}
