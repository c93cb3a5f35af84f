/*
 * Side panel that lists the wizard's steps as labels under a heading, one label per page of the
 * PageList, and marks the current step with a selected marker image. It subscribes to the
 * PageList, and on each change it re-reads every page's enabled state, greys out the disabled ones
 * and moves the marker to the current page.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.miratra.app.gui.ChangeListener;
import com.miratra.app.gui.GuiSupport;
import com.miratra.app.gui.TextUtils;
import com.miratra.app.gui.WidgetFactory;

final class PageListPanel extends Composite implements ChangeListener {
	
	private final Map pageLabels = new HashMap();
	private final PageList pageList;
	/**
	 * The label that carries the selected marker; null until the first update.
	 */
	private CLabel currentLabel;

	public PageListPanel(Color backgroundColor, PageList pageList, Composite composite) {
		super(composite, SWT.NONE);
		if (backgroundColor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (pageList == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (composite == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			this.pageList = pageList;

			this.setBackground(backgroundColor);

			GridBuilder gridBuilder;
			(gridBuilder = new GridBuilder(this)).addColumn();
			Label controlLabel = WidgetFactory.createLabel(DialogStrings.getWizardSteps(), this);
			controlLabel.setBackground(backgroundColor);
			controlLabel.setFont(GuiSupport.fonts().getDefault());
			gridBuilder.placeControl(controlLabel, gridBuilder.addRow(0), 0);

			// This row holds no control and separates the heading from the step labels.
			gridBuilder.addRow(4);

			Page page;
			CLabel label;
			// The update clause runs after each body, so every page gets a spacer row from
			// addRow(2) followed by the row holding its label.
			for (Iterator iter = pageList.getPages().iterator(); iter.hasNext();
					gridBuilder.placeControl(label, gridBuilder.addRow(0), 0)) {
				page = (Page) iter.next();
				gridBuilder.addRow(2);
				label = new CLabel(this, SWT.LEFT);
				label.setBackground(backgroundColor);
				label.setText(TextUtils.format(page.getTitle()));
				label.setImage(Icons.getWizardStepUnselectedMarker());
				this.pageLabels.put(page, label);
			}

			// The marker is set once before subscribing, because the PageList fires only from
			// setCurrentPage.
			this.updateCurrentLabel();
			pageList.addListener(this);
		}
	}

	private void updateCurrentLabel() {
		Page page;
		// If the current page has no label, the old marker is cleared and no new one is set; if
		// the label is unchanged, nothing is touched.
		CLabel label = (CLabel) this.pageLabels.get(page = this.pageList.getCurrentPage());
		if (label == this.currentLabel) {
			return;
		}
		if (this.currentLabel != null) {
			this.currentLabel.setImage(Icons.getWizardStepUnselectedMarker());
		}
		this.currentLabel = label;
		if (label != null) {
			this.currentLabel.setImage(Icons.getWizardStepSelectedMarker());
		}
	}

	@Override
	public final void onChange(Object eventSender) {
		for (Page page : (List<Page>) this.pageList.getPages()) {
			GuiUtils.assertTrue(this.pageLabels.containsKey(page));
			CLabel label = (CLabel) this.pageLabels.get(page);
			boolean enabled = this.pageList.isPageEnabled(page);
			label.setEnabled(enabled);
			// A null foreground restores the default color for enabled labels.
			label.setForeground(enabled ? null : label.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		}

		this.updateCurrentLabel();
	}

}
