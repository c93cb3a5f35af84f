/*
 * Copy contributor backed by a merge view. It is offered only while the view is visible and uses
 * the view's current selection range and selected text.
 */
package nortania;

import org.eclipse.swt.graphics.Point;

final class SourceCopyContributor extends CopySelectionContributor {
  private MergeViewBase source;

  SourceCopyContributor(MergeViewBase source) {
    this.source = source;
  }

  @Override
  public final boolean isApplicable() {
    return this.source.isVisible();
  }

  @Override
  protected final String getSelectedText() {
    return this.source.getSelectionText();
  }

  @Override
  protected final Point getSelectionPoint() {
    return this.source.getSelection();
  }
}
