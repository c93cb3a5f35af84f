package com.miratra.app.gui;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Shares a length among items lying side by side with fixed gaps between them (the sashes). Each
 * item has a weight, which is its share of the length, and a minimum size that it keeps while the
 * length allows. Items that all weigh 0 share equally. Moving the gap between two items stores
 * the new sizes as the items' weights.
 */
abstract class SizeDistributor {
    private final int gap;

    SizeDistributor(int gap) {
        this.gap = gap;
    }

    @NotNull
    protected abstract List getItems();

    protected abstract void setWeight(@NotNull Object item, int weight);

    protected abstract int getWeight(@NotNull Object item);

    protected abstract int getMinSize(@NotNull Object item);

    /**
     * The length the items want: each its weight, at least its minimum, plus the gaps.
     */
    public final int getTotalSize() {
        List items = getItems();
        int total = gaps(items.size());
        for (Object item : items) {
            total += Math.max(getWeight(item), getMinSize(item));
        }
        return total;
    }

    /**
     * Sizes for the items, in order, that fill the given length less the gaps. An item below its
     * minimum gets the minimum, taken from the others by weight; if the minimums together do not
     * fit, the length is shared by weight alone.
     */
    @NotNull
    public final int[] distribute(int length) {
        List items = getItems();
        int count = items.size();
        int[] sizes = new int[count];
        if (count == 0) {
            return sizes;
        }
        int available = Math.max(0, length - gaps(count));
        int[] weights = new int[count];
        int[] minimums = new int[count];
        int minimumSum = 0;
        boolean allZero = true;
        for (int i = 0; i < count; i++) {
            weights[i] = Math.max(0, getWeight(items.get(i)));
            minimums[i] = Math.max(0, getMinSize(items.get(i)));
            minimumSum += minimums[i];
            allZero &= weights[i] == 0;
        }
        if (allZero) {
            java.util.Arrays.fill(weights, 1);
        }

        boolean[] fixed = new boolean[count];
        boolean changed = true;
        while (changed) {
            changed = false;
            share(available, weights, fixed, sizes);
            if (minimumSum > available) {
                break;
            }
            for (int i = 0; i < count; i++) {
                if (!fixed[i] && sizes[i] < minimums[i]) {
                    fixed[i] = true;
                    sizes[i] = minimums[i];
                    available -= minimums[i];
                    minimumSum -= minimums[i];
                    changed = true;
                }
            }
        }
        return sizes;
    }

    /**
     * Moves the gap after item {@code index} by {@code offset}: the item grows by it and the next
     * one shrinks, neither below its minimum (or its current size, if that is smaller). The
     * resulting sizes become the weights.
     */
    @NotNull
    public final int[] distribute(int index, int offset, @NotNull int[] currentSizes) {
        List items = getItems();
        int[] sizes = currentSizes.clone();
        Object before = items.get(index);
        Object after = items.get(index + 1);
        int shrinkBefore = Math.max(0, sizes[index] - Math.min(sizes[index], getMinSize(before)));
        int shrinkAfter = Math.max(0, sizes[index + 1] - Math.min(sizes[index + 1], getMinSize(after)));
        int move = Math.max(-shrinkBefore, Math.min(shrinkAfter, offset));
        sizes[index] += move;
        sizes[index + 1] -= move;
        for (int i = 0; i < sizes.length; i++) {
            setWeight(items.get(i), sizes[i]);
        }
        return sizes;
    }

    private int gaps(int count) {
        return Math.max(0, count - 1) * gap;
    }

    /**
     * Shares the length among the items not fixed yet, by weight; the last of them takes what
     * rounding leaves.
     */
    private static void share(int length, int[] weights, boolean[] fixed, int[] sizes) {
        long weightSum = 0;
        int last = -1;
        for (int i = 0; i < weights.length; i++) {
            if (!fixed[i]) {
                weightSum += weights[i];
                last = i;
            }
        }
        int left = length;
        for (int i = 0; i < weights.length; i++) {
            if (fixed[i]) {
                continue;
            }
            if (i == last) {
                sizes[i] = Math.max(0, left);
            } else {
                sizes[i] = weightSum == 0 ? 0 : (int) (length * (long) weights[i] / weightSum);
                left -= sizes[i];
            }
        }
    }
}
