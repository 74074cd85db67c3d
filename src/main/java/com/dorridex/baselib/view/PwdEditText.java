/*
 * Masks typed input as six rounded grey boxes, with an asterisk in each filled box, and reports
 * the full text once six characters are present. onTextChanged records the current length and
 * calls invalidate, so onDraw repaints using that count. The listener set through
 * setOnInputFinishListener is called from onTextChanged when the length equals six.
 */
package com.dorridex.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.common.util.CustomWindowsUtils;

public class PwdEditText extends EditText {

    private final int PWD_SPACING = 5;//两框间距

    private Context mContext;

    /**
     * Evaluated during field initialization, after the superclass constructor has run, and used as
     * the mask text size.
     */
    private int PWD_SIZE = CustomWindowsUtils.dip2px(getContext(), 24);

    private final int PWD_LENGTH = 6;//密码个数

    private Paint paint;

    /**
     * 模拟密码输入的2个画笔
     */
    private Paint mPwdPaint;
    private Paint mRectPaint;

    private int mInputLength = 0;

    /**
     * 需要显示为密码的字符
     */
    private final String maskChar = "*";

    private int mWidth;
    private int mHeight;

    private RectF mRect;

    private OnInputFinishListener onInputFinishListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
    }

    private void init() {
        mPwdPaint = new TextPaint();
        mPwdPaint.setColor(Color.parseColor("#333333"));//设置密码字符颜色
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true);//设置抗锯齿
        mPwdPaint.setTextAlign(Paint.Align.CENTER);
        mPwdPaint.setTextSize(PWD_SIZE);

        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(Color.parseColor("#f1f2f2"));//设置方框背景颜色
        mRectPaint.setAntiAlias(true);//设置抗锯齿

        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        // Painted after super.onDraw, so the white rectangle covers the normally drawn text and
        // only boxes and masks stay visible.
        canvas.drawRect(0, 0, mWidth, mHeight, paint);// 绘制背景
        // Five gaps separate six boxes; e.g. width 330 gives (330-25)/6 = 50 pixels per box,
        // starting at x = 0, 55, 110 and so on.
        int itemWidth = (mWidth - PWD_SPACING * 5) / PWD_LENGTH;
        for (int i = 0; i < PWD_LENGTH; i++) {
            int left = (itemWidth + PWD_SPACING) * i;
            int right = left + itemWidth;
            int buttom = mHeight - 2;
            mRect = new RectF(left, 2, right, buttom);
            canvas.drawRoundRect(mRect, 10, 10, mRectPaint);
        }

        for (int i = 0; i < mInputLength; i++) {
            // Centres mask i horizontally in box i, using the same stride as the boxes.
            int startX = itemWidth / 2 + (itemWidth + PWD_SPACING) * i;
            // Adds half the text height to the view's vertical middle to get the baseline.
            int startY = (int) (mHeight / 2 + (mPwdPaint.descent() - mPwdPaint.ascent()) / 2);
            canvas.drawText(maskChar, startX, startY, mPwdPaint);
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String pw);
    }

    /**
     * 设置输入监听
     *
     * @param onInputFinishListener
     */
    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Uses the length of the whole text, not of the changed span.
        mInputLength = text.toString().length();
        invalidate();
        // Fires on every change that leaves exactly six characters, so deleting one and retyping
        // fires again.
        if (onInputFinishListener != null && mInputLength == PWD_LENGTH) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }
}
