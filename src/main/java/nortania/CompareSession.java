package nortania;

import com.miratra.app.gui.UiThread;

/**
 * The running folder compare of one window: its profile state, the scanned tree, the notifier and
 * locks of its pairs, and the background jobs (scans and synchronizations) that change them.
 */
public final class CompareSession implements FactoryRegistrar
{
	private static final Logger log = LoggerFactory.getLogger("nortania.directory.session");
	private final CompareState state;
	private final ChangeNotifier notifier = new ChangeNotifier();
	private final FileLockRegistry locks = new FileLockRegistry();
	private final DialogOwner owner;
	private final Listener listener;
	private volatile DirectoryNode nodes;
	private volatile CancelToken running;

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

	public final boolean isRunning()
	{
		return running != null;
	}

	/**
	 * Cancels the running scan or job, if any.
	 */
	public final void cancel()
	{
		CancelToken token = running;
		if (token != null)
		{
			token.cancel();
		}
	}

	/**
	 * Scans the profile's two folders in the background.
	 */
	public final void scan()
	{
		start(null);
	}

	/**
	 * Runs the job in the background, shows its result callback (an error) on the UI thread and
	 * then scans the folders again.
	 */
	@Override
	public final void setFactory(CallbackFactory factory)
	{
		start(factory);
	}

	private void start(final CallbackFactory job)
	{
		UiThread.assertUiThread();
		// A newer scan or job makes the running one stop at its next file.
		cancel();
		final CancelToken token = CancelToken.create(true);
		running = token;
		final OpenParams params = state.getParams();
		Thread thread = new Thread("Folder compare")
		{
			@Override
			public void run()
			{
				ResultCallback2 result = null;
				DirectoryNode scanned = null;
				try
				{
					if (job != null)
					{
						result = job.createCallback(listener, token);
					}
					scanned = createScanner(params).scan(params.getLeft(), params.getRight(), token);
				}
				catch (CancelledException e)
				{
					log.info("cancelled");
				}
				catch (RuntimeException e)
				{
					log.error(e.getMessage(), e);
				}
				finish(token, result, scanned);
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private void finish(final CancelToken token, final ResultCallback2 result, final DirectoryNode scanned)
	{
		UiThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (running == token)
				{
					running = null;
					if (scanned != null)
					{
						nodes = scanned;
					}
					listener.scanFinished(nodes);
				}
				if (result != null)
				{
					result.accept(owner);
				}
			}
		});
	}

	final DirectoryScanner createScanner(OpenParams params)
	{
		ProfileSettings settings = params.getSettings();
		PathFilter excludes = settings != null ? settings.getSettings().getExcludes().toPathFilter() : new TextLineList("").toPathFilter();
		return new DirectoryScanner(excludes, new DefaultComparisonPolicy(new TextDetector()), locks, notifier);
	}
}
