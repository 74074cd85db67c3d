package com.zenrarel.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrarel.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** The once-a-second countdown that calls back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CustomTimerTest {
    private static AtomicBoolean started(CustomTimer timer) {
        AtomicBoolean ended = new AtomicBoolean();
        timer.setOnTimeEndListener(() -> ended.set(true));
        timer.startTimer();
        return ended;
    }

    @Test
    public void eachTimerCountsItsOwnTicksOnceASecondAndHoldsWhilePaused() {
        // a second timer made before the first starts leaves the first's count alone
        CustomTimer first = new CustomTimer(2);
        new CustomTimer(0);
        assertTrue(Harness.idleUntil(started(first)::get, 5000));

        // started twice, it still takes four seconds for four
        CustomTimer twice = new CustomTimer(4);
        AtomicBoolean twiceEnded = started(twice);
        twice.startTimer();
        assertFalse(Harness.idleUntil(twiceEnded::get, 3000));
        assertTrue(Harness.idleUntil(twiceEnded::get, 3000));

        // paused, it does not end; let go again, it does
        CustomTimer paused = new CustomTimer(1);
        paused.puseTimer();
        AtomicBoolean pausedEnded = started(paused);
        assertFalse(Harness.idleUntil(pausedEnded::get, 2500));
        paused.puseTimer();
        assertTrue(Harness.idleUntil(pausedEnded::get, 3000));
    }
}
