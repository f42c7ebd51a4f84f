/*
 * Draws a connecting indicator: a filled circle, a rounded gradient disc inset by insetDp, a white
 * open arc with a vertical line at the centre, a progress arc along the outer edge and, late in
 * the sequence, a centred label. startLoading runs three animators in a chain. expandAnimator
 * closes the white arc and shortens the line, and its end listener shows the label and starts
 * sweepAnimator. sweepAnimator grows the progress arc and the label size, and its end listener
 * starts spinAnimator, which turns the arc without end. reset stops the chain and restores the
 * starting pose; setExceed switches to a grey look and makes startLoading do nothing.
 */
package com.brivatia.resource.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * @Function: 播放连接动画的控件
 */
public class ConnectLoadingView extends View {
    public Paint progressPaint;
    public TextPaint textPaint;
    public Paint ringPaint;
    public Paint circlePaint;
    public GradientDrawable ringBackground;
    /**
     * Measured size, refreshed on each onMeasure; onDraw uses width for both centre coordinates of
     * the circle and the white arc.
     */
    public int width = 0, height = 0;
    public int insetDp = 12;
    public int arcRadiusDp = 20;
    public int cornerRadiusDp = 22;
    public float strokeWidth;
    /**
     * Largest height any onMeasure has reported; the first measure and reset place the line from
     * it.
     */
    public int maxHeight = 0;
    /**
     * Starting at -60° and sweeping 300° leaves a 60° gap centred on -90°, the top of the circle,
     * where the vertical line is drawn.
     */
    public float arcStartAngle = -60f;
    public float arcSweepAngle = 300f;
    /**
     * -1 marks these as unset until onMeasure fills them. lineTop holds the larger y value, so it
     * is the lower end on screen.
     */
    public float lineTop = -1f;
    public float lineBottom = -1f;
    public float lineOffset = -1f;
    /**
     * Start and sweep of the outer progress arc; sweepAnimator drives the sweep and spinAnimator
     * the start.
     */
    public float spinAngle = -90f;
    public float sweepAngle = 0f;
    public boolean showText = false;
    public ValueAnimator spinAnimator;
    public ValueAnimator sweepAnimator;
    public ValueAnimator expandAnimator;
    /**
     * Set only when detaching cancels a running spin, so that attaching again restarts it.
     */
    private boolean spinDetached = false;
    public boolean exceed = false;

