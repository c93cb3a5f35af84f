/*
 * Hides a tooltip when its timeout fires, unless another tip has been shown since. The constructor
 * increments showCount, and run does nothing once the counter has moved on.
 */
package com.miratra.app.gui;

final class TimeoutTask implements Runnable {

    private TooltipListener handler;
    private final int generation;

    TimeoutTask(TooltipListener handler) {
        this.handler = handler;
        this.generation = ++handler.tooltip.showCount;
    }

    public final void run() {
        if (this.handler.tooltip.showCount != this.generation) {
            return;
        }
        TooltipManager.log.debug("timeout - dispose");
        handler.tooltip.hide();
    }
}
