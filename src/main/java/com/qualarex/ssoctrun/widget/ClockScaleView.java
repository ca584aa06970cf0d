/*
 * Draws a ring of evenly spaced tick marks, with a large line of text at the center and a smaller
 * line above it. Sizes, colors and the tick count are read from XML attributes once, at
 * construction, and the paints are built from them. Each draw first works out the center and
 * radius from the current view size. It then draws both text lines in view coordinates, and
 * finally moves the origin to the center and rotates the canvas once per tick. Ticks whose index
 * falls in the inclusive select range use the select color.
 */
package com.qualarex.ssoctrun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qualarex.ssoctrun.R;

/**
 * 运动数据显示界面，圆圈进度条，数据显示
 *
 */
public class ClockScaleView extends View{
    private TextPaint mCenterTextPaint;
    private Paint mScalePaint;
    private TextPaint mCenterTopTextPaint;

    private int mRadius;

    private int mHalfWidth;
    private int mHalfHeight;
    /**
     * Inclusive range of tick indexes drawn in the select color. Both bounds start at 0, so by
     * default only tick 0 uses that color.
     */
    private int mSelectStartPoint;
    private int mSelectEndPoint;
    private String mCenterText = "";
    private String mCenterTopText = "";

    public ClockScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ClockScaleView(Context context) {
        this(context, null);
    }

