package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

/**
 * Helpers for the update-check XML and for the editor's line commands and find dialogs.
 */
public final class CommonUtils
{
	private CommonUtils()
	{
	}

	/**
	 * The first child called name; null when there is none, unless required, which then throws.
	 */
	public static XmlNode getChild(XmlNode node, String name, boolean required) throws XmlParseException
	{
		for (Iterator it = node.getChildren(); it.hasNext();)
		{
			final XmlNode child = (XmlNode)it.next();
			if (name.equals(child.getName()))
			{
				return child;
			}
		}
		if (required)
		{
			throw new XmlParseException("Element '" + node.getName() + "' has no child '" + name + "'");
		}
		return null;
	}

	/**
	 * The children called name, in document order.
	 */
	public static List<XmlNode> getChildren(XmlNode node, String name)
	{
		final List<XmlNode> result = new ArrayList<XmlNode>();
		for (Iterator it = node.getChildren(); it.hasNext();)
		{
			final XmlNode child = (XmlNode)it.next();
			if (name.equals(child.getName()))
			{
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * The caret's line: x is its start offset, y its length without the line delimiter.
	 */
	public static Point getCurrentLineRange(StyledText text)
	{
		final int line = text.getLineAtOffset(text.getCaretOffset());
		return new Point(text.getOffsetAtLine(line), text.getLine(line).length());
	}

	/**
	 * Selects the caret's line without its line delimiter.
	 */
	public static void selectCurrentLine(StyledText text)
	{
		final Point range = getCurrentLineRange(text);
		text.setSelection(range.x, range.x + range.y);
	}

	public static String getWrapMessage(boolean forward)
	{
		return forward
				? "The end of the document has been reached. Continue from the beginning?"
				: "The beginning of the document has been reached. Continue from the end?";
	}

	public static String getWrapYesLabel(boolean forward)
	{
		return forward ? "Continue from Beginning" : "Continue from End";
	}

	public static String getWrapNoLabel(boolean forward)
	{
		return "Stop";
	}
}
