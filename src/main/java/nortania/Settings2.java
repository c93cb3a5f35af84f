/*
 * Holds window-related settings: saved window bounds by key, a directory layout string, and a file
 * table layout that is created lazily. load reads them from an XML file and falls back to empty
 * settings when the file is missing or cannot be parsed. save writes them back with the same
 * mapping. writeTo and readFrom must use the same key names for values to round-trip.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BoundsMap;
import com.miratra.app.gui.TableLayout;
import com.miratra.app.gui.WindowBounds;

public final class Settings2 implements Settings3 {
    private static final Logger log;

    /**
     * On a settings or XML parse error, the file is renamed with a .corrupt suffix and reported
     * through corruptFiles. On a missing file, only a log line is written. In each of these cases,
     * fresh defaults are returned.
     */
    public static Settings2 load(File file, Set<File> corruptFiles) {
        try {
            return (Settings2) XmlStore.load(XmlStore.parse(file), createXmlMapping(), XmlOptions.defaults());
        } catch (SettingsParseException e) {
            IoErrorHandler.renameCorruptFile(e, file, Settings2.log, corruptFiles);
        } catch (XmlParseException e) {
            IoErrorHandler.renameCorruptFile(e, file, Settings2.log, corruptFiles);
        } catch (FileNotFoundException ex) {
            IoErrorHandler.logMissingFile(ex, file, Settings2.log);
        }
        return new Settings2();
    }

    /**
     * Built anew on each call and used by both load and save. It maps the "UiSettings" element to
     * this class via SettingsFactory2 and "Bounds" to WindowBounds, and adds the table layout
     * mappings.
     */
    private static Mapping2 createXmlMapping() {
        final MappingBuilder builder;
        (builder = new MappingBuilder()).register("UiSettings", Settings2.class, new SettingsFactory2());
        builder.register("Bounds", WindowBounds.class, new BoundsFactory());
        builder.include(TableLayout.createMapping());
        return builder;
    }

    private final BoundsMap boundsMap;
    private TableLayout fileTableLayout;
    private String directoryLayout;

    Settings2() {
        this.boundsMap = new BoundsMap();
    }

    public final BoundsMap getBoundsMap() {
        return this.boundsMap;
    }

    public final TableLayout getFileTableLayout() {
        // readFrom may store null here, so the getter creates an empty layout on first use and
        // never returns null.
        if (this.fileTableLayout == null) {
            this.fileTableLayout = new TableLayout();
        }
        return this.fileTableLayout;
    }

    public final String getDirectoryLayout() {
        return this.directoryLayout;
    }

    public final void setDirectoryLayout(final String directoryLayout) {
        this.directoryLayout = directoryLayout;
    }

    public final void save(File settingsFile) throws IOException {
        try {
            XmlStore.store(XmlStore.toDocument(this, "UiSettings", createXmlMapping()), settingsFile, "UTF-8");
        } catch (SettingsParseException ex) {
            throw new MissingElementException(ex);
        }
    }

    public final void writeTo(@NotNull SettingsWriter writer) {
        this.boundsMap.write("bounds", writer);
        writer.writeString("directory.layout", this.directoryLayout);
        writer.writeObject("directory.fileTable", this.fileTableLayout);
    }

    public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException {
        this.boundsMap.read("bounds", reader);
        this.directoryLayout = reader.readString("directory.layout", (String) null);
        this.fileTableLayout = (TableLayout) reader.readObject("directory.fileTable", (Settings3) null);
    }

    static {
        log = LoggerFactory.getLogger("nortania.settings");
    }
}
