package nortania;

import org.eclipse.swt.widgets.Button;

/**
 * Dialog base that adds a primary OK button and a Cancel button to the button bar, with the
 * primary button as the default. Both actions are created on first request and then reused, so the
 * bar and ComparePage.setMessage act on the same primary action.
 */
public abstract class SettingsPage extends AbstractDialog {
    private BaseAction primaryButton;
    private BaseAction secondaryButton;

    protected SettingsPage(final int id, final DialogOwner owner) {
        super(id, owner);
        if (owner == null) {
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected void configurePanel(final ButtonBarBuilder builder) {
        if (builder == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        final Button button;
        button = builder.addButton(this.getPrimaryButtonAction(), ButtonKind.affirmation);
        builder.addButton(this.getSecondaryButtonAction(), ButtonKind.cancel);
        this.setDefaultButton(button);
    }

    protected final BaseAction getPrimaryButtonAction() {
        if (this.primaryButton == null) {
            // ReloadAction receives this page; its label is then set from DialogStrings.
            this.primaryButton = new ReloadAction(this);
            this.primaryButton.setName(DialogStrings.getOk());
        }
        return this.primaryButton;
    }

    protected final BaseAction getSecondaryButtonAction() {
        if (this.secondaryButton == null) {
            this.secondaryButton = new CloseDialogCommand(this, DialogStrings.getCancel(), -1);
        }
        return this.secondaryButton;
    }

    protected void onCancel() {
        // Goes through close(int), which CompareDialogPage overrides to disable its queue after
        // closing.
        this.close(2);
    }
}
