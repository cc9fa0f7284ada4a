// Stand-in for SimpleArcLoader of the SimpleArcLoader library (com.leo.simplearcloader): a view that
// draws coloured arcs turning round until stop() is called.
package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SimpleArcLoader extends View {

    public enum STYLE {
        SIMPLE_ARC
    }

    int[] colors = {Color.parseColor("#F90101"), Color.parseColor("#0266C8"),
            Color.parseColor("#F2B50F"), Color.parseColor("#00933B")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int size;
    private boolean running = true;
    private float angle;

    /**
     * Attributes go only to View: this stub reads none of the library's custom loader attributes
     * (colours, style, speed, thickness) and keeps its fixed colours, 4 dp stroke and 6 degrees a
     * frame.
     */
    public SimpleArcLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (48 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(arcBounds, angle + i * sweep, sweep * 0.8f, false, paint);
        }
        // Turns a little on every frame for as long as it is drawn and not stopped.
        if (running) {
            angle = (angle + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}
