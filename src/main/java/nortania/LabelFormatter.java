package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Formats a command id as the title its accelerators define, without mnemonic markers; an id
 * without a title shows its key.
 */
final class LabelFormatter implements IdFormatter {
	private final Accelerators accelerators;

	LabelFormatter(@NotNull Accelerators accelerators) {
		this.accelerators = accelerators;
	}

	@NotNull
	public final String format(@NotNull ActionId id) {
		Accelerators.Entry entry = this.accelerators.get(id);
		if (entry == null) {
			return id.toString();
		}
		return entry.getTitle().replace("&", "");
	}
}
