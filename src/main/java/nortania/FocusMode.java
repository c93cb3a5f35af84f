/*
 * Chooses what gets focus after a change: nothing, the next change, or the changed editor.
 */
package nortania;

public enum FocusMode {

    NONE,
    FOCUS_NEXT_CHANGE,
    FOCUS_CHANGED_EDITOR;
}
