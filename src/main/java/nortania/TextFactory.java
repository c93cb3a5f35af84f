package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.resource.ColorDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks the highlighting language of a file by its name, from each language's file patterns
 * ("*.java"; by default one per registered extension), and gives the colour of each style. The
 * patterns are kept in settings.xml, by language.
 */
public final class TextFactory implements Settings3 {
	private final List<LanguageEntry> entries = new ArrayList<LanguageEntry>();

	public TextFactory() {
		for (Object language : SyntaxHighlighter.getLanguages()) {
			StringBuilder patterns = new StringBuilder();
			for (String extension : SyntaxHighlighter.languageRegistry.get((String) language)) {
				if (patterns.length() > 0)
					patterns.append(", ");
				patterns.append("*.").append(extension);
			}
			entries.add(new LanguageEntry((String) language, patterns.toString()));
		}
	}

	/**
	 * The language whose patterns match the file's name, or null when none does.
	 */
	@Nullable
	public final String create(@NotNull String fileName) {
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		for (LanguageEntry entry : entries) {
			for (String pattern : entry.getPatterns().split("[,;]")) {
				pattern = pattern.trim();
				if (pattern.length() > 0 && toRegex(pattern).matcher(name).matches())
					return entry.getLanguage();
			}
		}
		return null;
	}

	@NotNull
	public final ColorDescriptor getColorSpec(@NotNull SyntaxStyle style) {
		return ColorDescriptor.createFrom(style.getDefaultColor());
	}

	/**
	 * Copies of the language entries, for the patterns table; setPatternList takes the edits back.
	 */
	@NotNull
	public final ItemList getPatternList() {
		ItemList list = new ItemList();
		for (LanguageEntry entry : entries)
			list.add(new LanguageEntry(entry.getLanguage(), entry.getPatterns()));
		return list;
	}

	public final void setPatternList(@NotNull List list) {
		for (Object edited : list)
			for (LanguageEntry entry : entries)
				if (entry.getLanguage().equals(((LanguageEntry) edited).getLanguage()))
					entry.setPatterns(((LanguageEntry) edited).getPatterns());
	}

	public final void writeTo(@NotNull SettingsWriter writer) {
		for (LanguageEntry entry : entries)
			writer.writeString(entry.getLanguage(), entry.getPatterns());
	}

	/**
	 * A language the file does not name keeps its default patterns.
	 */
	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException {
		for (LanguageEntry entry : entries)
			entry.setPatterns(reader.readString(entry.getLanguage(), entry.getPatterns()));
	}

	private static Pattern toRegex(String pattern) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '*')
				regex.append(".*");
			else if (c == '?')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString());
	}
}
