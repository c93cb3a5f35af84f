/*
 * Places labels on a Composite with GridBuilder and checks their bounds after layout. It covers
 * fixed against resizing columns and rows, a control pinned to sides of its cell, and
 * MissingElementException for a cell outside the defined grid.
 */
package nortania;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The grid the dialogs are laid out with: which slots take the extra space, how a control sits in
 * its cell, and that a cell outside the defined grid is refused.
 */
public class GridBuilderTest {
	private Shell shell;
	private Composite panel;
	private GridBuilder grid;

	@Before
	public void setUp() {
		// A fresh shell for each test, disposed in tearDown.
		shell = new Shell(Display.getDefault());
		panel = new Composite(shell, SWT.NONE);
		grid = new GridBuilder(panel);
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void resizingSlotsTakeTheExtraSpace() {
		// In a 300 by 200 panel, the fixed column takes 40 and the resize column the other 260.
		// Row 0 is 20 high and the row added without a height gets the other 180.
		grid.addFixedColumn(40);
		grid.addResizeColumn();
		grid.addRow(20);
		grid.addRow();
		Label fixed = label();
		Label growing = label();
		Label below = label();
		grid.placeControl(fixed, 0, 0);
		grid.placeControl(growing, 0, 1);
		// One row spanning both columns, so the label covers the full 300 width under row 0.
		grid.placeControl(below, 1, 0, 1, 2);
		panel.setSize(300, 200);
		panel.layout();

		assertEquals(new Rectangle(0, 0, 40, 20), fixed.getBounds());
		assertEquals(new Rectangle(40, 0, 260, 20), growing.getBounds());
		assertEquals(new Rectangle(0, 20, 300, 180), below.getBounds());
	}

	@Test
	public void aControlPinnedToOneSideKeepsItsSize() {
		grid.addResizeColumn();
		grid.addResizeRow(0);
		Label right = label();
		// pinned to the top and the right
		grid.placeControl(right, 0, 0, 1, 1, true, false, false, true);
		panel.setSize(300, 200);
		panel.layout();

		// Pinned to the top and right, the label stays at its preferred width, with its right edge
		// at the panel's 300.
		Rectangle bounds = right.getBounds();
		assertEquals(300, bounds.x + bounds.width);
		assertEquals(0, bounds.y);
		assertEquals(right.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, bounds.width);
	}

	@Test(expected = MissingElementException.class)
	public void aCellOutsideTheGridIsRefused() {
		// One column and one row only, so row 1 does not exist.
		grid.addColumn();
		grid.addRow(0);
		grid.placeControl(label(), 1, 0);
	}

	/**
	 * The text gives each label a nonzero preferred size for the pinned layout to keep.
	 */
	private Label label() {
		Label label = new Label(panel, SWT.NONE);
		label.setText("Label");
		return label;
	}
}
