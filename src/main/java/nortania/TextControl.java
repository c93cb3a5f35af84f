package nortania;

/**
 * A piece of text on screen that the program updates.
 */
public interface TextControl
{
	void setText(String text);
}
