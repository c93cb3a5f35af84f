package nortania;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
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
	private Button backButton;
	private Button nextButton;

	SetupOperation(SetupMode mode, LocalFileSystem fileSystem, SetupCommand setupCommand, AppConfig config, DialogOwner owner) {
		super(SWT.DIALOG_TRIM | SWT.RESIZE, owner);
		this.mode = mode;
		this.fileSystem = fileSystem;
		this.setupCommand = setupCommand;
	}

	@Override
	protected final void createContents(@NotNull Shell shell) {
		shell.setText("NortaNia Setup");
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
		panel.setLayout(new GridLayout(1, false));
		this.header = new Label(panel, SWT.NONE);
		this.header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		this.wizard.createControl(panel).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		new Label(panel, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Composite buttons = new Composite(panel, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		buttons.setLayout(new GridLayout(3, true));
		this.backButton = createButton(buttons, "< Back");
		this.nextButton = createButton(buttons, "Next >");
		Button cancelButton = createButton(buttons, "Cancel");
		this.backButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				((AbstractPage)wizard.getCurrentPage()).onPrevious();
			}
		});
		this.nextButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				((AbstractPage)wizard.getCurrentPage()).onNext();
			}
		});
		cancelButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cancel();
			}
		});
		setDefaultButton(this.nextButton);
		this.wizard.addListener(new ChangeListener() {
			public void onChange(Object sender) {
				updateButtons();
			}
		});
		updateButtons();
	}

	private static Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return button;
	}

	final void updateButtons() {
		Page page = this.wizard.getCurrentPage();
		if (page == null || this.nextButton.isDisposed()) {
			return;
		}
		PageList pages = this.wizard.getPageList();
		this.header.setText(page.getTitle());
		this.backButton.setEnabled(pages.getPreviousPage(page) != null);
		this.nextButton.setText(pages.getNextPage(page) == null ? "Finish" : "Next >");
		this.nextButton.setEnabled(this.wizard.isPageValid(page));
	}

	/**
	 * Stores the choice: a licence file, non-commercial use, or (where offered) the evaluation.
	 */
	final void finish() {
		byte[] data = this.wizard.getLicenseData();
		try {
			if (data == null) {
				if (this.mode == SetupMode.ALL_OPTIONS) {
					this.fileSystem.startEvaluation();
				}
			} else if (data.length == 0) {
				this.fileSystem.setNonCommercial();
			} else {
				this.fileSystem.installLicense(data);
			}
		} catch (IOException | LicenseException e) {
			CompareImages.openFolderCompare("NortaNia Setup", "The setup could not be stored.", String.valueOf(e.getMessage()), false, this);
			return;
		}
		close(2);
	}

	public final boolean attach(@NotNull Dialog2 dialog) {
		return true;
	}

	public final void detach(@NotNull Dialog2 dialog) {
	}
}
