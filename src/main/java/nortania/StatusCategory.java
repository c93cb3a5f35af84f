package nortania;

/**
 * Whether a file status counts as a difference.
 */
public enum StatusCategory
{
	changed,
	unchanged
}
