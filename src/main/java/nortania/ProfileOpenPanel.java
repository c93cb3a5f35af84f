/*
 * Builds the profile section of the welcome window: a header pane that marks the section active,
 * and a single-select table of profiles from a ProfileSource. createControl builds both and must
 * run before any other method, since they all use the header or the table. refreshProfiles fills
 * the table and preselects the source's current profile. openProfile validates the selection,
 * closes the welcome window and opens the profile through the controller.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import com.miratra.app.gui.WidgetFactory;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ChangeTracker;
import com.miratra.app.gui.MenuBuilder;

/**
 * A panel that embeds the components for choosing which profile to open.
 */
final class ProfileOpenPanel {

    private final ProfileSource source;
    private final DialogOwner frame;

    private ColumnTable profileTable;

    /**
     * Package-visible so the focus listener can refresh it whenever the table gains focus.
     */
    ComparePane profileHeader;

    public ProfileOpenPanel(@NotNull ProfileSource source, @NotNull DialogOwner frame) {
        this.source = source;
        this.frame = frame;
    }

    public final boolean isProfileActive() {
        return profileHeader.isActive();
    }

    public final void addListener(@NotNull ChangeListener2 listener) {
        profileHeader.addListener(listener);
    }

    public final void bindButtons(@NotNull MnemonicAssigner mnemonics) {
        profileHeader.registerButtons(mnemonics);
    }

    public final Control createControl(@NotNull ChangeTracker tracker, @NotNull BaseAction startAction, @NotNull Composite parent) {
        final Composite panel = WidgetFactory.createComposite(parent);
        profileHeader = new ComparePane(GuiUtils.localize("Open Profile"), tracker, panel);

        profileTable = new ColumnTable(true, panel);
        profileTable.addColumn(new ProfileColumnState());
        profileTable.setSingleSelect();
        profileTable.setFixedWidth();
        profileTable.createWithLayout(4, 6, 200, 480);
        profileTable.addAction(startAction);
        profileTable.addFocusListener(new ProfilePanelFocusListener(this));

        // both context menu actions share the same selection of the profile table
        final ItemSelection selection = ItemSelection.create(profileTable);
        MenuBuilder profileTableMenu;
        (profileTableMenu = new MenuBuilder(false, panel.getShell())).addItem(new ProfileOpenAction(selection, profileTable, frame));
        profileTableMenu.addItem(new ProfileDeleteAction(selection, profileTable, frame));
        profileTable.setContextMenu(profileTableMenu.getMenu());

        // There are two columns: a fixed group margin, then a resizing column. The rows are the
        // header, a small spacing row and the table row, which has no fixed size. The header
        // starts at row 0, column 0 and spans both columns. The table sits in row 2 of the second
        // column, indented by the margin.
        GridBuilder grid;
        (grid = new GridBuilder(panel)).addFixedColumn(com.miratra.app.gui.LayoutMetrics.getDefault().getGroupMargin());
        grid.addRow(0);
        grid.addResizeColumn();
        grid.addSmallSpacingRow();
        grid.addRow();

        grid.placeControl(profileHeader.getControl(), 0, 0, 1, 2, true, true, true, false);

        grid.placeControl(profileTable.getTable(), 2, 1);

        return panel;
    }

    /**
     * Refreshes the header before returning the table control, which the welcome window uses as
     * its initial control when a profile is selected.
     */
    public final Control getProfileControl() {
        this.profileHeader.refreshView();
        return this.profileTable.getTableControl();
    }

    public final void focusProfiles() {
        if (!GuiChecks.isReady(profileHeader)) {
            return;
        }
        this.profileTable.focus();
    }

    /**
     * Returns true only when the list is non-empty and the source has a selected profile. With an
     * empty list, the header is marked unavailable, the table is disabled, and false is returned
     * before any selection is read.
     */
    public final boolean refreshProfiles() {
        final List<Profile> profiles = this.source.getProfiles();
        this.profileTable.setItems(profiles);
        if (profiles.isEmpty()) {
            this.profileHeader.setAvailable(false);
            this.profileTable.setEnabled(false);
            return false;
        }
        this.profileHeader.setAvailable(true);
        this.profileTable.setEnabled(true);

        final Profile selectedProfile;
        if ((selectedProfile = this.source.getSelectedProfile()) == null) {
            return false;
        }

        this.profileTable.setSelectedElement(selectedProfile);
        return true;
    }

    /**
     * Throws SyncException on the header when nothing is selected. If confirm returns false,
     * nothing else happens; the refresh task given to it reloads this panel's list when run.
     */
    public final void openProfile(@NotNull WelcomeWindow window, @NotNull AppController controller) throws SyncException {

        final Profile selectedProfile;
        if ((selectedProfile = (Profile) this.profileTable.getSingleSelectedElement()) == null) {
            throw new SyncException(this.profileHeader, "Please select a profile.");
        }

        if (!ProfileValidator.confirm(selectedProfile, this.frame, this.source, new ProfileRefreshTask(this))) {
            return;
        }

        // markDone closes the welcome window before the profile opens, so that closing does not
        // end the program.
        window.markDone();
        controller.open(selectedProfile);
    }
}
