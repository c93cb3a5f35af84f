/*
 * Holds the three folders an application works with: install root, default settings and user
 * settings. forApplication derives them from the app root and a versioned folder under the config
 * dir. It lets a templated system property override the settings folder, then publishes the chosen
 * folder back as system properties. The instance cannot change once built. installSystemMenu
 * separately wires the platform system menu's About, Preferences and Quit items to the given
 * callbacks.
 */
package nortania;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

public class AppFolders {

    public static AppFolders create(File installDir, File defaultDir, File settingsDir) {
        return new AppFolders(installDir, defaultDir, settingsDir);
    }
    
    /**
     * The settings dir is the version folder in configDir, unless a "settings" or "home"
     * property gives an override. The default-settings dir returned is always "default" under the
     * app root, not the parameter.
     */
    public static AppFolders forApplication(String version, File configDir) {

        File appDir = UpdatePaths.getAppRoot();
        File defaultSettingsDir = new File(appDir, "default");
        File baseSettingsDir = new File(configDir, version);
        // A null result keeps the versioned folder; it comes from having no override property or
        // from a template that fails to expand.
        File settingsDir = findSettingsOverride();
        if (settingsDir == null) {
            settingsDir = baseSettingsDir;
        }
        // Writes the final choice back, so later readers of the property see the resolved path
        // rather than the template.
        System.setProperty(Constants.propertyName("settings"), settingsDir.getAbsolutePath());

        /* remove for version > 3 */
        System.setProperty(Constants.propertyName("home"), settingsDir.getAbsolutePath());

        return new AppFolders(appDir, defaultSettingsDir, settingsDir);
    }
    
    private static File findSettingsOverride() {
        // The "settings" property wins; "home" is read only when "settings" is unset.
        String settingsTemplate = Constants.getProperty("settings", null);
        if (settingsTemplate == null) {
            /* remove for version > 3 */
            settingsTemplate = Constants.getProperty("home", null);
            if (settingsTemplate == null) return null;
        }

        File appDir = UpdatePaths.getAppRoot();
        String dir;
        try {
            // Publishes the app root under the "installation" property before the copy below, so a
            // template can refer to it; this changes the global system properties as a side
            // effect.
            System.getProperties().put(Constants.propertyName("installation"), appDir.getAbsolutePath());
            Properties props = System.getProperties();
            Map map = new HashMap();
            // Copies only String keys with non-null String values into a plain map for the
            // expander.
            for (Iterator iter = props.keySet().iterator(); iter.hasNext(); ) {
                Object key = iter.next();
                if (key instanceof String) {
                    String keyStr = (String) key;
                    String valStr = props.getProperty(keyStr);
                    if (valStr != null) {
                        map.put(keyStr, valStr);
                    }
                }
            }
            dir = PropertyExpander.expand(settingsTemplate, map);
        } catch (ParseException px) {
            // An unparseable template is treated as no override.
            return null;
        }
        return new File(dir);
    }

    private final File installDir;
    private final File defaultSettingsDir;
    private final File settingsDir;

    private AppFolders(@NotNull File installDir, @NotNull File defaultSettingsDir, @NotNull File settingsDir) {
        this.installDir = installDir;
        this.defaultSettingsDir = defaultSettingsDir;
        this.settingsDir = settingsDir;
    }

    public final @NotNull File getInstallDir() {
        return this.installDir;
    }

    public final @NotNull File getDefaultSettingsDir() {
        return this.defaultSettingsDir;
    }

    public final @NotNull File getSettingsDir() {
        return this.settingsDir;
    }
    
    public static void installSystemMenu(@NotNull String appName, @NotNull FrameManager shell,
            @NotNull Display display, @NotNull Runnable aboutExecutable, @NotNull Runnable preferencesExecutable) {
        // Throws MissingElementException when the display has no system menu, and findMenuItem
        // throws the same when any of the three items is absent, which can leave earlier items
        // already wired.
        Menu systemMenu = display.getSystemMenu();
        if (systemMenu == null) {
            throw new MissingElementException("no system menu supported");
        }
        MenuItem aboutItem = findMenuItem(systemMenu, SWT.ID_ABOUT);
        aboutItem.addSelectionListener(new RunnableSelectionAdapter(aboutExecutable));
        aboutItem.setText("About " + appName);
        
        MenuItem preferencesItem = findMenuItem(systemMenu, SWT.ID_PREFERENCES);
        // Only the listener is set here; the Preferences item keeps its own text.
        preferencesItem.addSelectionListener(new RunnableSelectionHandler(preferencesExecutable));
        
        MenuItem quitItem = findMenuItem(systemMenu, SWT.ID_QUIT);
        quitItem.addSelectionListener(new CancelSelectionAdapter(shell));
        quitItem.setText("Quit " + appName);
    }
    
    /**
     * Returns the first item whose ID matches; never returns null.
     */
    private static MenuItem findMenuItem(Menu menu, int id) {
        
        MenuItem[] items = menu.getItems();
        for (int i = 0, n = items.length; i < n; i++) {
            MenuItem item = items[i];
            if (item.getID() == id) return item;
        }
        throw new MissingElementException("No menu item with ID " + id + " found.");
    }
}
