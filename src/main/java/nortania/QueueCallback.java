/*
 * Registers an item with its queue. The item must not already be pending, a group item has its
 * children cleared, and the queue's shared listener is attached. The item and its page are then
 * recorded so runItem can find the page.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

final class QueueCallback implements QueueRegistrar {
    private OperationQueue queue;

    QueueCallback(final OperationQueue operationQueue) {
        this.queue = operationQueue;
    }

    @Override
    public final void register(final ChangeEvent item, final Page3 page) {
        if (item == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        if (page == null) {
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        }
        GuiUtils.assertTrue(!queue.pending.contains(item));
        final ChangeGroup group;
        if ((group = OperationQueue.asGroup(item)) != null) {
            group.clearChildren();
        }
        item.attach(queue.listener);
        queue.pending.add(item);
        queue.executors.put(item, page);
    }
}
