package nortania;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The setup wizard's page flow: the licence agreement must be accepted before Next moves on, Back
 * returns, and cancelling leaves no page current.
 */
public class WizardTest {
	private Display display;
	private Shell shell;
	private Wizard wizard;
	private LicenseAgreementPage agreement;
	private AbstractPage setup;
	private Composite stack;

	@Before
	public void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		wizard = new Wizard();
		agreement = new LicenseAgreementPage(wizard, "The terms.", "License Agreement");
		setup = new AbstractPage("Setup", wizard) {
			@Override
			public Control createControl(Composite parent) {
				return new Label(parent, SWT.NONE);
			}
		};
		stack = (Composite)wizard.createControl(shell);
		shell.setSize(500, 400);
		shell.open();
		flush();
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void nextWaitsUntilTheAgreementIsAccepted() {
		assertSame(agreement, wizard.getCurrentPage());
		assertFalse(wizard.isPageValid(agreement));
		wizard.next();
		assertSame(agreement, wizard.getCurrentPage());

		Button accept = findCheckBox((Composite)shown());
		accept.setSelection(true);
		accept.notifyListeners(SWT.Selection, new Event());
		flush();
		assertTrue(wizard.isPageValid(agreement));

		wizard.next();
		assertSame(setup, wizard.getCurrentPage());
		assertTrue(shown() instanceof Label);

		wizard.next();
		assertSame(setup, wizard.getCurrentPage());
		wizard.previous();
		assertSame(agreement, wizard.getCurrentPage());
		assertSame(accept, findCheckBox((Composite)shown()));
	}

	@Test
	public void cancelLeavesNoPage() {
		agreement.cancel();
		assertNull(wizard.getCurrentPage());
		assertNull(wizard.getTitle());
	}

	private Control shown() {
		return ((StackLayout)stack.getLayout()).topControl;
	}

	private void flush() {
		while (display.readAndDispatch()) {
		}
	}

	private static Button findCheckBox(Composite parent) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && (child.getStyle() & SWT.CHECK) != 0) {
				return (Button)child;
			}
		}
		throw new AssertionError("no check box");
	}
}
