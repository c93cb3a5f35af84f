/*
 * Computes the content comparison for one file pair as a provider job. computeResult holds the
 * pair's locks in the shared FileLockRegistry while it reads both files and compares them with
 * each side's settings under a size limit. It then wraps the result as preview input. The locks
 * are released even when reading or comparing throws.
 */
package nortania;

import java.io.File;

final class CompareTask implements ComparisonProvider {

    private final FileComparison2 pair;

    private final FileLockRegistry locks;

    private final CompareSide leftSource;

    private final CompareSide rightSource;

    private final DialogOwner options;

    public CompareTask(final FileComparison2 pair,
                        final FileLockRegistry locks, final CompareSide left,
                        final CompareSide right, final DialogOwner options) {
        this.pair = pair;
        this.locks = locks;
        this.leftSource = left;
        this.rightSource = right;
        this.options = options;
    }

    public final ResourcePath getSource() {
        return pair.getResourcePath();
    }

    public final ComparePreviewInput computeResult(final CancelSignal cancelSignal) {
        File first = pair.getLeftFile();
        File second = pair.getRightFile();

        // acquire blocks until neither file is held by another task, so two tasks touching the
        // same file never read it at once.
        locks.acquire(pair);
        try {
            // A side that is missing or is not a regular file becomes null content, and compare
            // receives that null.
            FileContent left = first.isFile() ?
                            new FileContent(first) :
                            null;

            FileContent right = second.isFile() ?
                            new FileContent(second) :
                            null;

            FileComparison res = FileComparison.compare(
                                    leftSource.getState().getSettings(),
                                    rightSource.getState().getSettings(), left, right,
                                    new SizeLimit(524288),
                                    options);
            // The result always carries SelectionUnit.NONE for both sides.
            return new ComparePreviewInput(res, SelectionUnit.NONE, SelectionUnit.NONE);
        } catch (java.io.IOException e) {
            // The preview action reports any failure as the preview's error.
            throw new java.io.UncheckedIOException(e);
        } finally {
            // Releasing in finally keeps an exception from leaving both files locked, which would
            // block every later task that waits on them.
            locks.release(pair);
        }
    }

}
