/*
 * Dialog announcing a new version: a column of text blocks built by createMessageControl, an
 * affirmative Open in Browser button set as default, and a Close button. focusFirstControl relies
 * on the default button that configurePanel sets. On close the checkbox state is captured into a
 * field, so isAutoDownloadSelected still answers after the dialog is gone.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import com.miratra.app.gui.AppFonts;
import com.miratra.app.gui.NativeCallback;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class UpdateCheckPage extends AbstractDialog {

    private final String versionMessage;
    /**
     * firstNote and thirdNote may be null and then get no row; secondNote is always shown, with a
     * link listener attached.
     */
    private final String firstNote;
    private final String secondNote;
    private final String thirdNote;
    private final String browserUrl;

    private final boolean offersAutoDownload;
    private AcceptCheckbox autoDownloadCheckbox;
    private boolean autoDownloadSelected;

    public UpdateCheckPage(@NotNull String versionMessage, @Nullable String firstNote, @NotNull String secondNote, @Nullable String thirdNote,
            @NotNull String browserUrl, boolean offersAutoDownload, @NotNull DialogOwner owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, owner);
        this.versionMessage = versionMessage;
        this.firstNote = firstNote;
        this.secondNote = secondNote;
        this.thirdNote = thirdNote;
        this.browserUrl = browserUrl;

        // the automatic download option is never shown, whatever the argument says
        this.offersAutoDownload = false;

        setTitle("Check for New Version");
    }

    @Override
    protected final void configurePanel(@NotNull ButtonBarBuilder builder) {
        // Kept as a reference so it can be made the default button, which focusFirstControl later
        // focuses.
        Button openButton = builder.addButton(new OpenBrowserAction(this, "Open in Browser", browserUrl, "Check for New Version", getOwner()),
                ButtonKind.affirmation);
        builder.addButton(new CloseDialogCommand(this, DialogStrings.getClose(), -1), ButtonKind.cancel);
        setDefaultButton(openButton);
    }

    @Override
    protected final void focusFirstControl() {
        // getDefaultButton returns null if none was set, so this relies on configurePanel having
        // already set one.
        getShell().getDefaultButton().setFocus();
    }

    @Override
    protected final @NotNull Control createMainControl(@NotNull Composite parent) {
        if (!offersAutoDownload) {
            return createMessageControl(parent);
        } else {
            Composite composite = WidgetFactory.createComposite(parent);
            Control control = createMessageControl(composite);
            autoDownloadCheckbox = new AcceptCheckbox("Automatically download program updates", composite);
            autoDownloadCheckbox.setSelected(true);
            final GridBuilder layout = new GridBuilder(composite);
            layout.addResizeColumn();
            layout.addRow(0);
            layout.addSmallSpacingRow();
            layout.addRow(0);
            layout.placeControl(control, 0, 0);
            layout.placeControl(autoDownloadCheckbox.getControl(), 2, 0, 1, 1, true, true, true, false);
            
            return composite;
        }
    }
    
    @Override
    protected final void close(int returnCode) {
        // Read before super.close, and false whenever no checkbox was created, which is what
        // isAutoDownloadSelected then returns.
        autoDownloadSelected = autoDownloadCheckbox != null && autoDownloadCheckbox.isSelected();
        super.close(returnCode);
    }
    
    public final boolean isAutoDownloadSelected() {
        return autoDownloadSelected;
    }

    private Control createMessageControl(Composite parent) {
        // Builds a single resizable column; each text block gets its own row, with a small spacing
        // row before every block after the first.
        Composite composite = WidgetFactory.createComposite(parent);
        final GridBuilder layout = new GridBuilder(composite);
        layout.addResizeColumn();
        
        // Every text control gets the same 300 argument, with the title font used only for the
        // version message.
        Control control = NativeCallback.createTextControl(versionMessage, AppFonts.getInstance().getTitleFont(), 300, composite);
        layout.placeControl(control, layout.addRow(0), 0);
        if (firstNote != null) {
            layout.addSmallSpacingRow();
            control = NativeCallback.createTextControl(firstNote, AppFonts.getInstance().getTextFont(), 300, composite);
            layout.placeControl(control, layout.addRow(0), 0);
        }
        // Example: with both optional notes null, the rows are message, spacing, second note; with
        // both set there are seven rows.
        layout.addSmallSpacingRow();
        // Unlike the other blocks, the second note uses the note font and gets an
        // OpenBrowserListener tied to this dialog.
        control = NativeCallback.createTextControlWithListener(secondNote,
                AppFonts.getInstance().getNoteFont(), 300, null, composite, new OpenBrowserListener(this));
        layout.placeControl(control, layout.addRow(0), 0);
        if (thirdNote != null) {
            layout.addSmallSpacingRow();
            control = NativeCallback.createTextControl(thirdNote, AppFonts.getInstance().getTextFont(), 300, composite);
            layout.placeControl(control, layout.addRow(0), 0);
        }
        return composite;
    }
}
