package com.zenrarel.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器
 *
 */
public class CustomTimer implements Serializable {

    /**
     * Timer that counts down once per second and calls back on the main thread when the count runs
     * out.
     */
    private static String TAG = "<<<";
    private static final int UPDATE_TEXTVIEW = 0;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    private volatile boolean isPause = false; //是否暂停标识
    /**
     * Each instance keeps its own count and total; the count is read and written under this
     * timer's lock, from the main thread and from the Timer thread.
     */
    private long count; //剩余计数,每个间隔减一
    private long total; //总计数
    private static int delay = 0; //延迟
    private static int period = 1000; //间隔1秒

    /**
     * 构造函数
     *
     * @param total 总计数，每秒减一
     */
    public CustomTimer(long total) {
        this.total = total;
        count = total;
        //计时结束后在主线程回调
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == UPDATE_TEXTVIEW && mOnTimeEndListener != null) {
                    mOnTimeEndListener.onTimeEndListener();
                }
            }
        };
    }

    /**
     * 接口回调
     */
    public interface OnTimeEndListener {
        public void onTimeEndListener();
    }

    private OnTimeEndListener mOnTimeEndListener;

    /**
     * 设置时间结束监听事件
     *
     * @param mOnTimeEndListener 时间结束监听
     */
    public void setOnTimeEndListener(OnTimeEndListener mOnTimeEndListener) {
        this.mOnTimeEndListener = mOnTimeEndListener;
    }

    /**
     * 切换暂停标识
     */
    public void puseTimer() {
        isPause = !isPause;
    }

    /**
     * 重新开始
     * */
    public void reStartTimer() {
        startTimer(true);
    }

    /**
     * 开始
     */
    public void startTimer() {
        startTimer(false);
    }

    /**
     * 开始
     * @param isNewTime : 是否重新开始计时
     */
    public synchronized void startTimer(boolean isNewTime) {
        // Restart only refills the count after it reached zero; a paused mid-count run continues
        // from where it was.
        if(isNewTime && count == 0) {
            //是否需要从头开始计时
            count = total;
        }

        if(count == 0) {
            //倒计时已经结束
            return;
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }
        //刷新计时器
        if (mTimerTask != null) {
            // A running task is replaced, so the count still drops once per second.
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (CustomTimer.this) {
                    // A paused countdown holds its count until the flag is toggled back.
                    if (isPause) {
                        return;
                    }
                    Log.e(TAG, "count: " + String.valueOf(count));
                    // At zero the count is refilled and the timer stopped, so a later start runs
                    // the whole total again.
                    if (count == 0) {
                        //计时器停止，重置计数
                        count = total;
                        stopTimer();

                        //发送消息
                        sendMessage(UPDATE_TEXTVIEW);
                        return;
                    }
                    count--;
                }
            }
        };
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * 停止
     */
    public void stopTimer() {
        if(mTimer != null) {
            // A cancelled Timer cannot be reused, hence it is nulled so start creates a fresh one.
            mTimer.cancel();
            mTimer = null;
        }

        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    
    public synchronized void destory(){
        // Zero count keeps startTimer(false) from running again until restarted.
        count = 0;
        stopTimer();
    }

    /**
     * 发送消息
     */
    public void sendMessage(int msgWhat) {
        if(mHandler != null) {
            Message msg = Message.obtain(mHandler, msgWhat);
            mHandler.sendMessage(msg);
        }
    }
}
