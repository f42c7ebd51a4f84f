/*
 * A horizontal ProgressBar drawn by hand: a rounded unreached track, a rounded reached segment,
 * and an optional "N%" label placed at the end of the reached segment. The constructor reads
 * colors, sizes and label visibility from styled attributes and derives the padding from the
 * reached bar height. onMeasure then works out mRealWidth, the length the reached bar can span,
 * and onDraw scales progress/max onto it. One Paint is shared by all drawing, with its color
 * switched before each piece.
 */
package com.brivatia.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.brivatia.commonui.R;

public class NumberProgressBar extends ProgressBar {
    /**
     * Value of the text_visibility attribute that keeps the label; any other value sets
     * mIfDrawText to false.
     */
    public static final int VISIBLE = 0;

    public Paint mPaint = new Paint();

    public int mTextColor = DEFAULT_TEXT_COLOR;

    /**
     * Field initializers run after the super constructor, so getResources is usable here; these
     * defaults then serve as fallbacks in obtainStyledAttributes.
     */
    public int mTextSize = sp2px(DEFAULT_TEXT_SIZE);

    public int mReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);

    public int mReachedBarColor = DEFAULT_TEXT_COLOR;

    public int mUnReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);

    public int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;

    /**
     * Track length in px: measured width minus horizontal padding, minus the width of "100%" when
     * the label is drawn, so the label still fits at full progress.
     */
    public int mRealWidth;

    public boolean mIfDrawText = true;

    private static final int DEFAULT_TEXT_SIZE = 10;

    private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;

    private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;

    private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;

    private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;

    private boolean noNeedBg = false;

    private RectF currentProgressRectF;

    private RectF totalProgressRectF;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int measureHeight(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        int result = size;
        // When the height is not fixed, ask for the padding plus the tallest of the two bar
        // heights and the text height; AT_MOST caps this at the offered size, and UNSPECIFIED does
        // not. Example: padding 3+3, bars 4, text 14 gives 20.
        if (mode != View.MeasureSpec.EXACTLY) {
            /*
            ProgressBar的最大高度由max(textSize,reachHeight,unreachHeight)，所以不能写死。
             */
            float textHeight = (mPaint.descent() - mPaint.ascent());
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight), Math.abs(textHeight)));//告诉高度，将文字和两条线宽全部包含。
            if (mode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * Get the styled attributes
     *
     * @param attrs The attribute set
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        this.currentProgressRectF = new RectF();
        this.totalProgressRectF = new RectF();
        // init values from custom attributes
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.NumberProgressBar);

        mTextColor = attributes.getColor(R.styleable.NumberProgressBar_progress_text_color, DEFAULT_TEXT_COLOR);
        mTextSize = (int) attributes.getDimension(R.styleable.NumberProgressBar_progress_text_size, mTextSize);

        // The reached color falls back to the text color just read, not to the constant.
        mReachedBarColor = attributes.getColor(R.styleable.NumberProgressBar_progress_reached_color, mTextColor);
        mUnReachedBarColor = attributes.getColor(R.styleable.NumberProgressBar_progress_unreached_color, DEFAULT_COLOR_UNREACHED_COLOR);
        mReachedProgressBarHeight = (int) attributes.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, mReachedProgressBarHeight);
        mUnReachedProgressBarHeight = (int) attributes.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, mUnReachedProgressBarHeight);

        int textVisible = attributes.getInt(R.styleable.NumberProgressBar_progress_text_visibility, VISIBLE);
        if (textVisible != VISIBLE) {
            mIfDrawText = false;
        }

        attributes.recycle();
        // Padding follows the reached height: at 4 px and density 2, left/right are (int)3.2 = 3
        // and top/bottom are (int)(1.2 + 2) = 3.
        this.setPadding((int) (mReachedProgressBarHeight * 0.8), (int) (mReachedProgressBarHeight * 0.3 + dp2px(1)), (int) (mReachedProgressBarHeight * 0.8), (int) (mReachedProgressBarHeight * 0.3 + dp2px(1)));
    }

    /**
     * dp 2 px
     *
     * @param dpVal
     */
    public int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the left padding and the vertical center, so the y values below are
        // relative to the center line.
        canvas.translate(getPaddingLeft(), getHeight() >> 1);
        // 当前进度
        float radio = getProgress() * 1.0f / getMax();
        // 表示当前已经到达的宽度
        float progressPosX = (int) (mRealWidth * radio);

        String text = getProgress() + "%";
        mPaint.measureText(text);
        // ascent is negative, so a baseline at -offset centers the glyphs on y = 0.
        float offset = (mPaint.descent() + mPaint.ascent()) / 2;

        //实际上。总高度=max(reachedHeight,unreachedHeight,textHeight)。
        //到达终点时，不绘制unreached区域。
        float radius = ((mReachedProgressBarHeight + getPaddingBottom()) >> 1);
        // The track is skipped once progress reaches 100, leaving only the reached bar.
        if (!this.noNeedBg && getProgress() < 100) {
            //draw unreached bar
            mPaint.setColor(mUnReachedBarColor);
            // With a reached height of 4 and paddings of 3, the bar spans y -6..1 around the
            // center line.
            this.totalProgressRectF.set(0, 0 - this.getPaddingTop() - this.getPaddingBottom(), mRealWidth + this.getPaddingRight() - radius, mReachedProgressBarHeight - this.getPaddingBottom());
            canvas.drawRoundRect(this.totalProgressRectF, 50f, 50f, mPaint);
        }

        if (progressPosX > -1) {
            //draw reached bar
            mPaint.setColor(mReachedBarColor);
            this.currentProgressRectF.set(0, 0 - this.getPaddingTop() - this.getPaddingBottom(), progressPosX, mReachedProgressBarHeight - this.getPaddingBottom());
            canvas.drawRoundRect(this.currentProgressRectF, 50f, 50f, mPaint);
        }
        //draw text
        if (mIfDrawText) {
            mPaint.setColor(mTextColor);
            // The label's left edge starts where the reached bar ends.
            canvas.drawText(text, progressPosX, -offset, mPaint);
        }

        canvas.restore();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size whatever its mode; only the height is computed.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec));

        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        int width = 0;
        if (mIfDrawText)// 由于显示了数字，所以要预留出区域
            width = (int) mPaint.measureText("100%");
        mRealWidth -= width;
    }

    public int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(attrs);
        // The Paint is set up after the attributes are read, so measureHeight and onDraw use the
        // styled text size.
        this.mPaint.setTextSize(this.mTextSize);
        this.mPaint.setColor(this.mTextColor);
        this.mPaint.setAntiAlias(true);
    }
}
