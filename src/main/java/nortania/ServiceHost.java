package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Services the windows share: the status settings and the date formatter.
 */
public interface ServiceHost {
	@NotNull
	ProviderStatus getStatus();

	@NotNull
	RelativeDateFormatter getServices();
}
