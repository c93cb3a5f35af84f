/*
 * Holds the user's notification preferences: the unique ids of notifications marked read, the ids
 * that must not be published, and the saved popup width. They are persisted as XML through
 * XmlStore, using a mapping that registers this class as NotificationSettings with a factory.
 * writeTo and readFrom use the same three keys, so the two methods must change together.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class NotificationSettings implements Settings3 {
  private final static Logger logger = LoggerFactory.getLogger("miratra.sc.settings");
  private final Set readNotifications = new HashSet();
  private final Set dontPublishNotifications = new HashSet();
  /**
   * 0 means no saved width; NotificationPopup.resizeToContent then falls back to a computed width.
   */
  private int popupWidth;

  public NotificationSettings() {
  }

  /**
   * Never returns null. If the file cannot be parsed, it is renamed *.corrupt and added to
   * pendingErrors. If it is missing, this is only logged. In both cases an empty instance with
   * width 0 is returned.
   */
  @NotNull
  public static NotificationSettings load(@NotNull File file, @NotNull Set pendingErrors) {
    try {
      XmlDocument store = XmlStore.parse(file);
      return (NotificationSettings)XmlStore.load(store, NotificationSettings.createMapping(), XmlOptions.defaults());
    }
    catch(SettingsParseException e) {
      IoErrorHandler.renameCorruptFile(e, file, logger, pendingErrors);
    }
    catch(XmlParseException e) {
      IoErrorHandler.renameCorruptFile(e, file, logger, pendingErrors);
    }
    catch(FileNotFoundException e) {
      logger.error("File \'" + file + "\' not found. It will be created automatically. Details: " + e.getMessage());
    }
    return new NotificationSettings();
  }

  public final boolean shouldPublish(@NotNull Notification notification)
  {
    // Ids are compared through the set, so any notification whose unique id was stored here is
    // suppressed.
    if(dontPublishNotifications.contains(notification.getUniqueId()))
      return false;
    else
      return true;
  }

  public final void markRead(@NotNull Notification notification)
  {
    readNotifications.add(notification.getUniqueId());
  }

  public final boolean isRead(@NotNull Notification notification)
  {
    return readNotifications.contains(notification.getUniqueId());
  }

  public final void setPopupWidth(int popupWidth) {
    this.popupWidth = popupWidth;
  }

  public final int getPopupWidth() {
    return popupWidth;
  }

  public final void save(@NotNull File file) throws IOException {
    try {
      // The document root is named UiConfig and the file is written as UTF-8.
      XmlStore.store(XmlStore.toDocument(this, "UiConfig", createMapping()), file, "UTF-8");
      return;
    }
    catch(SettingsParseException e) {
      // A mapping failure while saving is rethrown wrapped in MissingElementException instead of
      // being handled here.
      throw new MissingElementException(e);
    }
  }

  private static Mapping2 createMapping() {
    MappingBuilder builder = new MappingBuilder();
    // The GUI mappings are included first, then this class is registered with a factory that
    // produces empty instances for readFrom to fill.
    builder.include(com.miratra.app.gui.GuiMappings.create());
    builder.register("NotificationSettings", NotificationSettings.class, new NotificationSettingsFactory());
    return builder;
  }

  public final void writeTo(@NotNull SettingsWriter writer)
  {
    writer.writeSet("readNotifications", readNotifications);
    writer.writeSet("dontPublishNotifications", dontPublishNotifications);
    writer.writeInt("popupWidth", popupWidth);
  }

  public final void readFrom(@NotNull SettingsReader reader)
      throws SettingsParseException
  {
    reader.readSet("readNotifications", readNotifications);
    reader.readSet("dontPublishNotifications", dontPublishNotifications);
    // The current value is passed as the default, so a file without popupWidth leaves it at 0.
    popupWidth = reader.readInt("popupWidth", popupWidth);
  }
}
