/*
 * Brings a view's tree into line with the model breadth-first from the input root. Each node's
 * children are merged with the model's child values: matches are updated, new values get new
 * nodes, and unmatched nodes are removed. The queue fills with the nodes the merge considers. The
 * expand mode decides which newly populated nodes are expanded. An unselected ancestor of the
 * selection joins the selection if it loses children.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

import com.miratra.common.gui.UpdateTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Synchronizer
{
	public static void synchronize(
			@NotNull final AbstractSyncTreeView view,
			@NotNull final NodeModel model,
			@NotNull final ExpandMode expandMode)
	{
		final Synchronizer inst = new Synchronizer(view, model, expandMode, null, true);
		inst.processNode(Assert2.assertNotNull(inst.view.getInput()), true, null);
	}

	/**
	 * Nodes created or matched go into considered only when sortSensitive is set. Created nodes
	 * always go in.
	 */
	private static void mergeChildren(
			@NotNull final TreeNode parent, @NotNull final List values, @NotNull final NodeModel model,
			final boolean sortSensitive,
			final List considered,
			@Nullable final Mapping valueToNode,
			@Nullable final List created, @Nullable final List removed)
	{
		// Iterates a copy because the parent's child list changes during the loop.
		final List children = new ArrayList(parent.getChildren());
		// Counts kept and inserted children, so a new node lands at its merged position. With
		// children [a,c] and values [a,b,c], b is inserted at index 1.
		int insertionPoint = 0;

		final MergeIterator merge = new MergeIterator(children.iterator(), values.iterator(), model);
		while (merge.advance())
		{
			final TreeNode node = merge.node();
			final Object value = merge.value();

			if (node == null && value == null)
			{
				throw new MissingElementException();
			}

			if (node == null)
			{
				final TreeNode newNode = model.wrap(value);
				if (valueToNode != null)
				{
					valueToNode.put(value, newNode);
				}
				parent.insertChild(insertionPoint, newNode);
				if (created != null)
				{
					created.add(newNode);
				}
				++insertionPoint;
				if (considered != null)
				{
					considered.add(newNode);
				}
			}
			else if (value == null)
			{
				parent.removeChild(node);
				if (valueToNode != null)
				{
					valueToNode.remove(node);
				}
				if (removed != null)
				{
					removed.add(node);
				}
			}
			else
			{
				if (sortSensitive && considered != null)
				{
					considered.add(node);
				}
				boolean rebuilt = model.assign(node, value);
				if (rebuilt)
				{
					node.notifyChanged();
				}
				++insertionPoint;
			}
		}
	}

	private final AbstractSyncTreeView view;
	private final NodeModel model;
	private final ExpandMode mode;
	private final Column keyMapper;
	private final Set changedNodes;

	private
	Synchronizer(
			@NotNull final AbstractSyncTreeView view, @NotNull final NodeModel model, @NotNull final ExpandMode expandMode,
			@Nullable final Column keyMapper, final boolean expandedOnSelection)
	{
		this.view = view;
		this.model = model;
		this.mode = expandMode;
		this.keyMapper = null;

		this.changedNodes = new HashSet();

		// Records unselected ancestors of the selection, skipping a parentless root unless the
		// view wraps its input.
		final List selectionList = view.getSelectionList();
		if (!selectionList.isEmpty())
		{
			final Set ancestors = TreeNode.collectAncestors(selectionList);

			for (Iterator iAncestor = ancestors.iterator(); iAncestor.hasNext();)
			{
				final TreeNode ancestor = (TreeNode)iAncestor.next();
				if (!selectionList.contains(ancestor) &&
					(ancestor.getParent() != null || view.isWrapInput()))
				{
					changedNodes.add(ancestor);
				}
			}
		}
	}

	private void processNode(@NotNull final TreeNode root, final boolean autoExpand, @Nullable final Mapping valueToNode)
	{
		UpdateTracker.begin();

		final LinkedList queue = new LinkedList();
		queue.add(root);

		Set keyedValues = null;
		if (keyMapper != null)
		{
			keyedValues = collectKeys(root, new HashSet());
		}

		boolean doExpand = autoExpand && mode != ExpandMode.NEVER;
		TreeNode secondLevelNode = null;

		final ProgressGuard progressGuard = new ProgressGuard(view);
		this.view.beginUpdate();
		try
		{
			for (; queue.size() > 0; )
			{
				final TreeNode node = (TreeNode)queue.remove(0);

				// Captured before the mode logic below can clear doExpand for later nodes.
				final boolean expandNode = doExpand;
				final int origChildCount = node.getChildCount();

				final List addedChildren = new ArrayList();
				final List removedChildren = new ArrayList();
				mergeChildren(node, model.children(node), model, true,
					queue, valueToNode, addedChildren, removedChildren);

				if (removedChildren.size() > 0 && changedNodes.contains(node))
				{
					view.addToSelection(node);
					changedNodes.remove(node);
				}

				// Expands only nodes that had no children and gained some.
				if (addedChildren.size() > 0 && expandNode && origChildCount == 0)
				{
					view.expandNode(node);
				}

				if (doExpand)
				{
					if (this.mode == ExpandMode.SECOND_LEVEL)
					{
						// SECOND_LEVEL remembers root's last queued child. Once that child is
						// processed, expansion stops, so only the root and its children can
						// expand.
						if (node == secondLevelNode)
						{
							doExpand = false;
						}
						else if (node == root && queue.size() > 0)
						{
							secondLevelNode = (TreeNode)Assert2.getLast(queue);
						}
					}
					else if (this.mode == ExpandMode.SINGLE)
					{
						// Once a node ends with other than one child, doExpand stays false.
						doExpand = node.getChildCount() == 1;
					}
					else if (this.mode == ExpandMode.FIRST_LEVEL)
					{
						doExpand = false;
					}
				}
			}
		}
		finally
		{
			// In finally so the view's update ends even if a merge throws.
			this.view.endUpdate();
		}

		ProgressGuard.finish(progressGuard);
		UpdateTracker.update();

		// Nodes whose key was expanded before the merge are expanded again.
		if (keyedValues != null)
		{
			removeKeyed(root, keyedValues);
		}
	}

	private Set collectKeys(final TreeNode node, final Set target)
	{
		Object nodeKey;
		if (view.isExpanded(node) && (nodeKey = keyMapper.getKey(node)) != null)
		{
			target.add(nodeKey);
		}
		Iterator iChild;
		// The update clause performs the depth-first recursion.
		for (iChild = node.getChildren().iterator(); iChild.hasNext(); collectKeys((TreeNode)iChild.next(), target))
		{
		}

		return target;
	}

	private void removeKeyed(final TreeNode node, final Set keyedValues)
	{
		Iterator iChild;
		if (keyedValues.contains(keyMapper.getKey(node)))
		{
			this.view.expandNode(node);
		}
		for (iChild = node.getChildren().iterator(); iChild.hasNext(); removeKeyed((TreeNode)iChild.next(), keyedValues))
		{
		}
	}
}
