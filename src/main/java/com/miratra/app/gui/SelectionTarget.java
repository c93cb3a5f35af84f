/*
 * Passes selection changes from the focus group listeners on to the wrapped selection model.
 */
package com.miratra.app.gui;

public class SelectionTarget  {

	final AbstractFocusGroup selectionModel;

	public void setSelected(boolean selected) {
		selectionModel.setSelected(selected);
	}

	SelectionTarget(AbstractFocusGroup selectionModel) {
		super();
		this.selectionModel = selectionModel;
	}
}
