/*
 * Shows a chain of nodes as text, with each line's item holding a ChainNode, and steps between
 * nodes through a RangeIndex that maps nodes to line ranges and in-line spans. Nodes whose payload
 * is ignored are skipped while stepping. Moving to a node scrolls it into view and puts the caret
 * on its first span or start line. The constructor binds the index to this view and routes
 * right-panel item events to a PaneFocuser.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

public abstract class MergeViewBase extends StyledTextView implements MergeNavigation {

    private final RangeIndex navigation;

    protected MergeViewBase(final Composite parent,
                            final LineColors colors,
                            final CompletionState completionState,
                            final RangeIndex navigation,
                            final ColorScheme colorScheme,
                            final ColorCache colorCache) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (colors == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (completionState == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (navigation == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (colorScheme == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (colorCache == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        super(parent, colors, completionState, colorScheme, colorCache);
        this.navigation = navigation;
        navigation.setModel(this);
        // The PaneFocuser reveals the chosen node and focuses this view.
        getRightPanel().addItemListener(new PaneFocuser(this));
    }

    /**
     * Checks the first non-ignored node after the caret line's node: false when there is none, and
     * also when the index contains it while the caret is already on the last line.
     */
    public final boolean hasNext() {
        final ChainNode current = getCurrentVisible();
        if (current == null) {
            return false;
        } else if (navigation.contains(current) && getCaretLine() == getLineCount() - 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * findNextVisible walks backward through getPrevious, so this reports whether an earlier
     * non-ignored node exists.
     */
    public final boolean hasPrevious() {
        return findNextVisible() != null;
    }

    /**
     * Reveals the node that hasNext examines and focuses the view; with no such node, only focus
     * changes.
     */
    public final void gotoNext() {
        showNode(getCurrentVisible());
        setFocus();
    }

    public final void gotoPrevious() {
        showNode(findNextVisible());
        setFocus();
    }

    public final RangeIndex getNavigation() {
        final RangeIndex navigationRef = navigation;
        if (navigationRef == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return navigationRef;
        }
    }

    /**
     * Returns the first node after the given one whose payload is not ignored, or null at the
     * chain's end; the given node itself is never returned. For A, B (ignored), C, skipIgnored(A)
     * gives C.
     */
    public static ChainNode skipIgnored(final ChainNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            ChainNode current;
            for (current = node.getNext(); current != null && current.getPayload().isIgnored(); current = current.getNext())
                ;
            return current;
        }
    }

    public final ChainNode getCurrentNode() {
        return getNodeAt(getCaretLine());
    }

    /**
     * A non-ignored node is returned as is. An ignored one is replaced by the index's next node
     * when isBoundaryBefore holds for this line, else by its previous node when isBoundaryAfter
     * holds, else null.
     */
    public final ChainNode getNodeAt(final int position) {
        final TreeNode2 item = (TreeNode2) getItem(position);
        if (item == null) {
            return null;
        } else {
            final ChainNode chainNode = (ChainNode) item.getValue();
            if (!chainNode.getPayload().isIgnored()) {
                return chainNode;
            } else {
                ChainNode next;
                if (item.isBoundaryBefore(this, position) && (next = navigation.findNext(chainNode)) != null) {
                    return next;
                } else {
                    ChainNode prev;
                    return item.isBoundaryAfter(this, position) && (prev = navigation.findPrevious(chainNode)) != null
                           ? prev
                           : null;
                }
            }
        }
    }

    public final void showNode(final ChainNode node) {
        if (node == null) {
            return;
        }

        final Integer startLine = navigation.getStartIndex(node);

        if (startLine == null) {
            return;
        }
        final int firstLine = startLine;
        final int endLine = navigation.getEndIndex(node);
        final int totalLines = getLineCount();

        int startOffset;
        List<Span> spans;
        // A start at or past the line count has no line offset, so the text end is used and no
        // spans are looked up.
        if (firstLine < totalLines) {
            startOffset = getLineOffset(firstLine);
            spans = navigation.getItems(firstLine);
        } else {
            startOffset = getCharCount();
            spans = null;
        }

        if (spans == null || spans.isEmpty()) {
            // endLine equal to the line count has no line offset; with 10 lines, endLine 10
            // reveals up to getCharCount().
            final int lastOffset = endLine == totalLines ? getCharCount() : getLineOffset(endLine);
            revealRange(startOffset, lastOffset);
            setCaretOffset(startOffset);
            return;
        }

        final Span firstSpan = spans.get(0);
        // Span starts count from the line start: a line at offset 200 whose first span starts at 7
        // puts the caret at 207 and reveals only that point.
        final int spanStart = startOffset + firstSpan.getStart();
        revealRange(spanStart, spanStart);
        setCaretOffset(spanStart);
    }

    /**
     * Returns the node under the vertical middle of the client area, or null when that line has no
     * item.
     */
    public final ChainNode getNodeAtCenter() {
        final int centerY = getClientArea().height / 2;
        final int centerLine = getLineIndex(centerY);
        final TreeNode2 centerItem = (TreeNode2) getItem(centerLine);

        if (centerItem == null) {
            return null;
        }

        final ChainNode centerNode = (ChainNode) centerItem.getValue();

        // At y 0 there is no pixel above to probe, so the center line's node is kept.
        if (centerY == 0) {
            return centerNode;
        }

        final ChainNode nextNode = navigation.findNext(centerNode);
        if (nextNode == null) {
            return centerNode;
        }

        // Prefer the following node only when the center sits exactly on a node boundary
        final int linePosition = getLineIndex(centerY - 1);
        // Both probes on one line means the center is inside a line, not on a line's top edge.
        if (linePosition == centerLine) {
            return centerNode;
        }

        final TreeNode2 lineItem = (TreeNode2) getItem(linePosition);
        final ChainNode lineNode = (ChainNode) lineItem.getValue();
        // A 400 px client area probes y 200 and 199; if 199 lies on a line of another node, the
        // index's next node is returned.
        return lineNode == centerNode ? centerNode : nextNode;
    }

    /**
     * Null when the caret line has no item or no non-ignored node follows the one it holds.
     */
    private ChainNode getCurrentVisible() {
        final TreeNode2 editorEntry = (TreeNode2) getItem(getCaretLine());
        if (editorEntry == null) {
            return null;
        } else {
            final ChainNode editorNode = (ChainNode) editorEntry.getValue();
            return skipIgnored(editorNode);
        }
    }

    private ChainNode findNextVisible() {
        final int position = getCaretLine();
        final TreeNode2 currentEntry = (TreeNode2) getItem(position);
        if (currentEntry == null) {
            return null;
        } else {
            final ChainNode current = (ChainNode) currentEntry.getValue();
            ChainNode next = current.getPrevious();
            if (navigation.contains(next)) {
                if (position == 0) {
                    return null;
                }

                final TreeNode2 prevEntry = (TreeNode2) getItem(position - 1);
                if (prevEntry.getValue() != current) {
                    next = next.getPrevious();
                }
            }

            while (next != null && next.getPayload().isIgnored()) {
                next = next.getPrevious();
            }

            return next;
        }
    }
}
