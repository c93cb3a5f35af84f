/*
 * Indexes a StyledTextView's lines by the chain node that each line belongs to. For each node it
 * records a half-open line range, and for each Span its absolute text offsets, along with each
 * line's child list. rebuild needs setModel to have been called first, and reads the whole model
 * each time. shiftBy then adjusts the ranges of nodes after a changed node without reading the
 * model again.
 */
package nortania;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RangeIndex {
	/**
	 * Holds each chain node's first line index (inclusive); endIndexOf holds the exclusive end.
	 */
	private final Map startIndexOf = new HashMap();
	private final Map endIndexOf = new HashMap();
	/**
	 * Holds each Span's absolute start offset; rangeEnds holds its absolute end offset.
	 */
	private final Map rangeStarts = new HashMap();
	private final Map rangeEnds = new HashMap();
	/**
	 * Maps a line index to that line's child list, only for lines that have one.
	 */
	private final Map itemsByIndex = new HashMap();
	private StyledTextView model;

	protected RangeIndex() {
	}

	final void setModel(@NotNull StyledTextView model) {
		this.model = model;
	}

	public final void rebuild() {
		// All five maps are cleared first, so nodes and spans that are gone from the model leave
		// no stale entries.
		startIndexOf.clear();
		endIndexOf.clear();
		rangeStarts.clear();
		rangeEnds.clear();
		itemsByIndex.clear();
		TreeNode2 firstLine = (TreeNode2) model.getItem(0);
		if (firstLine == null) {
			return;
		}
		int index = 0;
        for (ChainNode treeNode : (Iterable<ChainNode>) ((ChainNode) firstLine.getValue()).getOwner()) {
            startIndexOf.put(treeNode, index);
            while (index != model.getLineCount()) {
                TreeNode2 line = (TreeNode2) model.getItem(index);
                if (line.getValue() != treeNode) {
                    break;
                }
                List items = line.getChildren();
                if (items != null) {
                    itemsByIndex.put(index, items);
                    int lineOffset = model.getLineOffset(index);
					for (Object item : items) {
						Span span = (Span) item;
						// Offsets become absolute by adding the line offset: line offset 120 and
						// span 4..9 give 124 and 129.
						rangeStarts.put(span, lineOffset + span.getStart());
						rangeEnds.put(span, lineOffset + span.getEnd());
					}
                }
                index++;
            }
            endIndexOf.put(treeNode, index);
        }
	}

	public final @Nullable Integer getStartIndex(ChainNode node) {
		return (Integer) startIndexOf.get(node);
	}

	public final @Nullable Integer getEndIndex(ChainNode node) {
		return (Integer) endIndexOf.get(node);
	}

	public final @Nullable Integer getRangeStart(Span item) {
		return (Integer) rangeStarts.get(item);
	}

	public final @Nullable Integer getRangeEnd(Span item) {
		return (Integer) rangeEnds.get(item);
	}

	public final @Nullable List getItems(int line) {
		return (List) itemsByIndex.get(line);
	}

	/**
	 * As rebuild; when the model shows no line of any node (an empty text), each node of the list
	 * gets an empty range at line 0.
	 */
	public final void rebuild(@NotNull NodeList2 nodes) {
		rebuild();
		if (isEmpty()) {
			for (ChainNode node : (Iterable<ChainNode>) nodes) {
				startIndexOf.put(node, 0);
				endIndexOf.put(node, 0);
			}
		}
	}

	public final boolean isEmpty() {
		// Asserts that the two node maps stay the same size.
		Assert2.check(startIndexOf.size() == endIndexOf.size());
		return startIndexOf.isEmpty();
	}

	/**
	 * Returns the node's number of lines, or 0 for null or an unindexed node.
	 */
	public final int lengthOf(@Nullable ChainNode sourceFile) {
		if (sourceFile == null) {
			return 0;
		}
		Integer start = (Integer) startIndexOf.get(sourceFile);
		Integer end = (Integer) endIndexOf.get(sourceFile);
		if (start == null || end == null) {
			return 0;
		}
		return end - start;
	}

	/**
	 * Returns node.getPrevious() only when that neighbour is indexed with an empty range;
	 * otherwise it returns null.
	 */
	public final @Nullable ChainNode findNext(@Nullable ChainNode node) {
		if (node == null) {
			return null;
		}
		return existingOrNull(node.getPrevious());
	}

	/**
	 * Returns node.getNext() only when that neighbour is indexed with an empty range; otherwise it
	 * returns null.
	 */
	public final @Nullable ChainNode findPrevious(@Nullable ChainNode node) {
		if (node == null) {
			return null;
		}
		return existingOrNull(node.getNext());
	}

	/**
	 * True only for a node indexed with an empty range, because the check goes through
	 * existingOrNull.
	 */
	public final boolean contains(ChainNode node) {
		return existingOrNull(node) != null;
	}

	public final void shiftBy(@Nullable ChainNode node, int newLength) {
		// Drops the node's own range, then moves every indexed node on its getNext() chain by the
		// change in length, skipping unindexed nodes: going from length 3 to 5 turns a following
		// [10, 14) into [12, 16).
		int delta = newLength - lengthOf(node);
		startIndexOf.remove(node);
		endIndexOf.remove(node);
		node = node.getNext();
		while (node != null) {
			Integer start = (Integer) startIndexOf.get(node);
			if (start == null) {
				node = node.getNext();
				continue;
			}
			int intStart = start;
			int intEnd = (Integer) endIndexOf.get(node);
			startIndexOf.put(node, intStart + delta);
			endIndexOf.put(node, intEnd + delta);
			node = node.getNext();
		}
	}

	private @Nullable ChainNode existingOrNull(@Nullable ChainNode node) {
		if (node == null) {
			return null;
		}
		Integer start = (Integer) startIndexOf.get(node);
		Integer end = (Integer) endIndexOf.get(node);
		// Both indices must be present and equal, so a node with a non-empty range is treated as
		// absent.
		return start != null && end != null && start.intValue() == end.intValue() ? node : null;
	}
}
