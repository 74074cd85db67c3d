/*
 * Draws five stars in equal cells. Each star is painted grey first, then painted again in amber
 * under a clip as wide as the part of the score that falls on that star. setStar clamps the score
 * and redraws; onTouchEvent turns the touch's x into a whole score.
 */
package chef.com.lib.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.util.CustomWindowsUtils;

/**
 * Five stars showing a score from 0 to 5 (fractions fill part of a star). When the view is
 * clickable (android:clickable="true"), a touch sets the score to the touched star.
 */
public class RatingBar extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float mStar;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Clamped to 0..5: 7 becomes 5 and -1 becomes 0.
        mStar = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    public float getStarStep() {
        return mStar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 20dp unless the parent fixes it, and width defaults to five squares of that
        // height, so a 60px height gives 300px.
        int height = resolveSize(CustomWindowsUtils.dip2px(getContext(), 20), heightMeasureSpec);
        setMeasuredDimension(resolveSize(height * COUNT, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // cell is a fifth of the width; r is half the smaller of cell and height, so each star
        // fits its cell.
        float cell = getWidth() / (float) COUNT, r = Math.min(cell, getHeight()) / 2f;
        for (int i = 0; i < COUNT; i++) {
            float cx = cell * i + cell / 2;
            star.reset();
            for (int k = 0; k < 10; k++) {
                // Ten vertices 36 degrees apart, starting straight up at -90 degrees, alternate
                // between radius r and 0.4r, which traces a five-pointed star.
                double a = Math.PI / 5 * k - Math.PI / 2;
                float radius = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (radius * Math.cos(a)), y = getHeight() / 2f + (float) (radius * Math.sin(a));
                if (k == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // The share of star i to fill: for a score of 2.5, stars 0 and 1 get 1, star 2 gets
            // 0.5, and stars 3 and 4 get 0.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                canvas.save();
                // Clips from the star's left edge across fill times its 2r width, so a half star
                // is amber on its left half; save and restore keep the clip from reaching the next
                // star.
                canvas.clipRect(cx - r, 0, cx - r + 2 * r * fill, getHeight());
                paint.setColor(0xFFFFB400);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        // Divides x by a fifth of the width and rounds up: on a 500px view, x=120 gives
        // ceil(1.2)=2 stars, while x=0 gives 0. Every event is consumed, so dragging keeps
        // updating the score.
        setStar((float) Math.ceil(event.getX() * COUNT / getWidth()));
        return true;
    }
}
