package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes one file's text the same way: the same encoding, byte order mark and line
 * separator.
 */
public interface Encoder extends ReaderFactory, WriterFactory
{
	/**
	 * The separator written between lines, or null when none was given.
	 */
	@Nullable
	LineSeparator getSeparator();
}
