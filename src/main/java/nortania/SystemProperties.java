/*
 * Wraps a properties file whose entries are copied into the JVM system properties.
 * createDefaultFile writes a template resource there only when the file is missing, and
 * loadProperties copies each entry except the home property. relocate takes the data folder from
 * the file's parent directory.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public final class SystemProperties {
    private final File file;
    private final String homeProperty;

    public SystemProperties(@NotNull File file) {
        this.file = file;
        homeProperty = Constants.propertyName("home");
    }

    @NotNull
    public final AppFolders relocate(@NotNull AppFolders folders) {
        // Only the data folder changes, and a file with no parent directory gives null.
        File dataDir = file.getParentFile();
        return AppFolders.create(folders.getInstallDir(), folders.getDefaultSettingsDir(), dataDir);
    }

    public final void createDefaultFile(@NotNull String templateFile) {
        if (file.exists()) {
            return;
        }
        // Both sides use ISO-8859-1, the encoding Properties.load(InputStream) reads.
        ByteArrayInputSource.copyTextFile(GuiUtils.getResource(getClass(), templateFile), file, "ISO-8859-1", "ISO-8859-1", LineSeparator.PLATFORM);
    }

    /**
     * Checked IO errors, including a missing file, propagate unchecked to the caller.
     */
    @SneakyThrows
    public final void loadProperties() {
        Properties properties = new Properties();
        InputStream inputStream = new FileInputStream(file);
        try {
            properties.load(inputStream);
        } finally {
            inputStream.close();
        }

        for (Object obj : properties.keySet()) {
            String key = (String) obj;
            // the home property is never taken from the file
            if (IntCompare.areEqual(key, homeProperty)) {
                continue;
            }
            String value = Strings.trim(properties.getProperty(key));
            // One pair of surrounding double quotes is stripped after trimming, so a value of "a
            // b" with quotes becomes a b. A lone quote is kept, because the length must be at
            // least 2.
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            System.setProperty(key, value);
        }

        // Set only when no value exists by now, whether from the command line or from the file.
        if (System.getProperty("java.net.preferIPv4Stack") == null) {
            System.setProperty("java.net.preferIPv4Stack", "true");
        }
    }
}
