package nortania;

/**
 * How a TextMatcher compares text.
 */
public enum MatchMode
{
	DEFAULT
}
