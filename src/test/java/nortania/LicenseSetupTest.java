/*
 * Drives first-run setup against a LocalFileSystem made fresh in a temporary folder before each
 * test, checking the setup mode it reports. Wizard tests open a SetupOperation or an InitialLoader
 * on the default Display and push it along by firing Selection events at buttons found by their
 * text. The event queue is pumped after each step, so listeners and page changes run before the
 * next check. Other tests write the setup file directly, feed license files, or measure a text
 * control from NativeCallback.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * First-run setup on a fresh settings folder, as a new user goes through it.
 */
public class LicenseSetupTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LocalFileSystem fileSystem;
	private File settingsDir;

	@Before
	public void setUp() throws Exception {
		settingsDir = folder.newFolder("settings");
		// Loaded from an empty default folder, then pointed at the empty settings folder; the
		// tests expect this starting state to report ALL_OPTIONS.
		fileSystem = LicenseHolder.load(folder.newFolder("default"), ProductInfo.getInstance());
		fileSystem.initialize(settingsDir);
	}

	@Test
	public void setupIsRequiredOnAFreshFolderAndNotAfterChoosingTheEvaluation() throws Exception {
		assertEquals(SetupMode.ALL_OPTIONS, fileSystem.getSetupMode(UpdateType.AUTO));

		final Display display = Display.getDefault();
		final int[] result = {0};
		SetupOperation setup = new SetupOperation(SetupMode.ALL_OPTIONS, fileSystem, new SetupCommand(fileSystem), null, KeyBindingTest.owner(null));
		setup.open(new ResultListener() {
			public void onResult(int state) {
				result[0] = state;
			}
		});
		Shell shell = setup.getShell();
		pump(display);

		// the agreement must be accepted before Next goes on
		click(find(shell, "Next >"));
		assertTrue(find(shell, "I understand and agree to all terms and conditions of this agreement").isVisible());
		Button accept = find(shell, "I understand and agree to all terms and conditions of this agreement");
		// setSelection sends no event, so Selection is fired by hand for the wizard to see the
		// change.
		accept.setSelection(true);
		accept.notifyListeners(SWT.Selection, null);
		pump(display);
		click(find(shell, "Next >"));

		Button evaluation = find(shell, "Evaluation of commercial use");
		assertTrue(evaluation.isVisible());
		// A selection set in code changes only that one button, so the other usage choice is
		// cleared before Evaluation is chosen.
		find(shell, "Non-commercial use only").setSelection(false);
		evaluation.setSelection(true);
		evaluation.notifyListeners(SWT.Selection, null);
		pump(display);
		click(find(shell, "Finish"));

		// After Finish the listener has received 2, the shell is gone, setup is no longer required
		// and the full EVALUATION_DAYS remain.
		assertEquals(2, result[0]);
		assertTrue(shell.isDisposed());
		assertEquals(SetupMode.NONE, fileSystem.getSetupMode(UpdateType.AUTO));
		assertEquals(LocalFileSystem.EVALUATION_DAYS, fileSystem.getEvaluationDaysLeft());
	}

	@Test
	public void cancelledSetupFailsTheStart() throws Exception {
		final Display display = Display.getDefault();
		// as the start runs it: the wizard blocks until it is closed, here by Cancel
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (shell.getText().equals("NortaNia Setup"))
						click(find(shell, "Cancel"));
			}
		});
		InitialLoader loader = new InitialLoader(null, SetupMode.ALL_OPTIONS, fileSystem, new SetupCommand(fileSystem), null);
		// The constructor returns once the wizard has closed, so the queued Cancel has already run
		// when isSucceeded is read.
		assertFalse(loader.isSucceeded());
		assertTrue(fileSystem.getSetupMode(UpdateType.AUTO).isRequired());
	}

	@Test
	public void anEndedEvaluationRequiresSetupAgainAndCannotBeRestarted() throws Exception {
		// The 24L makes the product long; in int arithmetic 25 days, 2,160,000,000 ms, would
		// already pass Integer.MAX_VALUE of 2,147,483,647.
		long started = System.currentTimeMillis() - (LocalFileSystem.EVALUATION_DAYS + 1) * 24L * 60 * 60 * 1000;
		Files.write(new File(settingsDir, LocalFileSystem.SETUP_FILE).toPath(),
				("usage=evaluation\nevaluationStart=" + started + "\n").getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(SetupMode.EVALUATION_EXPIRED, fileSystem.getSetupMode(UpdateType.AUTO));
		// Starting again after expiry must not reset the start, so the mode stays expired; only
		// choosing non-commercial use clears it.
		fileSystem.startEvaluation();
		assertEquals(SetupMode.EVALUATION_EXPIRED, fileSystem.getSetupMode(UpdateType.AUTO));
		fileSystem.setNonCommercial();
		assertEquals(SetupMode.NONE, fileSystem.getSetupMode(UpdateType.AUTO));
	}

	@Test
	public void anInvalidLicenseFileIsRefused() throws Exception {
		File forged = folder.newFile("license");
		Files.write(forged.toPath(), "Name: Someone\nEdition: professional\nABCdefGHI123".getBytes(StandardCharsets.UTF_8));
		File garbage = folder.newFile("garbage");
		Files.write(garbage.toPath(), "not a license at all - 0".getBytes(StandardCharsets.UTF_8));
		for (File file : new File[] {forged, garbage}) {
			try {
				fileSystem.loadLicense(file);
				fail("accepted " + file);
			} catch (LicenseException e) {
				// refused
			}
		}
		assertFalse(new File(settingsDir, LocalFileSystem.LICENSE_FILE).exists());
		assertEquals(SetupMode.ALL_OPTIONS, fileSystem.getSetupMode(UpdateType.AUTO));
	}

	/** Open Browser without a browser shows the page's address to copy, each '&' in it included. */
	@Test
	public void aShownAddressKeepsItsAmpersands() {
		Shell shell = new Shell(Display.getDefault());
		Control with = com.miratra.app.gui.NativeCallback.createTextControl("setup?version=3.3&edition=x", shell.getFont(), 300, shell);
		Control without = com.miratra.app.gui.NativeCallback.createTextControl("setup?version=3.3edition=x", shell.getFont(), 300, shell);
		// In SWT text a lone '&' marks a mnemonic and is not drawn, so the first child being wider
		// shows the ampersand kept as visible text.
		assertTrue(((Composite) with).getChildren()[0].computeSize(SWT.DEFAULT, SWT.DEFAULT).x
				> ((Composite) without).getChildren()[0].computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		shell.dispose();
	}

	private static void pump(Display display) {
		// readAndDispatch returns false once the queue is empty, so this runs all pending events
		// without waiting for new ones.
		while (display.readAndDispatch()) {
		}
	}

	private static void click(Button button) {
		Display display = button.getDisplay();
		button.notifyListeners(SWT.Selection, null);
		pump(display);
	}

	/**
	 * Depth-first search for the first Button whose text, with every '&' removed, equals the given
	 * text, so mnemonic markers do not affect the match; returns null when none is found.
	 */
	private static Button find(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && text.equals(((Button)child).getText().replace("&", ""))) {
				return (Button)child;
			}
			if (child instanceof Composite) {
				Button button = find((Composite)child, text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}
