/*
 * Loads the dialog, editor, wizard, search and refresh images once in the static initializer, when
 * the class is first used, for example while MessageDialog creates its static message types. Every
 * image is requested from ResourceManager under the "/images/q/" prefix. The getters return the
 * images held in static final fields, so every caller gets the same Image object.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

public final class Icons {
	private static final Image editorFileChooserIcon;
	private static final Image editorMenuChooserIcon;

	private static final Image errorIcon;
	private static final Image infoIcon;
	private static final Image questionIcon;
	private static final Image warningIcon;

	private static final Image[] refreshingImages;

	static {
		loadImage("computer.gif");

		loadImage("editor-chooser.gif");
		editorFileChooserIcon = loadImage("editor-filechooser.png");
		loadImage("editor-menuchooser.png");
		editorMenuChooserIcon = loadImage("editor-menuchooser-16x16.png");

		com.miratra.app.gui.TiledImage filesTiles;
		errorIcon = loadImage("error.png");
		(filesTiles = new com.miratra.app.gui.TiledImage(loadImage("files.png"), 16, 16, 0)).getTile(0, 0);
		filesTiles.getTile(0, 1);
		infoIcon = loadImage("info.png");
		loadImage("directories.png");
		questionIcon = loadImage("question.png");
		warningIcon = loadImage("warning.png");

		// These fields are declared further down; a static initializer may assign a static final
		// by simple name before its declaration, although reading it here would be an illegal
		// forward reference.
		wizardStepUnselectedMarker = loadImage("wizard-steps-markers-unselected.gif");
		wizardStepSelectedMarker = loadImage("wizard-steps-markers-selected.gif");

		errorSmallIcon = loadImage("error-small.png");
		infoSmallIcon = loadImage("info-small.png");
		warningSmallIcon = loadImage("warning-small.png");

		loadImage("toolbar-separator-fixed.png");
		loadImage("toolbar-separator-stretching.png");

		searchIcon = loadImage("searchForm-search.png");
		clearSearchIcon = loadImage("searchForm-clear.png");

		loadImage("refreshing-empty.png");
		// Twelve frames, refreshing-0.png to refreshing-11.png, fill indexes 0 to 11 in order.
		refreshingImages = new Image[12];

		for(int i = 0; i < refreshingImages.length; i++) {
			refreshingImages[i] = loadImage("refreshing-" + i + ".png");
		}

	}

	/**
	 * Example: "info.png" is requested as "/images/q/info.png".
	 */
	private static Image loadImage(String name) {
		return com.miratra.app.gui.ResourceManager.getInstance().getImage("/images/q/" + name);
	}

	public static Image getEditorFileChooserIcon() {
		return editorFileChooserIcon;
	}

	public static Image getEditorMenuChooserIcon() {
		return editorMenuChooserIcon;
	}

	public static Image getErrorIcon() {
		return errorIcon;
	}

	public static Image getInfoIcon() {
		return infoIcon;
	}

	public static Image getQuestionIcon() {
		return questionIcon;
	}

	public static Image getWarningIcon() {
		return warningIcon;
	}

	private static final Image wizardStepUnselectedMarker;
	private static final Image wizardStepSelectedMarker;

	private static final Image errorSmallIcon;
	private static final Image infoSmallIcon;
	private static final Image warningSmallIcon;

	private static final Image searchIcon;
	private static final Image clearSearchIcon;

	public static Image getWizardStepUnselectedMarker() {
		return wizardStepUnselectedMarker;
	}

	public static Image getWizardStepSelectedMarker() {
		return wizardStepSelectedMarker;
	}

	public static Image getErrorSmallIcon() {
		return errorSmallIcon;
	}

	public static Image getInfoSmallIcon() {
		return infoSmallIcon;
	}

	public static Image getWarningSmallIcon() {
		return warningSmallIcon;
	}

	public static Image getSearchIcon() {
		return searchIcon;
	}

	public static Image getClearSearchIcon() {
		return clearSearchIcon;
	}

}
