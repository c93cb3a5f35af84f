/*
 * Builds the first-run setup dialog: a wizard holding an agreement page and a licence page, a page
 * list beside a title header, and Back, Next, Finish and Cancel buttons. A change listener keeps
 * the header and the button states in step with the wizard's current page. finish turns the
 * licence data the wizard collected into one licence-state change and closes the dialog only when
 * that succeeds.
 */
package nortania;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ChangeListener;

/**
 * The first-run setup dialog: the licence agreement, then the choice of non-commercial use, a
 * licence file or the evaluation. Finish stores the choice and closes with 2; Cancel closes with
 * -1.
 */
final class SetupOperation extends Dialog2 implements DialogOwner {
	static final String AGREEMENT = "NortaNia License Agreement\n\n"
			+ "NortaNia is licensed, not sold. You may use it free of charge for non-commercial purposes. "
			+ "Commercial use is allowed during an evaluation of " + LocalFileSystem.EVALUATION_DAYS
			+ " days and afterwards only with a purchased license.\n\n"
			+ "You may not modify, decompile or redistribute NortaNia.\n\n"
			+ "NortaNia is provided \"as is\", without warranty of any kind. In no event shall the vendor be liable for any damages "
			+ "arising from its use.";

	private final SetupMode mode;
	private final LocalFileSystem fileSystem;
	private final SetupCommand setupCommand;
	private SetupWizard wizard;
	private Label header;

	SetupOperation(SetupMode mode, LocalFileSystem fileSystem, SetupCommand setupCommand, AppConfig config, DialogOwner owner) {
		super(SWT.DIALOG_TRIM | SWT.RESIZE, owner);
		this.mode = mode;
		this.fileSystem = fileSystem;
		this.setupCommand = setupCommand;
	}

	@Override
	protected final void createContents(@NotNull Shell shell) {
		shell.setText("NortaNia Setup");
		// The wizard runs this finisher when it is asked to go past its last page and that page is
		// valid.
		this.wizard = new SetupWizard(this.mode, this.fileSystem, new Runnable() {
			public void run() {
				finish();
			}
		});
		new LicenseAgreementPage(this.wizard, AGREEMENT, "License Agreement");
		new LicenseSetupPage("License", this.wizard, this, 100, new PageTexts("License",
				"Non-commercial use only",
				"Use NortaNia free of charge for non-commercial purposes, for example for open source projects or at home.",
				"Commercial use with a license file",
				"Select the license file you received by e-mail after purchase. Open Browser shows where to buy a license.",
				"Evaluation of commercial use",
				"Evaluate NortaNia for commercial use for " + LocalFileSystem.EVALUATION_DAYS + " days."), this.setupCommand);

		Composite panel = new Composite(shell, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		// The page list takes the first column over two rows, the header and wizard area fill the
		// second column beside it, and the separator and buttons span both columns below.
		new PageListPanel(shell.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND), this.wizard.getPageList(), panel)
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 2));
		this.header = new Label(panel, SWT.NONE);
		this.header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		this.wizard.createControl(panel).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		new Label(panel, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		final WizardButtons buttons = new WizardButtons(new StepAction(DialogStrings.getBack(), false), new StepAction(DialogStrings.getNext(), true),
				new StepAction(DialogStrings.getFinish(), true), new CloseDialogCommand(this, DialogStrings.getCancel(), -1));
		buttons.createControl(panel).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		this.wizard.addListener(new ChangeListener() {
			public void onChange(Object sender) {
				Page page = wizard.getCurrentPage();
				// Does nothing without a current page or once the header widget is disposed, so
				// notifications that arrive after the shell is gone are ignored.
				if (page == null || header.isDisposed()) {
					return;
				}
				PageList pages = wizard.getPageList();
				header.setText(page.getTitle());
				// Back is enabled only while there is a page before the current one.
				buttons.setSecondEnabled(pages.getPreviousPage(page) != null);
				// Next while there is a next page, else Finish; either only while the page is valid
				buttons.setThirdEnabled(pages.getNextPage(page) != null);
				buttons.setDetailsShown(wizard.isPageValid(page));
			}
		});
		// Fired once by hand so that the header and buttons show the first page's state before any
		// change happens.
		this.wizard.fireChanged();
	}

	/**
	 * Stores the choice: a licence file, non-commercial use, or (where offered) the evaluation.
	 */
	final void finish() {
		// The data is null for the evaluation, an empty array for non-commercial use, and the
		// licence file's bytes otherwise, as SetupWizard stores it.
		byte[] data = this.wizard.getLicenseData();
		try {
			if (data == null) {
				// The evaluation starts only in ALL_OPTIONS; in other modes a null choice stores
				// nothing but still closes with 2.
				if (this.mode == SetupMode.ALL_OPTIONS) {
					this.fileSystem.startEvaluation();
				}
			} else if (data.length == 0) {
				this.fileSystem.setNonCommercial();
			} else {
				this.fileSystem.installLicense(data);
			}
		} catch (IOException | LicenseException e) {
			// On failure the message goes to CompareImages.openFolderCompare with this dialog as
			// owner, and the return skips close, so the dialog stays open.
			CompareImages.openFolderCompare("NortaNia Setup", "The setup could not be stored.", String.valueOf(e.getMessage()), false, this);
			return;
		}
		close(2);
	}

	/**
	 * As the owner of dialogs opened from here, it accepts every attach and keeps no record of
	 * them.
	 */
	public final boolean attach(@NotNull Dialog2 dialog) {
		return true;
	}

	public final void detach(@NotNull Dialog2 dialog) {
	}

	/**
	 * Back, or Next and Finish: the current page moves on (Finish on the last page) or back.
	 */
	private final class StepAction extends BaseAction {
		private final boolean forward;

		StepAction(String name, boolean forward) {
			super(name);
			this.forward = forward;
		}

		@Override
		protected void perform() {
			// Each page must be an AbstractPage for this cast to hold; a forward step goes to the
			// page's onNext and a backward one to its onPrevious.
			AbstractPage page = (AbstractPage)wizard.getCurrentPage();
			if (this.forward) {
				page.onNext();
			} else {
				page.onPrevious();
			}
		}
	}
}
