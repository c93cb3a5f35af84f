package nortania;

import java.util.function.Consumer;

import com.miratra.app.gui.UiThread;

/**
 * The running folder compare of one window: its profile state, the scanned tree, the notifier and
 * locks of its pairs, and the background jobs (scans and synchronizations) that change them. The
 * jobs run one after the other on the session's RunnableQueue, each under its own TaskOwner.
 */
public final class CompareSession implements FactoryRegistrar, TaskOwner.Controller, Consumer<ResultCallback2>
{
	private static final Logger log = LoggerFactory.getLogger("nortania.directory.session");
	private final CompareState state;
	private final ChangeNotifier notifier = new ChangeNotifier();
	private final FileLockRegistry locks = new FileLockRegistry();
	private final DialogOwner owner;
	private final Listener listener;
	private final RunnableQueue queue = new RunnableQueue();
	private volatile DirectoryNode nodes;
	private volatile TaskOwner current;

	/**
	 * Told on the UI thread when a scan or job has ended.
	 */
	public interface Listener extends ProgressReporter
	{
		void scanFinished(DirectoryNode nodes);
	}

	public CompareSession(CompareState state, DialogOwner owner, Listener listener)
	{
		this.state = state;
		this.owner = owner;
		this.listener = listener;
		this.current = new TaskOwner(this, listener, this);
	}

	public final CompareState getState()
	{
		return state;
	}

	/**
	 * The tree of the last finished scan; null before.
	 */
	public final DirectoryNode getNodes()
	{
		return nodes;
	}

	public final ChangeNotifier getNotifier()
	{
		return notifier;
	}

	public final FileLockRegistry getLocks()
	{
		return locks;
	}

	public final FactoryRegistrar getFactoryRegistrar()
	{
		return this;
	}

	/**
	 * Cancels the running scan or job and ends the worker thread once the queue is done.
	 */
	public final void close()
	{
		current.cancelSignal.cancel();
		queue.enqueue(new WorkerEnd());
	}

	/**
	 * Scans the profile's two folders in the background.
	 */
	public final void scan()
	{
		queue.enqueue(new ReloadTask(start()));
	}

	/**
	 * Runs the job in the background, hands its result callback (an error) to the UI thread and
	 * then scans the folders again.
	 */
	@Override
	public final void setFactory(CallbackFactory factory)
	{
		TaskOwner task = start();
		queue.enqueue(new CommandTask(task, new LockedInvoker(task, factory)));
		queue.enqueue(new RefreshTask(task));
	}

	private TaskOwner start()
	{
		UiThread.assertUiThread();
		// A newer scan or job makes the running one stop at its next file.
		current.cancelSignal.cancel();
		current = new TaskOwner(this, listener, this);
		return current;
	}

	public final void reload()
	{
		refresh();
	}

	/**
	 * On the worker thread: scans the folders and shows the tree on the UI thread, unless a newer
	 * scan or job has started by then.
	 */
	public final void refresh()
	{
		final TaskOwner task = current;
		final OpenParams params = state.getParams();
		DirectoryNode scanned = null;
		try
		{
			scanned = createScanner(params).scan(params.getLeft(), params.getRight(), task.cancelSignal);
		}
		catch (CancelledException e)
		{
			log.info("cancelled");
			return;
		}
		catch (RuntimeException e)
		{
			log.error(e.getMessage(), e);
		}
		final DirectoryNode result = scanned;
		UiThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (current == task)
				{
					if (result != null)
					{
						nodes = result;
					}
					listener.scanFinished(nodes);
				}
			}
		});
	}

	/**
	 * On the worker thread: hands a job's callback (an error) to the UI thread, which shows it.
	 */
	public final void accept(final ResultCallback2 callback)
	{
		UiThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				callback.accept(owner);
			}
		});
	}

	final DirectoryScanner createScanner(OpenParams params)
	{
		ProfileSettings settings = params.getSettings();
		PathFilter excludes = settings != null ? settings.getSettings().getExcludes().toPathFilter() : new TextLineList("").toPathFilter();
		return new DirectoryScanner(excludes, new DefaultComparisonPolicy(new TextDetector()), locks, notifier);
	}

	/**
	 * Ends the worker thread: RunnableQueue turns the interrupt into an exception at its next
	 * take, which leaves the thread quietly.
	 */
	private static final class WorkerEnd implements Runnable, Thread.UncaughtExceptionHandler
	{
		public void run()
		{
			Thread.currentThread().setUncaughtExceptionHandler(this);
			Thread.currentThread().interrupt();
		}

		public void uncaughtException(Thread thread, Throwable e)
		{
		}
	}
}
