package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Language name to its file extensions, in the order they were put. The null language holds the
 * extensions java-prettify uses internally.
 */
public final class LanguageRegistry {
	private final Map<String, List<String>> extensions = new LinkedHashMap<String, List<String>>();

	private LanguageRegistry() {
	}

	@NotNull
	public static LanguageRegistry create() {
		return new LanguageRegistry();
	}

	public final void put(String language, String extension) {
		List<String> list = extensions.get(language);
		if (list == null) {
			list = new ArrayList<String>();
			extensions.put(language, list);
		}
		list.add(extension);
	}

	/**
	 * The extensions of the language, empty for an unknown one.
	 */
	@NotNull
	public final Collection<String> get(String language) {
		List<String> list = extensions.get(language);
		return list != null ? Collections.unmodifiableList(list) : Collections.<String>emptyList();
	}

	public final boolean isEmpty() {
		return extensions.isEmpty();
	}

	/**
	 * The named languages, sorted: the result list comes from the first factory, the working copy
	 * from the second.
	 */
	@NotNull
	public static List keysAsList(@NotNull LanguageRegistry registry, @NotNull ListFactory resultFactory, @NotNull ListFactory workFactory) {
		List<String> names = workFactory.create();
		for (String language : registry.extensions.keySet()) {
			if (language != null)
				names.add(language);
		}
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		List result = resultFactory.create();
		result.addAll(names);
		return result;
	}
}
