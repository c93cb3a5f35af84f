/*
 * Wraps a ResourceBundle obtained through Assert2.loadBundle; getString lets ResourceBundle's
 * exception for a missing key pass through.
 */
package nortania;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class MessageBundle {
	private final ResourceBundle bundle;

	public MessageBundle(Class type, String name) {
		this.bundle = Assert2.loadBundle(type, name);
	}

	public final String getString(String key) {
		return this.bundle.getString(key);
	}

	public final String format(String key, Object obj) {
		return this.formatMessage(key, new Object[]{obj});
	}

	public final String formatWithThreeArgs(String key, Object first, Object second, Object third) {
		return this.formatMessage(key, new Object[]{first, second, third});
	}

	/**
	 * The arguments fill the pattern's placeholders by position: with a pattern "{0} of {1}" and
	 * arguments 3 and 7, the result is "3 of 7".
	 */
	private String formatMessage(String key, Object[] objects) {
		String pattern = this.getString(key);
		Object[] arguments = objects;
		return MessageFormat.format(pattern, arguments);
	}
}
