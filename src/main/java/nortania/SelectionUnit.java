package nortania;

/**
 * What a pane lets the user select and edit: nothing, or characters.
 */
public enum SelectionUnit
{
	NONE, CHARACTERS
}
