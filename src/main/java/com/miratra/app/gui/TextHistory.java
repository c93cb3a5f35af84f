/*
 * Records each edit of a StyledText as the range of the new text plus the text it replaced, and
 * replays such records to undo and redo. Undo and redo move an edit from one list to the other,
 * swapping it for its inverse.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Undo and redo of the edits made in a StyledText, at most limit steps back.
 */
public final class TextHistory implements ExtendedModifyListener {
    private final StyledText text;
    private final int limit;
    private final List<Edit> undoList = new ArrayList<Edit>();
    private final List<Edit> redoList = new ArrayList<Edit>();
    /**
     * Set while replay changes the text, so that change is not recorded as a new edit.
     */
    private boolean replaying;

    public TextHistory(@NotNull StyledText text, int limit) {
        this.text = text;
        this.limit = limit;
        text.addExtendedModifyListener(this);
    }

    public void modifyText(ExtendedModifyEvent event) {
        if (replaying) {
            return;
        }
        undoList.add(new Edit(event.start, event.length, event.replacedText));
        // Drops the oldest edit past limit; a limit of 0 keeps none. Moving edits between the
        // lists keeps their total, so undoList stays within limit.
        if (undoList.size() > limit) {
            undoList.remove(0);
        }
        // A new edit makes the undone edits unreachable.
        redoList.clear();
    }

    public boolean canUndo() {
        return !undoList.isEmpty();
    }

    public boolean canRedo() {
        return !redoList.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            redoList.add(replay(undoList.remove(undoList.size() - 1)));
        }
    }

    public void redo() {
        if (canRedo()) {
            undoList.add(replay(redoList.remove(redoList.size() - 1)));
        }
    }

    public void clear() {
        undoList.clear();
        redoList.clear();
    }

    /**
     * Puts the replaced text back and returns the edit that reverses this one.
     */
    private Edit replay(Edit edit) {
        String current = text.getTextRange(edit.start, edit.length);
        replaying = true;
        try {
            text.replaceTextRange(edit.start, edit.length, edit.replacedText);
        } finally {
            replaying = false;
        }
        // Typing "ab" at 5 records (5, 2, ""); undo puts "" back, leaves the caret at 5 and
        // returns (5, 0, "ab"), which redo replays to restore "ab".
        text.setSelection(edit.start + edit.replacedText.length());
        text.showSelection();
        return new Edit(edit.start, edit.replacedText.length(), current);
    }

    private static final class Edit {
        final int start;
        final int length;
        final String replacedText;

        Edit(int start, int length, String replacedText) {
            this.start = start;
            this.length = length;
            this.replacedText = replacedText;
        }
    }
}
