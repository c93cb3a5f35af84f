package nortania;

import org.jetbrains.annotations.NotNull;

public final class NameFunction implements Stringifier {
	@Override
	public final @NotNull String extractName(Object item) {
		return ((NamedItem) item).getName();
	}
}
