/*
 * Runs an action on the display thread after a delay, and reschedules it after each run while
 * repeating is true. start records a new TimerTick in pending; stop cancels it, and a tick that is
 * no longer pending does nothing.
 */
package com.miratra.app.gui;

import com.miratra.shared.gui.GuiUtils;

import org.jetbrains.annotations.NotNull;

public final class DelayedTask {

    Runnable pending;
    boolean repeating;
    final Runnable action;
    private int delayMillis;

    public DelayedTask(int delay_millis, @NotNull Runnable action) {
        super();
        this.repeating = true;
        this.delayMillis = delay_millis;
        this.action = action;
    }

    public final void start() {
        GuiUtils.checkDisplayThread();
        this.pending = new TimerTick(this);
        GuiUtils.timerExec(this.delayMillis, pending);
    }

    public final void stop() {
        GuiUtils.checkDisplayThread();
        if (pending != null) {
            // A negative delay makes SWT cancel this runnable's scheduled run.
            GuiUtils.timerExec(-1, pending);
        }
        pending = null;
    }
}
