package com.miratra.shared.gui;

/**
 * The state a check box cell shows: checked, unchecked, grayed (partly checked) or none at all.
 */
public enum CheckState {
    CHECKED, UNCHECKED, GRAYED, HIDDEN;

    public boolean isChecked() {
        return this == CHECKED || this == GRAYED;
    }

    public boolean isGrayed() {
        return this == GRAYED;
    }

    public boolean isHidden() {
        return this == HIDDEN;
    }

    /**
     * True is checked, false unchecked, null hidden.
     */
    public static CheckState valueOf(Boolean checked) {
        if (checked == null) {
            return HIDDEN;
        }
        return checked.booleanValue() ? CHECKED : UNCHECKED;
    }
}
