/*
 * Shared images cut from one sheet of 16×16 tiles when the class is first used. Each status,
 * content type and the folder take one tile, at (0,0) through (0,8).
 */
package nortania;

import com.miratra.app.gui.TiledImage;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public final class DiffIcons {

  public static final Image emptyIcon;
  public static final Image modifiedIcon;
  public static final Image onlyLeftIcon;
  public static final Image onlyRightIcon;
  public static final Image unchangedIcon;
  public static final Image textIcon;
  public static final Image binaryIcon;
  public static final Image noneIcon;
  public static final Image folderIcon;
  private static final TiledImage iconSheet;

  static {
    iconSheet = new TiledImage(SplashScreen.getFilesImage(), 16, 16, 0);
    emptyIcon = iconSheet.getTile(0, 0);
    onlyLeftIcon = iconSheet.getTile(0, 1);
    // When the compare.save.file constant is true, the only-left tile is also written to
    // only-left.png, relative to the working directory.
    if (Constants.getBoolean("compare.save.file", false)) {
      ImageLoader imageLoader = new ImageLoader();
      imageLoader.data = (new ImageData[] { onlyLeftIcon.getImageData() });
      imageLoader.save("only-left.png", 5);
    }
    onlyRightIcon = iconSheet.getTile(0, 2);
    modifiedIcon = iconSheet.getTile(0, 3);
    unchangedIcon = iconSheet.getTile(0, 4);
    textIcon = iconSheet.getTile(0, 5);
    binaryIcon = iconSheet.getTile(0, 6);
    noneIcon = iconSheet.getTile(0, 7);
    folderIcon = iconSheet.getTile(0, 8);
  }
}
