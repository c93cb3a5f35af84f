package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Walks a dock layout from DockLayoutSplit.accept: each split before its children, each stack
 * before its items.
 */
public interface DockLayoutVisitor
{
	void visitSplit(@NotNull DockLayoutSplit split);

	void visitStack(@NotNull DockLayoutStack stack);

	void visitItem(@NotNull DockLayoutItem item);
}
