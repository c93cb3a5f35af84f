package nortania;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs execute once, on a timer thread, the delay given to setDelay after start. A new start
 * replaces a pending run.
 */
abstract class DelayedTask {
	private final Timer timer;
	private TimerTask pending;

	DelayedTask(boolean userThread) {
		this.timer = new Timer("DelayedTask", !userThread);
	}

	protected abstract void execute();

	private long delay;

	/**
	 * The milliseconds start waits before execute runs.
	 */
	public final void setDelay(long millis) {
		this.delay = millis;
	}

	public final synchronized void start() {
		if (this.pending != null) {
			this.pending.cancel();
		}
		this.pending = new TimerTask() {
			@Override
			public void run() {
				execute();
			}
		};
		this.timer.schedule(this.pending, Math.max(0, this.delay));
	}
}
