/*
 * Checked exception carrying the change event that caused it and optional detail text.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SyncException extends Exception
{
	private final Object source;
	private final String detail;

	public SyncException(final ChangeEvent source, final String message)
	{
		super(message);
		this.source = source;
		this.detail = null;
	}

	public SyncException(
			@NotNull final ChangeEvent source, @NotNull final String message, @NotNull final String detail)
	{
		this((Object)source, message, detail);
	}

	private SyncException(final Object source, final String message, final String detail)
	{
		super(message);
		this.source = source;
		this.detail = detail;
	}

	public final Object getSource()
	{
		return source;
	}

	/**
	 * Null when built with the two-argument constructor.
	 */
	public final String getDetail()
	{
		return detail;
	}
}
