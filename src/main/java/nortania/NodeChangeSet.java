/*
 * Collects expanded, selected, changed and visible nodes in insertion order without duplicates,
 * for TreeColumnLayout.applyChanges to process.
 */
package nortania;

import java.util.LinkedHashSet;
import java.util.Set;

final class NodeChangeSet
{
  final Set expandedNodes;
  final Set selectedNodes;
  final Set changedNodes;
  final Set visibleNodes;

  NodeChangeSet()
  {
    this.expandedNodes = new LinkedHashSet();
    this.selectedNodes = new LinkedHashSet();
    this.changedNodes = new LinkedHashSet();
    this.visibleNodes = new LinkedHashSet();
  }
}
