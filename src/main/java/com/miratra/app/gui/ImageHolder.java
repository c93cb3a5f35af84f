/*
 * Holds an image with its cached height and a visibility flag, which starts as true.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public final class ImageHolder {
  boolean visible;
  Image image;
  int imageHeight;

  ImageHolder() {
    visible = true;
  }

  public final void setImage(Image image) {
    this.image = image;
    // A null image sets the cached height to 0, so readers need not check the image itself.
    if (image != null) {
      Rectangle bounds = image.getBounds();
      imageHeight = bounds.height;
    } else {
      imageHeight = 0;
    }
  }
}
