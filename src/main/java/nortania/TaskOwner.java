package nortania;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

/**
 * Owns one background job of a view: its cancel signal and progress listener, the consumer that
 * receives the job's callback, and the controller that CommandTask's neighbours refresh or reload.
 * enter and exit bracket the jobs so only one runs at a time.
 */
final class TaskOwner {
	/**
	 * The view the jobs refresh or reload.
	 */
	interface Controller {
		void refresh();

		void reload();
	}

	/**
	 * A job's cancel signal, carrying its progress listener; release ends the job's hold on it.
	 */
	static final class Signal implements CancelSignal {
		private final ProgressReporter listener;
		private volatile boolean cancelled;
		private volatile boolean released;

		Signal(ProgressReporter listener) {
			this.listener = listener;
		}

		public boolean isCancelled() {
			return this.cancelled;
		}

		void cancel() {
			this.cancelled = true;
		}

		ProgressReporter getListener() {
			return this.listener;
		}

		void release() {
			this.released = true;
		}
	}

	final Signal cancelSignal;
	final Consumer<ResultCallback2> consumer;
	final Controller controller;
	private final ReentrantLock lock = new ReentrantLock();

	TaskOwner(Controller controller, ProgressReporter listener, Consumer<ResultCallback2> consumer) {
		this.controller = controller;
		this.cancelSignal = new Signal(listener);
		this.consumer = consumer;
	}

	static void enter(TaskOwner owner) {
		owner.lock.lock();
	}

	static void exit(TaskOwner owner) {
		owner.lock.unlock();
	}
}
