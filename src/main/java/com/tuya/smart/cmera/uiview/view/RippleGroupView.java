package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * The talk button's ripple: rings spread from its middle while it is activated.
 */
public class RippleGroupView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleGroupView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xFF03A9F4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isActivated()) {
            float phase = SystemClock.uptimeMillis() % 1000 / 1000f;
            mPaint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, phase * Math.min(getWidth(), getHeight()) / 2f, mPaint);
            postInvalidateOnAnimation();
        }
    }
}
