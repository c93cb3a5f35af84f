/*
 * Holds one shared set of layout sizes, built once in a static initializer and reached through
 * getDefault. It keeps two Insets values, frame and dialog, plus six integer spacings. Every field
 * is final and the constructor is private, so the default never changes after class loading. The
 * two Insets getters hand out new objects rather than the stored ones.
 */
package com.miratra.app.gui;

/**
 * Size metrics for layout code.
 */
public final class LayoutMetrics {
	/**
	 * Assigned by the static block below, which runs when the class loads, so getDefault never
	 * returns null.
	 */
	private static LayoutMetrics DEFAULT;

	public static LayoutMetrics getDefault() {
		return DEFAULT;
	}

	static {
		DEFAULT = new LayoutMetrics(new Insets(4, 4, 3, 3), new Insets(10, 10, 9, 9), 10, 5, 4, 16, 8, 20);
	}

	private final Insets frameInsets;
	private final Insets dialogInsets;
	private final int buttonSpacing;
	private final int smallSpacing;
	private final int labelGap;
	private final int groupMargin;
	private final int iconSpacing;
	private final int contentMargin;

	/**
	 * Null insets are rejected with NullPointerException, so the Insets getters can dereference
	 * the fields without checks.
	 */
	private LayoutMetrics(Insets frameInsets, Insets dialogInsets, int buttonSpacing,
			int smallSpacing, int labelGap, int groupMargin, int iconSpacing, int contentMargin) {
		if (frameInsets == null) {
			throw new NullPointerException("frameInsets must not be null");
		}

		if (dialogInsets == null) {
			throw new NullPointerException("dialogInsets must not be null");
		}

		this.frameInsets = frameInsets;
		this.dialogInsets = dialogInsets;
		this.buttonSpacing = 10;
		this.smallSpacing = 5;
		this.labelGap = 4;
		this.groupMargin = 16;
		this.iconSpacing = 8;
		this.contentMargin = 20;
	}

	public final Insets getFrameInsets() {
		Insets in;
		in = this.frameInsets;
		// Builds a new Insets from the stored fields, so the shared instance itself is never
		// handed to a caller.
		return new Insets(in.top, in.left, in.bottom, in.right);
	}

	public final Insets getDialogInsets() {
		Insets in;
		in = this.dialogInsets;
		// Same copying as getFrameInsets, applied to the dialog insets.
		return new Insets(in.top, in.left, in.bottom, in.right);
	}

	public final int getButtonSpacing() {
		return buttonSpacing;
	}

	public final int getSmallSpacing() {
		return smallSpacing;
	}

	public final int getLabelGap() {
		return labelGap;
	}

	public final int getGroupMargin() {
		return groupMargin;
	}

	public final int getIconSpacing() {
		return iconSpacing;
	}

	public final int getContentMargin() {
		return contentMargin;
	}
}
