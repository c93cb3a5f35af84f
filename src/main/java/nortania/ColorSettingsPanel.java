/*
 * Builds a grid of three label-and-colour-button rows and moves colours between those buttons and
 * a ColorSettings object. createControl must run first, since it creates the widgets that
 * loadSettings, load and save use. load fills the buttons from the settings, and save writes the
 * buttons' current colours back.
 */
package nortania;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.app.gui.WidgetFactory;

/**
 * The Colors tab of the preferences: the colours of added, removed and changed lines.
 */
public final class ColorSettingsPanel {
    /**
     * Created by createControl and kept so loadSettings can hand them to the mnemonic assigner;
     * null until then.
     */
    private Label addedLabel;
    private Label removedLabel;
    private Label changedLabel;
    private ColorSelector added;
    private ColorSelector removed;
    private ColorSelector changed;

    public final Control createControl(Object parent) {
        // The parent must be a Composite; any other object fails this cast with a
        // ClassCastException.
        Composite panel = WidgetFactory.createComposite((Composite) parent);
        this.addedLabel = label("Added lines:", panel);
        this.added = new ColorSelector(panel);
        this.removedLabel = label("Removed lines:", panel);
        this.removed = new ColorSelector(panel);
        this.changedLabel = label("Changed lines:", panel);
        this.changed = new ColorSelector(panel);
        GridBuilder grid = new GridBuilder(panel);
        // Column 0 holds the labels, column 1 is a margin and column 2 the buttons. Rows 0, 2 and
        // 4 hold the entries, with small spacing rows 1 and 3 between them, which is why the
        // placements below use rows 0, 2 and 4.
        grid.addColumn();
        grid.addContentMarginColumn();
        grid.addResizeColumn();
        grid.addRow();
        grid.addSmallSpacingRow();
        grid.addRow();
        grid.addSmallSpacingRow();
        grid.addRow();
        grid.placeControl(this.addedLabel, 0, 0);
        grid.placeControl(this.added.getButton(), 0, 2, false, false, false, false);
        grid.placeControl(this.removedLabel, 2, 0);
        grid.placeControl(this.removed.getButton(), 2, 2, false, false, false, false);
        grid.placeControl(this.changedLabel, 4, 0);
        grid.placeControl(this.changed.getButton(), 4, 2, false, false, false, false);
        return panel;
    }

    /**
     * Call after createControl only, or the label fields are still null.
     */
    public final void loadSettings(MnemonicAssigner assigner) {
        assigner.addLabel(this.addedLabel);
        assigner.addLabel(this.removedLabel);
        assigner.addLabel(this.changedLabel);
    }

    /**
     * The patterns are not shown here; the colours apply to every language.
     */
    public final void load(Object colors, Object patterns) {
        ColorSettings settings = (ColorSettings) colors;
        this.added.setColorValue(settings.getAdded());
        this.removed.setColorValue(settings.getRemoved());
        this.changed.setColorValue(settings.getChanged());
    }

    public final void save(Object colors, Object patterns) {
        // Overwrites all three colours of the settings with what the buttons show now, whether or
        // not the user changed them.
        ColorSettings settings = (ColorSettings) colors;
        settings.setAdded(this.added.getColorValue());
        settings.setRemoved(this.removed.getColorValue());
        settings.setChanged(this.changed.getColorValue());
    }

    private static Label label(String text, Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        return label;
    }
}
