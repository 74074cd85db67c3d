/*
 * Text button that shows a countdown in seconds, stays disabled while counting and is re-enabled
 * with empty text when done. startCountDown records an uptime start and posts a runnable. Each run
 * recomputes the remaining seconds from that start and reposts itself a second later, so delayed
 * runs do not skew the count. While the view is not visible the runnable stops rescheduling, and
 * onVisibilityChanged restarts it when the view reappears still disabled, that is, mid-countdown.
 */
package com.zenrarel.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class CountDownButton extends AppCompatTextView {
    
    public interface OnCountDownEndListener {
        public void onCountDownEndListener();
    }
    
    private static final int DEFAULT_TOTAL_SECOND = 60;
    
    private int mTotalSecond = DEFAULT_TOTAL_SECOND;
    
    /**
     * 倒计时开始时的系统运行时间
     */
    private long mStartTime;
    
    /**
     * 接收倒计时结束的事件，用于做一些后续处理
     */
    public OnCountDownEndListener mOnCountDownEndListener;
    
    /**
     * 倒计时事件
     */
    private Runnable mCountDownRunnable = new Runnable() {
        public void run() {
            // 不可见时停止刷新，防止后台空跑
            if (getVisibility() == View.VISIBLE) {
                updateView();
            }
        }
    };
    
    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CountDownButton(Context context) {
        super(context);
    }
    
    /**
     * 提供对OnCountDownEndListener对象的访问
     */
    public void setOnCountDownEndListener(OnCountDownEndListener l) {
        this.mOnCountDownEndListener = l;
    }
    
    /**
     * 每秒刷新剩余秒数，倒计时结束时重置并通知监听器
     */
    private void updateView() {
        // Counts whole seconds elapsed since the start; e.g. with 60 total, after 61.2 s second is
        // 61 and 60-61 < 0 ends the count, so the text runs from 60s down to 0s.
        long second = (SystemClock.uptimeMillis() - mStartTime) / 1000;
        if (mTotalSecond - second >= 0) {
            String sec = String.format("%d", mTotalSecond - second);
            this.setText(sec + "s");
            this.setTextColor(Color.parseColor("#FF5089E7"));
            postDelayed(mCountDownRunnable, 1000);
        } else {
            resetText();
            if (mOnCountDownEndListener != null) {
                mOnCountDownEndListener.onCountDownEndListener();
            }
        }
    }
    
    private void resetText() {
        setText("");
        // The enabled state is also what onVisibilityChanged uses to tell a finished countdown
        // from a running one.
        setEnabled(true);
    }
    
    /*
     * 启动倒计时，每次倒计时60秒
     */
    public void startCountDown() {
        startCountDown(DEFAULT_TOTAL_SECOND);
    }
    
    /**
     * @param second 倒计时秒数
     */
    public void startCountDown(int second) {
        // 如果已经在运行,则移除
        removeCallbacks(mCountDownRunnable);
        // The disabled state marks the countdown as running.
        setEnabled(false);
        this.mTotalSecond = second;
        // 记录开始时间
        this.mStartTime = SystemClock.uptimeMillis();
        // A zero or negative count ends on this first run, re-enabling the button and notifying
        // the listener straight away.
        this.post(mCountDownRunnable); // 启动
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 倒计时中重新可见时继续刷新
        if (visibility == View.VISIBLE && !isEnabled()) {
            removeCallbacks(mCountDownRunnable);
            post(mCountDownRunnable);
        }
    }

    public void stopCountDown() {
        // 如果已经在运行,则移除
        removeCallbacks(mCountDownRunnable);
        // Unlike a natural finish, stopping does not call the end listener.
        resetText();
    }
}