    public ClockScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs){
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs){
        // Each dimension default passes through dp2px, so it scales with screen density, while
        // values set in XML come back from getDimension already in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClockScaleView);
        //中心字体属性
        mMarginRadius = (int) typedArray.getDimension(R.styleable.ClockScaleView_marginRadius, dp2px(10));
        mCenterTextColor = typedArray.getColor(R.styleable.ClockScaleView_centerTextColor, Color.parseColor("#000000"));
        mCenterTextSize = (int) typedArray.getDimension(R.styleable.ClockScaleView_centerTextSize, dp2px(16));
        mCenterTopDistance = (int) typedArray.getDimension(R.styleable.ClockScaleView_centerTopDistance, dp2px(30));
        mCenterTopTextColor = typedArray.getColor(R.styleable.ClockScaleView_centerTopTextColor, Color.parseColor("#000000"));
        mCenterTopTextSize = (int) typedArray.getDimension(R.styleable.ClockScaleView_centerTopTextSize, dp2px(16));


        //外圆环刻度属性
        mScalePoint = typedArray.getInteger(R.styleable.ClockScaleView_scalePoint, 60);
        mScaleWidth = (int) typedArray.getDimension(R.styleable.ClockScaleView_scaleWidth, dp2px(3));
        mScaleLength = (int) typedArray.getDimension(R.styleable.ClockScaleView_scaleLength, dp2px(10));
        mScaleNormalColor = typedArray.getColor(R.styleable.ClockScaleView_scaleNormalColor, Color.parseColor("#000000"));
        mScaleSelectColor = typedArray.getColor(R.styleable.ClockScaleView_scaleSelectColor, Color.parseColor("#000000"));

        typedArray.recycle();
    }

    private void initPaint(){
        mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(mCenterTextColor);
        mCenterTextPaint.setTextSize(mCenterTextSize);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);

        //类似于距离，平均配速，消耗那几条
        mCenterTopTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mCenterTopTextPaint.setColor(mCenterTopTextColor);
        mCenterTopTextPaint.setTextSize(mCenterTopTextSize);
        mCenterTopTextPaint.setTextAlign(Paint.Align.CENTER);

        //外圆环画笔
        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setColor(mScaleNormalColor);
        mScalePaint.setStyle(Paint.Style.STROKE);
        mScalePaint.setStrokeWidth(mScaleWidth);
        //阴影效果
        mScalePaint.setShadowLayer(2, 2, 2, 0x02);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawClockScale moves the canvas origin to the center, so the text must be
        // drawn first, while the origin is still the view's top-left corner.
        setSize();
        drawCenterText(canvas);
        drawClockScale(canvas);
    }

    private void setSize() {
        // Example: a 300 by 200 px view with a 30 px margin gives min(150, 100) - 30 = 70 px.
        mRadius = Math.min(getWidth() / 2, getHeight() / 2) - mMarginRadius;  //画布的半径
        mHalfWidth = getWidth() / 2;
        mHalfHeight = getHeight() / 2;
    }

    /**
     * 绘制内部文字
     * @param canvas
     */
    private void drawCenterText(Canvas canvas) {
        // The baseline is placed so the midpoint of the font's top and bottom sits on the center
        // line; with top -40 and bottom 10, the baseline lands 15 px below center. The upper line
        // reuses these center-font metrics and is then raised by mCenterTopDistance.
        Paint.FontMetrics ftx = mCenterTextPaint.getFontMetrics();
        canvas.drawText(mCenterText, mHalfWidth, mHalfHeight
                - ftx.top / 2 - ftx.bottom / 2, mCenterTextPaint);
        canvas.drawText(mCenterTopText, mHalfWidth, mHalfHeight
                        - ftx.top / 2 - ftx.bottom / 2 - mCenterTopDistance,
                mCenterTopTextPaint);
    }

    /**
     * 绘制外圈刻度
     * @param canvas
     */
    private void drawClockScale(Canvas canvas) {
        // The translation happens before save, so restore undoes only the per-tick rotations, and
        // the origin stays at the center afterwards.
        canvas.translate(mHalfWidth, mHalfHeight);
        canvas.save();
        // A zero or negative tick count skips the loop, so the division by mScalePoint is not
        // reached with zero.
        for (int i = 0; i < mScalePoint; i++) {
            if (mSelectStartPoint <= i && i <= mSelectEndPoint) {  //显示进度处的刻度颜色
                mScalePaint.setColor(mScaleSelectColor);
            } else {
                mScalePaint.setColor(mScaleNormalColor);
            }
            // Each tick runs inward from the radius by mScaleLength along the upward axis; with
            // radius 70 and length 30 it spans y = -40 to y = -70.
            canvas.drawLine(0, -mRadius + mScaleLength, 0, -mRadius, mScalePaint);
            // Float division, so any tick count closes the circle, e.g. 7 ticks give 51.43 degrees.
            canvas.rotate(360f / mScalePoint);
        }
        canvas.restore();
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private int dp2px(int dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    //外部可以调用，设置中心圆内的数值
    public void setCenterText(String centerText) {
        // Null or empty input is ignored, so this setter cannot clear text that is already shown.
        if (!TextUtils.isEmpty(centerText)) {
            mCenterText = centerText;
            invalidate();
        }
    }


    //外部可以调用，设置中心圆内的上部数值，需要根据需要将其隐藏或者显示
    public void setCenterTopText(String centerTopText) {
        // Empty text hides the top text; null is ignored.
        if (centerTopText != null) {
            mCenterTopText = centerTopText;
            invalidate();
        }
    }

    private void setSelectPointArea(int startPoint, int endPoint) {
        // Only the outer bounds are checked. endPoint may equal mScalePoint, which selects through
        // the last tick because indexes stop at mScalePoint - 1. A start greater than the end
        // selects nothing.
        if (startPoint < 0 || endPoint > mScalePoint) {
            throw new IllegalArgumentException("Please set up the correct startPoint and endPoint");
        }
        mSelectStartPoint = startPoint;
        mSelectEndPoint = endPoint;
        invalidate();
    }



    //属性
    //刻度相关
    private int mScalePoint;
    private int mScaleWidth;
    private int mScaleLength;
    private int mScaleNormalColor;
    private int mScaleSelectColor;

    //中心字体相关
    private int mCenterTextColor;
    private int mCenterTextSize;
    private int mMarginRadius;
    private int mCenterTopDistance;
    private int mCenterTopTextColor;
    private int mCenterTopTextSize;
}
