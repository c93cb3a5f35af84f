/*
 * Holds the application's saved preferences as a tree of sub-settings objects, most of them
 * created empty on the first getter call. load reads an XML file through the mapping from
 * createSerializer and falls back to defaults when the file is missing or unreadable. save writes
 * the tree under a "FileCompare-Settings" root. writeTo and readFrom fix the element names both
 * directions share, so a name changed in one must change in the other.
 */
package nortania;

import com.miratra.app.gui.WindowBounds;
import com.miratra.app.gui.GuiMappings;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class Settings implements Settings3 {
   private static final Logger logger = LoggerFactory.getLogger("nortania.settings");
   private List32Settings list32;
   private PreferencesState globalTextComponent;
   private EditorSettings defaultTextView;
   private DirectorySettings directoryCompare;
   private Preferences updateCheck;
   private HttpProxySettings proxySettings;
   private ProxyPassword proxyPassword;
   private DateFormatSettings dateFormat;
   /**
    * Neither written by writeTo nor read by readFrom, so it exists only in memory and is null
    * after load until getStatusInfo creates it.
    */
   private StatusInfo statusInfo;

   /**
    * A parse failure renames the file through IoErrorHandler with fileModCounters, and a missing
    * file is only logged. Both cases return a new Settings with all defaults.
    */
   public static Settings load(File path, Set fileModCounters) {
      try {
         XmlDocument document = XmlStore.parse(path);
         return (Settings)XmlStore.load(document, createSerializer(), XmlOptions.defaults());
      } catch (SettingsParseException e) {
         IoErrorHandler.renameCorruptFile(e, path, logger, fileModCounters);
      } catch (XmlParseException e) {
         IoErrorHandler.renameCorruptFile(e, path, logger, fileModCounters);
      } catch (FileNotFoundException e) {
         IoErrorHandler.logMissingFile(e, path, logger);
      }

      return new Settings();
   }

   /**
    * Builds a new registry on each call. Settings, WindowBounds, List32Settings and ProxyPassword
    * get explicit element names. The included mappings bring in the sub-settings types so nested
    * elements can be created while reading, and registerAlias adds four further names.
    */
   public static Mapping2 createSerializer() {
      MappingBuilder registry = new MappingBuilder();
      registry.register("Preferences", Settings.class, new SettingsFactory());
      registry.register("Bounds", WindowBounds.class, new BoundsFactory());
      registry.register("L", List32Settings.class, new ListSettingsFactory());
      registry.include(PreferencesState.mappings());
      registry.include(EditorSettings.createDescriptor());
      registry.include(Preferences.mappings());
      registry.include(HttpProxySettings.createInfo());
      registry.include(DateFormatSettings.mappings());
      registry.include(DirectorySettings.createSettingsRegistry());
      registry.include(GuiMappings.create());
      registry.registerAlias("ScTextSettings");
      registry.registerAlias("FileCompareSettings");
      registry.registerAlias("FileMergeSettings");
      registry.registerAlias("WindowBounds");
      registry.register("ProxyPasswordAdapter", ProxyPassword.class, new ProxyPasswordFactory());
      return registry;
   }

   /**
    * Stays ten unless the file holds another value, because readFrom passes the current value as
    * the default.
    */
   private int maxHistoryEntries = 10;

   Settings() {
   }

   /**
    * Created on first use and then kept, so later calls and the saved file see the same object;
    * the other object getters below follow the same pattern.
    */
   public final PreferencesState getGlobalTextComponent() {
      if (globalTextComponent == null) {
         globalTextComponent = new PreferencesState();
      }

      return globalTextComponent;
   }

   public final EditorSettings getDefaultTextView() {
      if (defaultTextView == null) {
         defaultTextView = new EditorSettings();
      }

      return defaultTextView;
   }

   public final int getMaxHistoryEntries() {
      return maxHistoryEntries;
   }

   public final HttpProxySettings getProxySettings() {
      if (proxySettings == null) {
         proxySettings = new HttpProxySettings();
      }

      return proxySettings;
   }

   public final ProxyPassword getProxyPassword() {
      if (proxyPassword == null) {
         proxyPassword = new ProxyPassword();
      }

      return proxyPassword;
   }

   public final DateFormatSettings getDateFormat() {
      if (dateFormat == null) {
         dateFormat = new DateFormatSettings();
      }

      return dateFormat;
   }

   public final List32Settings getList32() {
      if (list32 == null) {
         list32 = new List32Settings();
      }

      return list32;
   }

   public final DirectorySettings getDirectoryCompare() {
      if (directoryCompare == null) {
         directoryCompare = new DirectorySettings();
      }

      return directoryCompare;
   }

   public final Preferences getUpdateCheck() {
      if (updateCheck == null) {
         updateCheck = new Preferences();
      }

      return updateCheck;
   }

   /**
    * The update check's state and settings (see Preferences).
    */
   public final Preferences getUpgradeExpiry() {
      return getUpdateCheck();
   }

   /**
    * Goes through getUpdateCheck, so it first creates an empty Preferences when none exists.
    */
   public final UpdateType getUpdateType() {
      return getUpdateCheck().getUpdateType();
   }

   public final StatusInfo getStatusInfo() {
      if (statusInfo == null) {
         statusInfo = new StatusInfo();
      }

      return statusInfo;
   }

   /**
    * A SettingsParseException while building the document is rethrown as MissingElementException.
    * Errors while storing propagate as IOException.
    */
   public final void save(File path) throws IOException {
      try {
         XmlDocument document = XmlStore.toDocument(this, "FileCompare-Settings", createSerializer());
         XmlStore.store(document, path, "UTF-8");
      } catch (SettingsParseException e) {
         throw new MissingElementException(e);
      }
   }

   public final void writeTo(@NotNull SettingsWriter context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // These two go through their getters, so they are always written as objects. The fields
         // below are written as they stand and may be null.
         context.writeObject("globalTextComponent", this.getGlobalTextComponent());
         context.writeObject("defaultTextView", this.getDefaultTextView());
         context.writeObject("directoryCompare", directoryCompare);
         context.writeObject("list32", list32);
         context.writeObject("updateCheck", updateCheck);
         context.writeObject("proxySettings", proxySettings);
         context.writeObject("proxyPassword", proxyPassword);
         context.writeObject("dateFormat", dateFormat);
         context.writeInt("maxHistoryEntries", maxHistoryEntries);
      }
   }

   public final void readFrom(@NotNull SettingsReader context) throws SettingsParseException {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Every readObject here has a null default, so any element missing from the file leaves
         // its field null until the matching getter creates a fresh one.
         globalTextComponent = (PreferencesState)context.readObject("globalTextComponent", (Settings3)null);
         defaultTextView = (EditorSettings)context.readObject("defaultTextView", (Settings3)null);
         directoryCompare = (DirectorySettings)context.readObject("directoryCompare", (Settings3)null);
         list32 = (List32Settings)context.readObject("list32", (Settings3)null);
         updateCheck = (Preferences)context.readObject("updateCheck", (Settings3)null);
         proxySettings = (HttpProxySettings)context.readObject("proxySettings", (Settings3)null);
         proxyPassword = (ProxyPassword)context.readObject("proxyPassword", (Settings3)null);
         dateFormat = (DateFormatSettings)context.readObject("dateFormat", (Settings3)null);
         // A missing element keeps 10, or whatever value this instance already held.
         maxHistoryEntries = context.readInt("maxHistoryEntries", maxHistoryEntries);
      }
   }
}
