package nortania;

/**
 * Where a pane pair scrolls when new content is shown: to the first change, to the last change, or
 * back to where it was.
 */
public enum ChangeNavigation
{
	TO_FIRST_CHANGE, TO_LAST_CHANGE, PRESERVE
}