    public ConnectLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * The cast truncates: 4dp at a density of 2.625 gives 10.5, which becomes 10px.
     */
    public static int dp2px(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics());
    }

    private void updateSpin(ValueAnimator animation) {
        spinAngle = ((Float) animation.getAnimatedValue()).floatValue();
        invalidate();
    }

    private void updateSweep(ValueAnimator animation) {
        sweepAngle = ((Float) animation.getAnimatedValue()).floatValue();
        // Label size follows the sweep: 0° gives 0sp, 30° gives 9sp and the final 60° gives 18sp,
        // the size set in initPaints.
        float finalSize = (sweepAngle / 60f) * 18f;
        textPaint.setTextSize(sp2px(getContext(), finalSize));
        invalidate();
    }

    private void updateExpand(ValueAnimator animation) {
        float mappedValue = (Float) animation.getAnimatedValue();
        // With a fraction of 0.5 the arc sweeps 150° from 15°; at 1 it sweeps 0° from 90°, so the
        // white arc has vanished.
        float finalExpand = 150f * mappedValue;
        arcSweepAngle = 300f - finalExpand * 2;
        arcStartAngle = finalExpand - 60f;
        // While lineBottom is positive both ends slide up together, one lineOffset apart. With a
        // height of 200 and an offset of 66, a fraction of 0 gives 34 to 100 and 0.3 gives 4 to
        // 70. Once lineBottom is no longer positive, the next frame pins it at 0 and shrinks
        // lineTop to 0 by the end.
        if (lineBottom > 0) {
            lineBottom = (height / 2f) * (1 - mappedValue) - lineOffset;
            lineTop = lineBottom + lineOffset;
        } else {
            lineBottom = 0f;
            lineTop = lineOffset * (1 - mappedValue);
        }
        invalidate();
    }

    public static float sp2px(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    public final void initPaints(Context context) {
        // The white arc, the line and the progress arc all share this 4dp stroke width.
        strokeWidth = dp2px(4, context) * 1.0f;

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#235fdb"));
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#e9edf9"));
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(sp2px(context, 18f));
        textPaint.setColor(Color.WHITE);

        int[] colors = new int[]{Color.parseColor("#234FDB"), Color.parseColor("#4E87FF")};
        ringBackground = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);

        initAnimators();
    }

    public final void initAnimators() {
        // The null checks let repeated calls reuse the animators and their listeners instead of
        // adding more.
        if (spinAnimator == null) {
            spinAnimator = ValueAnimator.ofFloat(-90f, 270f);
            spinAnimator.setDuration(800);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.addUpdateListener(ConnectLoadingView.this::updateSpin);
            spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        if (sweepAnimator == null) {
            sweepAnimator = ValueAnimator.ofFloat(0f, 60f);
            sweepAnimator.setDuration(100);
            sweepAnimator.addUpdateListener(ConnectLoadingView.this::updateSweep);
            // Spinning begins only once the progress arc has grown to its full 60°.
            sweepAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    spinAnimator.start();
                }
            });
        }
        if (expandAnimator == null) {
            // Runs a plain 0 to 1 fraction; updateExpand turns it into angles and line positions.
            expandAnimator = ValueAnimator.ofFloat(0f, 1f);
            expandAnimator.setDuration(300);
            expandAnimator.setInterpolator(new LinearInterpolator());
            expandAnimator.addUpdateListener(ConnectLoadingView.this::updateExpand);
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The label appears only after the white arc has closed, while its size starts
                    // growing from sweepAnimator.
                    showText = true;
                    sweepAnimator.start();
                }
            });
        }
    }

    /**
     * Puts back the pose that onMeasure first set, using maxHeight for the line, and re-enables
     * the view that startLoading disabled.
     */
    public void reset() {
        try {
            setEnabled(true);
            arcStartAngle = -60f;
            arcSweepAngle = 300f;
            lineBottom = (maxHeight / 2f) - lineOffset;
            lineTop = lineBottom + lineOffset;
            spinAngle = -90f;
            sweepAngle = 0f;
            // Cancelling also delivers onAnimationEnd, so stopping one stage can start the next.
            // Each later stage is therefore checked after the earlier one, and showText is cleared
            // only after all three.
            if (expandAnimator != null && expandAnimator.isRunning()) {
                expandAnimator.cancel();
            }
            if (sweepAnimator != null && sweepAnimator.isRunning()) {
                sweepAnimator.cancel();
            }
            if (spinAnimator != null && spinAnimator.isRunning()) {
                spinAnimator.cancel();
            }
            spinDetached = false;
            showText = false;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLoading() {
        if (exceed) {
            return;
        }
        // The view stays disabled until reset enables it again.
        setEnabled(false);
        expandAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!exceed) {
            // The fill radius reaches the middle of the progress arc's stroke, since that arc's
            // oval is inset by the same half stroke.
            canvas.drawCircle((width / 2f), (width / 2f), (width / 2f) - (strokeWidth / 2f), circlePaint);
        } else {
            // In the exceed state the circle stays within the gradient disc, ending 1dp beyond the
            // disc's inset edge.
            canvas.drawCircle((width / 2f), (width / 2f), (width / 2f) - dp2px(insetDp, getContext()) + dp2px(1, getContext()), circlePaint);
        }
        // Drawn over the circle, within the bounds and corner radius that onMeasure set.
        ringBackground.draw(canvas);
        // The overload that takes float coordinates exists from API 21; the other branch builds a
        // RectF for the same oval, centred on the view with radius arcRadiusDp.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc((width / 2f) - dp2px(arcRadiusDp, getContext()),
                    (width / 2f) - dp2px(arcRadiusDp, getContext()),
                    (width / 2f) + dp2px(arcRadiusDp, getContext()),
                    (width / 2f) + dp2px(arcRadiusDp, getContext()), arcStartAngle, arcSweepAngle, false, ringPaint);
        } else {
            RectF oval1 = new RectF((width / 2f) - dp2px(arcRadiusDp, getContext()),
                    (width / 2f) - dp2px(arcRadiusDp, getContext()),
                    (width / 2f) + dp2px(arcRadiusDp, getContext()),
                    (width / 2f) + dp2px(arcRadiusDp, getContext()));
            canvas.drawArc(oval1, arcStartAngle, arcSweepAngle, false, ringPaint);
        }
        canvas.drawLine((width / 2f), lineTop, (width / 2f), lineBottom, ringPaint);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The oval is inset by half the stroke, so the outer edge of the stroke touches the
            // view's edge.
            canvas.drawArc(strokeWidth / 2f, strokeWidth / 2f, ((float) width) - (strokeWidth / 2f), ((float) height) - (strokeWidth / 2f), spinAngle, sweepAngle, false, progressPaint);
        } else {
            RectF oval = new RectF(strokeWidth / 2f, strokeWidth / 2f, ((float) width) - (strokeWidth / 2f), ((float) height) - (strokeWidth / 2f));
            canvas.drawArc(oval, spinAngle, sweepAngle, false, progressPaint);
        }
        if (showText) {
            final String text = "连接中...";
            Rect bounds = new Rect();
            textPaint.getTextBounds(text,0,text.length(),bounds);
            int textHeight = bounds.bottom - bounds.top;
            int textWidth = bounds.right - bounds.left;
            // Centres the text bounds: x is half the spare width, and a baseline at (height +
            // textHeight) / 2 places the bounds' height roughly around the vertical middle.
            float x = ((float) width - (float) textWidth) / 2f;
            float y = ((float) height + (float)textHeight) / 2f;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // maxHeight only grows, so a later, smaller measure does not move where reset puts the
        // line.
        if (getMeasuredHeight() > maxHeight) {
            maxHeight = getMeasuredHeight();
        }
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        ringBackground.setSize(width - dp2px(insetDp, getContext()), height - dp2px(insetDp, getContext()));
        // A corner radius of half the inset width rounds the drawable fully, making it a circle
        // when the view is square.
        ringBackground.setCornerRadius((width - dp2px(insetDp, getContext())) / 2f);
        ringBackground.setBounds(dp2px(insetDp, getContext()),
                dp2px(insetDp, getContext()),
                width - dp2px(insetDp, getContext()),
                height - dp2px(insetDp, getContext()));

        // Runs only on the first measure, while lineOffset still holds -1. With a maxHeight of 200
        // and an offset of 66, the line runs from 34 to 100, the vertical centre.
        if (lineOffset < 0) {
            lineOffset = (float) dp2px(cornerRadiusDp, getContext());
            lineBottom = (maxHeight / 2f) - lineOffset;
            lineTop = lineBottom + lineOffset;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() rather than cancel() moves these stages to their final values and runs their end
        // listeners, as on a normal finish.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.end();
        }
        if (sweepAnimator != null && sweepAnimator.isRunning()) {
            sweepAnimator.end();
        }
        if (spinAnimator != null && spinAnimator.isRunning()) {
            // The endless spin is cancelled and flagged, so that onAttachedToWindow can restart
            // it.
            spinAnimator.cancel();
            spinDetached = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (spinDetached && spinAnimator != null) {
            spinDetached = false;
            // The restart begins again from -90°, not from where the spin stopped.
            spinAnimator.start();
        }
    }

    /**
     * Changes only the colours and label; running animators are left as they are, and the blue
     * colours are restored when exceed is false.
     */
    public void setExceed(boolean exceed) {
        this.exceed = exceed;
        showText = false;
        int[] colors = new int[]{Color.parseColor("#234FDB"), Color.parseColor("#4E87FF")};
        int[] gayColors = new int[]{Color.parseColor("#9397A0"), Color.parseColor("#AFB3BD")};
        ringBackground.setColors(exceed ? gayColors : colors);
        ringPaint.setColor(exceed ? Color.parseColor("#D7D9DD") : Color.WHITE);
        circlePaint.setColor(Color.parseColor(exceed ? "#8a94a9" : "#e9edf9"));
        invalidate();
    }
}
