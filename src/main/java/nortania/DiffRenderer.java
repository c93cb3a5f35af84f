package nortania;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Recomputes a DiffModel's changes when the texts or the compare options change.
 */
public final class DiffRenderer
{
	private final DiffModel model;

	/**
	 * @param settings the renderer settings of the platform; the changes do not depend on them
	 */
	public DiffRenderer( @NotNull DiffModel model, Object settings )
	{
		this.model = model;
	}

	/**
	 * Compares the panes' current texts again.
	 */
	public void update( @NotNull DiffOptions options )
	{
		model.update( options );
	}

	public void setComparisonMode( @NotNull DiffOptions options )
	{
		model.update( options );
	}

	/**
	 * Shows moved blocks found by MoveDetector among the given changes; null moves change nothing.
	 */
	public static void applyMoves( @NotNull DiffModel model, @NotNull List packets, @Nullable Map moves )
	{
		if ( moves != null )
			model.applyMoves( moves );
	}
}
