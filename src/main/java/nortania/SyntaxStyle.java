/*
 * Each constant registers itself while it is constructed. It goes into styles, which all exposes
 * read-only in declaration order, and, when it has a key, into byKey, which forKey looks up.
 * DEFAULT and ANNOTATION have no key, so they are listed in all but forKey never returns them.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text styles of the syntax highlighting, one per java-prettify decoration key, each with its
 * default colour.
 */
public final class SyntaxStyle {
	/**
	 * Both collections must be declared before the constants, because static initializers run in
	 * textual order and the constructor writes into them.
	 */
	private static final Map<String, SyntaxStyle> byKey = new HashMap<String, SyntaxStyle>();
	private static final List<SyntaxStyle> styles = new ArrayList<SyntaxStyle>();

	public static final SyntaxStyle DEFAULT = new SyntaxStyle(null, "Default", new RGB(0, 0, 0));
	public static final SyntaxStyle PLAIN = new SyntaxStyle("pln", "Plain", new RGB(0, 0, 0));
	public static final SyntaxStyle ANNOTATION = new SyntaxStyle(null, "Annotation", new RGB(100, 100, 100));
	public static final SyntaxStyle STRING = new SyntaxStyle("str", "String", new RGB(42, 0, 255));
	public static final SyntaxStyle KEYWORD = new SyntaxStyle("kwd", "Keyword", new RGB(127, 0, 85));
	public static final SyntaxStyle COMMENT = new SyntaxStyle("com", "Comment", new RGB(63, 127, 95));
	public static final SyntaxStyle TYPE = new SyntaxStyle("typ", "Type", new RGB(0, 0, 192));
	public static final SyntaxStyle LITERAL = new SyntaxStyle("lit", "Literal", new RGB(128, 0, 0));
	public static final SyntaxStyle PUNCTUATION = new SyntaxStyle("pun", "Punctuation", new RGB(0, 0, 0));
	public static final SyntaxStyle TAG = new SyntaxStyle("tag", "Tag", new RGB(63, 127, 127));
	public static final SyntaxStyle DECLARATION = new SyntaxStyle("dec", "Declaration", new RGB(127, 0, 85));
	public static final SyntaxStyle SOURCE = new SyntaxStyle("src", "Source", new RGB(0, 0, 0));
	public static final SyntaxStyle ATTRIBUTE_NAME = new SyntaxStyle("atn", "Attribute Name", new RGB(127, 0, 127));
	public static final SyntaxStyle ATTRIBUTE_VALUE = new SyntaxStyle("atv", "Attribute Value", new RGB(42, 0, 255));
	public static final SyntaxStyle NO_CODE = new SyntaxStyle("nocode", "No Code", new RGB(0, 0, 0));

	/**
	 * A read-only view of styles, not a copy, running from DEFAULT to NO_CODE.
	 */
	public static final List<SyntaxStyle> all = Collections.unmodifiableList(styles);

	private final String key;
	private final String name;
	private final RGB defaultColor;

	private SyntaxStyle(@Nullable String key, @NotNull String name, @NotNull RGB defaultColor) {
		this.key = key;
		this.name = name;
		this.defaultColor = defaultColor;
		if (key != null)
			byKey.put(key, this);
		styles.add(this);
	}

	/**
	 * The style of a java-prettify decoration key; an unknown key gives PLAIN.
	 */
	@NotNull
	public static SyntaxStyle forKey(String key) {
		// A null or unknown key finds nothing, since no null key is ever put, and falls back to
		// PLAIN.
		SyntaxStyle style = byKey.get(key);
		return style != null ? style : PLAIN;
	}

	@NotNull
	public final String getName() {
		return name;
	}

	@NotNull
	public final RGB getDefaultColor() {
		return defaultColor;
	}

	@Override
	public final String toString() {
		// Keyed styles print their key, so KEYWORD gives "kwd"; the others print their name, so
		// DEFAULT gives "Default".
		return key != null ? key : name;
	}
}
