/*
 * One scheduled firing of a DelayedTask; it acts only while it is still the task's pending tick.
 */
package com.miratra.app.gui;

final class TimerTick implements Runnable {

    private DelayedTask timer;

    TimerTick(DelayedTask timer) {
        this.timer = timer;
    }

    public final void run() {
        if (timer.pending != this) {
            return;
        }
        // pending is cleared before the action runs, so the action itself may call start or stop.
        timer.pending = null;

        timer.action.run();

        if (timer.repeating) {
            timer.start();
        }
    }
}
