package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Shows which file a running compare works on; null when none runs.
 */
public interface PreviewProgress {
	void setSource(@Nullable ResourcePath source);
}
