package com.qualarex.ssoctrun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The letter index beside a contact list: "#" and A to Z drawn top to bottom, evenly spaced.
 */
public class SeekBarView extends View {

    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There are 27 cells. For example, a height of 540 gives cells of 20 px.
        float cell = (float) getHeight() / LETTERS.length();
        // Text is 80% of a cell or of the width, whichever is smaller, so a letter fits both ways.
        mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length(); i++) {
            // Each baseline sits 80% down its cell. For example, with 20 px cells "#" sits on y =
            // 16 and "A" on y = 36.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, mPaint);
        }
    }
}
