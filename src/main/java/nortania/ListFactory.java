package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the lists that LanguageRegistry hands out.
 */
public final class ListFactory {
	public final List create() {
		return new ArrayList();
	}
}
