/*
 * Per-file locks for comparison pairs. A pair takes both of its files together, and threads wait
 * on the registry's monitor until both are free. The map is keyed by File under the FILES hashing
 * strategy. Release removes both entries and wakes all waiters so they can recheck.
 */
package nortania;

import java.io.File;
import java.util.Map;

public final class FileLockRegistry {

    private final Map locks;

    public FileLockRegistry() {
        locks = new StrategyHashMap(HashingStrategy.FILES);
    }

    public final synchronized boolean tryAcquire(final FileComparison2 item) {
        // Non-blocking form that returns false at once if either file is held.
        if (!isLocked(item.getLeftFile()) && !isLocked(item.getRightFile())) {
            acquire(item);
            return true;
        } else {
            return false;
        }
    }

    public final synchronized void acquire(final FileComparison2 item) {
        // The loop rechecks after every wakeup because notifyAll wakes every waiter, and another
        // waiter may take the files first.
        while (isLocked(item.getLeftFile()) || isLocked(item.getRightFile())) {
            try {
                wait();
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing so callers can still see it.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for file locks");
            }
        }
        putLock(item.getLeftFile());
        putLock(item.getRightFile());
    }

    public final synchronized void release(final FileComparison2 item) {
        try {
            removeLock(item.getLeftFile());
        } finally {
            // The right file is released even if removing the left one throws.
            removeLock(item.getRightFile());
        }
    }

    private void removeLock(final File file) {
        final FileKey key = (FileKey) locks.get(file);
        Assert2.checkNotNull(key);
        locks.remove(file);
        notifyAll();
    }

    private void putLock(final File file) {
        locks.put(file, new FileKey(file));
    }

    private boolean isLocked(final File file) {
        return locks.containsKey(file);
    }
}
