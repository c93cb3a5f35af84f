package nortania;

/**
 * A cancel signal that is set once by cancel. A token created as not cancellable ignores cancel.
 */
public final class CancelToken implements CancelSignal
{
	private final boolean cancellable;
	private volatile boolean cancelled;

	public static CancelToken create(boolean cancellable)
	{
		return new CancelToken(cancellable);
	}

	CancelToken(boolean cancellable)
	{
		this.cancellable = cancellable;
	}

	public final void cancel()
	{
		if (cancellable)
		{
			cancelled = true;
		}
	}

	@Override
	public final boolean isCancelled()
	{
		return cancelled;
	}
}
