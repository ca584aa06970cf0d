package com.qualarex.ssoctrun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb: thumb on the right and coloured
 * track when on, on the left and grey when off. A tap toggles it (CompoundButton).
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#FF7A1F");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Background and button drawable are removed. onDraw doesn't call super, so only the track
        // and thumb appear.
        setBackground(null);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50×30 dp, within the parent's exact or at-most limits. For example, density
        // 2 gives 100×60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // Padding is 10% of the height. For example, h = 60 gives pad 6, a track 48 high, a corner
        // radius of 24 and a thumb radius of 21.
        float pad = h * 0.1f;
        mTrack.set(pad, pad, w - pad, h - pad);
        float radius = mTrack.height() / 2;
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the end of the track, so the thumb lines up
        // with the rounded end.
        float cx = isChecked() ? mTrack.right - radius : mTrack.left + radius;
        canvas.drawCircle(cx, h / 2, radius - pad / 2, mPaint);
    }
}
