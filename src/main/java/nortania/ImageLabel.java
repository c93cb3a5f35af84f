package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

/**
 * A flat button that shows only an image, as in a status bar.
 */
public final class ImageLabel
{
	private final Button button;

	ImageLabel(Button button)
	{
		this.button = button;
	}

	public Control getControl()
	{
		return button;
	}

	public void setImage(Image image)
	{
		button.setImage(image);
	}

	public void setToolTip(String text)
	{
		button.setToolTipText(text);
	}
}
