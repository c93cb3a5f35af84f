/*
 * Action that opens RegisterDialog and ignores its result. The dialog shows the page's description
 * and instructions, a licence file field filled with the chooser's current file, and Register and
 * Cancel buttons. register rejects a path that is not an existing file. Otherwise it hands the
 * file to the chooser's verify, whose callback passes the bytes to install. A successful install
 * closes the dialog with 2 and shows the page's restart dialog. The dialog is its own DialogOwner,
 * so its message boxes and the verify step use it as parent.
 */
package nortania;

import java.io.File;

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

/**
 * The "Register" action: a dialog to choose a licence file; a file that verifies is installed and
 * the restart is offered.
 */
final class ProjectActions extends BaseAction {
	private final RegistrationPage page;
	private final DialogOwner owner;

	private ProjectActions(RegistrationPage page, DialogOwner owner) {
		this.page = page;
		this.owner = owner;
	}

	/**
	 * The name is set here with withEllipsis, because the private constructor sets none.
	 */
	static BaseAction create(@NotNull RegistrationPage page, @NotNull DialogOwner owner) {
		BaseAction action = new ProjectActions(page, owner);
		action.setName(DialogStrings.withEllipsis("Register"));
		return action;
	}

	@Override
	protected final void perform() {
		new RegisterDialog(this.page, this.owner).open(new ResultListener() {
			public void onResult(int state) {
			}
		});
	}

	static final class RegisterDialog extends Dialog2 implements DialogOwner {
		private final RegistrationPage page;
		private LicenseFileField fileField;

		RegisterDialog(RegistrationPage page, DialogOwner owner) {
			super(SWT.DIALOG_TRIM | SWT.RESIZE, owner);
			this.page = page;
		}

		@Override
		protected final void createContents(@NotNull Shell shell) {
			shell.setText(this.page.getTitle());
			Composite panel = new Composite(shell, SWT.NONE);
			// Three columns. Both text labels and the button row span all three.
			panel.setLayout(new GridLayout(3, false));
			createText(panel, this.page.getDescription());
			createText(panel, this.page.getInstructions());
			this.fileField = LicenseFileField.create("License File", null, this, panel);
			this.fileField.getField().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			File current = this.page.getLicenseFileChooser().getLicenseFile();
			if (current != null) {
				this.fileField.setFile(current);
			}

			Composite buttons = new Composite(panel, SWT.NONE);
			buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 3, 1));
			// Two equal-width columns keep Register and Cancel the same size.
			buttons.setLayout(new GridLayout(2, true));
			Button okButton = new Button(buttons, SWT.PUSH);
			okButton.setText("Register");
			okButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			Button cancelButton = new Button(buttons, SWT.PUSH);
			cancelButton.setText("Cancel");
			cancelButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			okButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					register();
				}
			});
			cancelButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					cancel();
				}
			});
			// Pressing Enter runs register.
			setDefaultButton(okButton);
		}

		private static void createText(Composite panel, String text) {
			Label label = new Label(panel, SWT.WRAP);
			label.setText(text);
			GridData data = new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1);
			// A wrapping label needs a width hint; without it, long text would widen the dialog
			// instead of wrapping.
			data.widthHint = 450;
			label.setLayoutData(data);
		}

		/**
		 * Verifies the chosen file; on success installs it and offers the restart.
		 */
		final void register() {
			File file = this.fileField.getFile();
			// On a null or non-file path the dialog stays open after the message, so the user can
			// choose again.
			if (file == null || !file.isFile()) {
				CompareImages.openFolderCompare(this.page.getTitle(), "Please select an existing license file.", "", false, this);
				return;
			}
			// The result is cast to byte[] for install.
			this.page.getLicenseFileChooser().verify(file, this.fileField, null, this, new ResultCallback() {
				public void onResult(Object data) {
					install((byte[])data);
				}
			});
		}

		final void install(byte[] data) {
			try {
				this.page.getLicense().getFileSystem().installLicense(data);
			} catch (LicenseException e) {
				// String.valueOf turns a null exception message into "null" instead of failing.
				CompareImages.openFolderCompare(this.page.getTitle(), "The license could not be installed.", String.valueOf(e.getMessage()), false, this);
				return;
			}
			// Taken before close(2), so the restart dialog is parented to the window that opened
			// this one.
			final DialogOwner owner = getOwner();
			close(2);
			this.page.showRestartDialog(this.page.getTitle(), owner, new Runnable() {
				public void run() {
				}
			});
		}

		/**
		 * Accepts every child dialog; detach does nothing.
		 */
		public final boolean attach(@NotNull Dialog2 dialog) {
			return true;
		}

		public final void detach(@NotNull Dialog2 dialog) {
		}
	}
}
