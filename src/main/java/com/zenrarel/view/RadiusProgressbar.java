/*
 * Draws a rounded horizontal progress bar as two thick, round-capped lines whose stroke width is
 * the view height: a full-width background and the progress on top. setProgress caps the value at
 * max and triggers a redraw. The color and max setters only store their values, which appear at
 * the next draw.
 */
package com.zenrarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

public class RadiusProgressbar extends View {

    public static final int DEFAULT_BG_COLOR=Color.parseColor("#E0E0E0");
    public static final int DEFAULT_PROGRESS_COLOR=Color.parseColor("#5089E7");
    public static final float DEFAULT_MAX=100;

    private int bgColor=DEFAULT_BG_COLOR;
    private int progressColor=DEFAULT_PROGRESS_COLOR;

    private float max=DEFAULT_MAX;
    private float progress=0;

    private Paint paint;

    public RadiusProgressbar(Context context) {
        this(context,null);
    }

    public RadiusProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RadiusProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init() ;
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        // Only the upper bound is clamped; values below zero pass through unchanged.
        if (progress>max)progress=this.max;
        this.progress = progress;
        invalidate();
    }

    private void init() {
        paint=new Paint() ;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec ,heightMeasureSpec) ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the stroke as thick as the view, each round cap adds a half circle of radius r past
        // the endpoint, so endpoints are inset by r to keep the caps inside the view.
        paint.setStrokeWidth(getHeight()) ;
        paint.setColor(bgColor);
        int r=getHeight()/2;
        canvas.drawLine(r,r, getWidth()-r,r,paint);
        // Zero progress draws only the background.
        if (progress!=0){
            paint.setColor(progressColor);
            // Example: width 200, height 20, max 100 and progress 50 give r 10 and an end at 90;
            // the cap adds 10, so the bar visibly reaches 100, half the width.
            float width = getWidth() * progress / max-r;
            canvas.drawLine(r,r,width,r,paint);
        }
    }

    /**
     * Converts dp to the nearest whole pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to
     * 28.
     */
    public  static int dp2px(Context ctx, float dps) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }
}
