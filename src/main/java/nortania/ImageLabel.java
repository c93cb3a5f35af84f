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

	/** A blink or update queued before the status bar went does nothing. */
	public void setImage(Image image)
	{
		if (!button.isDisposed())
			button.setImage(image);
	}

	public void setToolTip(String text)
	{
		if (!button.isDisposed())
			button.setToolTipText(text);
	}
}
