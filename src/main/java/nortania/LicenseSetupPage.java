/*
 * Wizard page with three key fields, each over a text control, plus a license file chooser and a
 * button that runs the setup command. The setup mode read from the wizard decides which fields are
 * active. PageStateListener calls updateControlStates on every key field change, and that method
 * enables the file field and button only while the second key field is valid. On next or previous,
 * runAfterVerification either stores license data at once or lets the wizard's license verifier
 * check the chosen file and resume through ProceedCallback.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import com.miratra.app.gui.WidgetFactory;
import java.io.File;

import com.miratra.app.gui.KeyFieldState;
import com.miratra.app.gui.NativeCallback;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class LicenseSetupPage extends AbstractPage implements Page3 {
    private final PageTexts messages;
    private final SetupCommand setupCommand;
    private final DialogOwner helpTarget;
    private final SetupMode setupMode;
    /**
     * Set to 500 in the constructor and passed as the width of each path text control.
     */
    private final int fieldWidth;

    private KeyField firstKeyField;
    private Control firstPathControl;

    private KeyField secondKeyField;
    private Control secondPathControl;
    private LicenseFileField licenseFileField;

    private KeyField thirdKeyField;
    private Control thirdPathControl;

    private Button setupButton;
    /**
     * Set true in the constructor. updateControlStates passes it to every field the current mode
     * leaves active.
     */
    private boolean enabled;

    public LicenseSetupPage(@NotNull String pageTitle, @NotNull SetupWizard wizard, @NotNull DialogOwner helpTarget, int sizeMM, @NotNull PageTexts messages, @NotNull SetupCommand setupCommand) {
        super(pageTitle, wizard);
        this.setupCommand = setupCommand;
        enabled = true;
        this.helpTarget = helpTarget;
        fieldWidth = 500;
        this.messages = messages;
        // Read once, so the page keeps the mode the wizard had when the page was built.
        setupMode = ((SetupWizard) getWizard()).getSetupMode();
    }

    @Override
    public final String getTitle() {
        return messages.getTitle();
    }

    @Override
    @NotNull
    public final Control createControl(@NotNull Composite panel) {
        Composite page = WidgetFactory.createComposite(panel);

        // In EVALUATION_EXPIRED mode the button is created with "evaluationExpiredSetup" rather
        // than "setup".
        boolean license = setupMode == SetupMode.EVALUATION_EXPIRED;
        // One KeyFieldState instance is shared by all three key fields.
        KeyFieldState keyFieldState = new KeyFieldState();
        firstKeyField = new KeyField(messages.getFirstKey(), keyFieldState, page);
        firstPathControl = NativeCallback.createTextControl(messages.getFirstPath(), JFaceResources.getTextFont(), fieldWidth, page);
        setupButton = GuiUtils.placeButton(GuiUtils.createCommandButton(setupCommand, license ? "evaluationExpiredSetup" : "setup", "Open Browser", helpTarget), page);

        secondKeyField = new KeyField(messages.getSecondKey(), keyFieldState, page);
        secondPathControl = NativeCallback.createTextControl(messages.getSecondPath(), JFaceResources.getTextFont(), fieldWidth, page);
        licenseFileField = LicenseFileField.create("License File", FileFieldOptions.createOptions(null, null, null), helpTarget, page);

        thirdKeyField = new KeyField(messages.getThirdKey(), keyFieldState, page);
        thirdPathControl = NativeCallback.createTextControl(messages.getThirdPath(), JFaceResources.getTextFont(), fieldWidth, page);

        // ALL_OPTIONS focuses the first key field; every other mode focuses the second.
        if (setupMode == SetupMode.ALL_OPTIONS) {
            firstKeyField.focus();
        } else {
            secondKeyField.focus();
        }

        // Runs once before the listeners are attached, so the initial enabled states match the
        // mode. After that, PageStateListener runs it again on each key field change.
        updateControlStates();

        StateChangeListener listener = new PageStateListener(this);
        secondKeyField.addListener(listener);
        firstKeyField.addListener(listener);
        thirdKeyField.addListener(listener);

        QueueRegistrar controller = getController();
        // process compares its event against licenseFileField.getControl(), so only that
        // registration can make validation fail on this page.
        controller.register(secondKeyField, this);
        controller.register(firstKeyField, this);
        controller.register(thirdKeyField, this);
        controller.register(licenseFileField.getControl(), this);

        // Mnemonics are assigned only after all five controls have joined the group, with the
        // setup button placed between the second key field and the file field.
        MnemonicAssigner group = MnemonicAssigner.newGroup();
        secondKeyField.addTo(group);
        group.addButton(setupButton);
        licenseFileField.addTo(group);
        firstKeyField.addTo(group);
        thirdKeyField.addTo(group);
        group.assignMnemonics();

        // Six columns: a fixed group-margin indent, then fixed, stretch, resize, button-spacing
        // and plain columns. The rows alternate, with content at indexes 0, 2, 4, 6, 8, 10 and 12
        // and spacing or group-margin rows between them.
        GridBuilder preferredSize = new GridBuilder(page);
        preferredSize.addFixedColumn(com.miratra.app.gui.LayoutMetrics.getDefault().getGroupMargin());

        preferredSize.addFixedColumn();
        preferredSize.addStretchColumn();
        preferredSize.addResizeColumn();
        preferredSize.addButtonSpacingColumn();

        preferredSize.addColumn();
        preferredSize.addRow(0);
        preferredSize.addSmallSpacingRow();
        preferredSize.addRow(0);
        preferredSize.addGroupMarginRow();
        preferredSize.addRow(0);
        preferredSize.addSmallSpacingRow();
        preferredSize.addRow(0);
        preferredSize.addSmallSpacingRow();
        preferredSize.addRow(0);
        preferredSize.addGroupMarginRow();
        preferredSize.addRow(0);
        preferredSize.addSmallSpacingRow();
        preferredSize.addRow(0);
        preferredSize.addGroupMarginRow();

        // Each key field spans its row, and its path control sits one row below, indented past the
        // margin column. The setup button takes the last column beside the second key field.
        preferredSize.placeControl(firstKeyField.getControl(), 0, 0, 1, 6, true, true, true, false);
        preferredSize.placeControl(firstPathControl, 2, 1, 1, 5);

        preferredSize.placeControl(secondKeyField.getControl(), 4, 0, 1, 5, true, true, true, false);
        preferredSize.placeControl(setupButton, 4, 5, 1, 1, true, false, true, true);
        preferredSize.placeControl(secondPathControl, 6, 1, 1, 5);

        preferredSize.addGroup(licenseFileField.getControl(), 8, 1);
        preferredSize.placeControl(licenseFileField.getPanel(), 8, 5);

        preferredSize.placeControl(thirdKeyField.getControl(), 10, 0, 1, 6, true, true, true, false);
        preferredSize.placeControl(thirdPathControl, 12, 1, 1, 5);

        return page;
    }

    public final void process(@NotNull ChangeEvent event) throws OperationException {
        // Only file-field events are checked. A null choice, a missing path and a directory all
        // throw.
        if (event == licenseFileField.getControl()) {
            File file = licenseFileField.getFile();
            if (file == null || !file.isFile()) {
                throw new OperationException();
            }
        }
    }

    @Override
    public final Control getInitialFocus() {
        // When the file field is shown, it takes initial focus instead of the default control.
        if (licenseFileField.isShown()) {
            return licenseFileField.getFocusControl();
        }
        return super.getInitialFocus();
    }

    @Override
    public final void onShow() {
        // A license file the verifier already knows is preset, and focus moves to the second key
        // field, before the base class shows the page.
        File file = ((SetupWizard) getWizard()).getLicenseVerifier().getLicenseFile();
        if (file != null) {
            licenseFileField.setFile(file);
            secondKeyField.focus();
        }
        super.onShow();
    }

    @Override
    public final void onNext() {
        // The base onNext runs only when the continuation is called. For a chosen file, that call
        // comes later from ProceedCallback after verification.
        runAfterVerification(new Runnable() {
            @Override
            public final void run() {
                LicenseSetupPage.super.onNext();
            }
        });
    }

    @Override
    public final void onPrevious() {
        runAfterVerification(new Runnable() {
            @Override
            public final void run() {
                LicenseSetupPage.super.onPrevious();
            }
        });
    }

    private void runAfterVerification(Runnable runnable) {
        // With an invalid second key field, no file is verified. The license data is an empty
        // array if the first key field is valid and null otherwise.
        if (!secondKeyField.isValid()) {
            byte[] userElement = null;
            if (firstKeyField.isValid()) {
                userElement = new byte[0];
            }
            runWithLicenseData(runnable, userElement);
            return;
        }
        // a license file is chosen: it is verified first, the callback continues with its data
        File file = GuiUtils.requireNonNull(licenseFileField.getFile());
        ((SetupWizard) getWizard()).getLicenseVerifier().verify(file, licenseFileField.getControl(), ((SetupWizard) getWizard()).getSetupDirectory(), helpTarget, new ProceedCallback(this, runnable));
    }

    /**
     * Stores the license data on the wizard and then runs the continuation. It is called directly
     * or from ProceedCallback with the verifier's result.
     */
    final void runWithLicenseData(Runnable runnable, byte[] usernameBytes) {
        ((SetupWizard) getWizard()).setLicenseData(usernameBytes);
        runnable.run();
    }

    /**
     * ALL_OPTIONS ties all three key fields and paths to enabled. EVALUATION_EXPIRED does so for
     * the first two and turns off the third. Any other mode turns off the first and third and ties
     * only the second key field to enabled.
     */
    final void updateControlStates() {
        if (setupMode == SetupMode.ALL_OPTIONS) {
            KeyField.updateEnabled(enabled, firstKeyField, secondKeyField, thirdKeyField);

            firstPathControl.setEnabled(enabled);
            secondPathControl.setEnabled(enabled);
            thirdPathControl.setEnabled(enabled);
        } else if (setupMode == SetupMode.EVALUATION_EXPIRED) {
            KeyField.updateEnabled(enabled, firstKeyField, secondKeyField);

            firstPathControl.setEnabled(enabled);
            secondPathControl.setEnabled(enabled);

            thirdKeyField.setActive(false);
            thirdPathControl.setEnabled(false);
        } else {
            firstKeyField.setActive(false);
            firstPathControl.setEnabled(false);

            thirdKeyField.setActive(false);
            thirdPathControl.setEnabled(false);

            secondKeyField.setActive(enabled);
        }

        // The file field and the button both need a valid second key field; an invalid second key
        // disables both even while enabled is true.
        boolean active = enabled && secondKeyField.isValid();
        licenseFileField.setEnabled(active);
        setupButton.setEnabled(active);
    }
}
