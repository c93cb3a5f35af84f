/*
 * Pairs a name with a dialog icon and an optional fallback image, and builds the widget that shows
 * the icon. The "ui.messageDialogs.largeIcon" setting, read through Constants with the Mac as its
 * default, decides whether createControl shows the plain icon or uses application images from
 * CompareImages; a fallback image then leads to a composite of both instead of the 64-wide
 * application image.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class MessageType extends NamedType {
	private final Image icon;
	final Image fallbackIcon;

	MessageType(String name, @NotNull Image image, Image fallbackImage) {
		super(name);
		if(image == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			this.icon = image;
			this.fallbackIcon = fallbackImage;
		}
	}

	/**
	 * Cases in order: large icons off gives the icon; no fallback gives the 64-wide application
	 * image, or the icon with a logged warning; no 32-wide image gives the fallback alone;
	 * otherwise a composite sized to the fallback paints both.
	 */
	public final Control createControl(Composite composite) {
		Image applicationImage;
		if(!Constants.getBoolean("ui.messageDialogs.largeIcon", Platform2.isMac())) {
			Label iconLabel;
			(iconLabel = new Label(composite, SWT.NONE)).setImage(this.icon);
			return iconLabel;
		} else if(this.fallbackIcon == null) {
			if((applicationImage = findApplicationImage(64)) != null) {
				Label applicationLabel;
				(applicationLabel = new Label(composite, SWT.NONE)).setImage(applicationImage);
				return applicationLabel;
			} else {
				MessageDialog.LOG.warn("No application image found for size 64!");
				Label iconLabel;
				(iconLabel = new Label(composite, SWT.NONE)).setImage(this.icon);
				return iconLabel;
			}
		} else if((applicationImage = findApplicationImage(32)) == null) {
			Label fallbackLabel;
			(fallbackLabel = new Label(composite, SWT.NONE)).setImage(this.fallbackIcon);
			return fallbackLabel;
		} else {
			// Paints the application image over the lower right part of the large icon.
			Rectangle bounds = this.fallbackIcon.getBounds();
			Composite iconComposite;
			(iconComposite = new FixedSizeComposite(this, composite, SWT.NONE, bounds)).addPaintListener(new IconPaintListener(this, applicationImage));
			return iconComposite;
		}
	}

	/**
	 * Returns the first image whose width equals the argument exactly, or null; height is not
	 * checked.
	 */
	private static Image findApplicationImage(int width) {
		Image[] images;
		int count = (images = CompareImages.getImages()).length;
		for(int i = 0; i < count; i++) {
			Image image;
			Rectangle bounds;
			if((bounds = (image = images[i]).getBounds()).width == width) {
				return image;
			}
		}

		return null;
	}
}
