/*
 * Callback that BaseAction invokes after one of its properties changes, with one of these
 * constants as the id telling which property. Listeners should compare against these constants.
 */
package nortania;

public interface PropertyListener
{
	void propertyChanged(String id);

	// -----------------------------------------------------------------------

	public final static String ENABLED = "Enabled";
	public final static String NAME = "Name";
	public final static String ICON = "icon";
	public final static String TOOLTIP = "ToolTip";
	public final static String KEYSTROKE = "Keystroke";
	public final static String SELECTABLE = "Selectable";
	public final static String SELECTED = "Selected";
	public final static String RADIOSTYLE = "RadioStyle";
	public final static String ICON_TEXT = "IconText";
	public final static String ID = "ID";
}
