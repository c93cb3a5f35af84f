/*
 * Orders NodePath objects by where their nodes sit in the tree. Components are compared from index
 * 0. At the first pair that differs, both must share the previous component as parent, and their
 * positions in that parent's child list decide. A path that is a prefix of the other sorts first,
 * so an ancestor comes before its descendants.
 */
package nortania;

import java.util.Comparator;
import java.util.List;

final class NodeOrderComparator implements Comparator {

    NodeOrderComparator(AbstractSyncTreeView owner) {
    }

    @Override
	public final int compare(final Object o1, final Object o2) {
        final NodePath p1 = (NodePath)o1;
        final NodePath p2 = (NodePath)o2;
        if(p1 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(p2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final int s1 = p1.size();
        final int s2 = p2.size();
        // Example: [R, A] against [R, A, C] reaches i == 2 == s1 and returns -1. [R, A] against
        // [R, B], with A at child index 0 and B at index 2, compares 0 with 2.
        for(int i = 0; i < s1 || i < s2; ++i) {
            if(i == s1) {
                return -1;
            }
            if(i == s2) {
                return 1;
            }
            final TreeNode n1 = p1.get(i);
            final TreeNode n2 = p2.get(i);
            if(n1 != n2) {
                // The two paths must start with the same node, so the first mismatch can't be at
                // index 0.
                Assert2.assertTrue(i > 0);
                final TreeNode pp = p1.get(i - 1);
                Assert2.assertTrue(pp == p2.get(i - 1));
                final List siblings = pp.getChildren();
                final int p1Index = siblings.indexOf(n1);
                final int p2Index = siblings.indexOf(n2);
                Assert2.assertTrue(p1Index >= 0);
                Assert2.assertTrue(p2Index >= 0);
                return IntCompare.compare(p1Index, p2Index);
            }
        }
        return 0;
    }
}
