/*
 * Wizard page that shows the license text above an acceptance checkbox. createControl builds the
 * widgets and registers the checkbox with the page controller under this page. process then
 * receives change events and throws OperationException for a checkbox event while it is unticked.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class LicenseAgreementPage extends AbstractPage implements Page3 {
    @NotNull
    private final String agreementText;
    @NotNull
    private final String title;
    private AcceptCheckbox acceptCheckbox;

    public LicenseAgreementPage(@NotNull Wizard wizard, @NotNull String agreementText, @NotNull String title) {
        super("License Agreement", wizard);
        this.agreementText = agreementText;
        this.title = title;
    }

    public final void process(@NotNull ChangeEvent event) throws OperationException {
        // Events from any other source pass. Before createControl the field is null, and a
        // non-null event never matches it.
        if (event == acceptCheckbox && !acceptCheckbox.isSelected()) {
            throw new OperationException();
        }
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    @NotNull
    public final Control createControl(@NotNull Composite parent) {
        Composite panel = WidgetFactory.createComposite(parent);

        Control agreement = LicenseTextControl.create(agreementText, panel);
        // The checkbox is created before registration, because the controller needs the instance
        // that process compares against.
        acceptCheckbox = new AcceptCheckbox("I understand and agree to all terms and conditions of this agreement", panel);
        getController().register(acceptCheckbox, this);

        acceptCheckbox.addTo(MnemonicAssigner.newAutoGroup());

        // The text goes in row 0, a small spacing row follows, and the checkbox takes row 2 of the
        // single resizable column.
        GridBuilder grid = new GridBuilder(panel);
        grid.addRow();
        grid.addSmallSpacingRow();
        grid.addRow(0);
        grid.addResizeColumn();
        grid.placeControl(agreement, 0, 0);
        grid.placeControl(acceptCheckbox.getControl(), 2, 0, 1, 1, true, true, true, false);

        return panel;
    }
}
