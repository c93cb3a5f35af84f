package nortania;

final class TreeCopyAction extends BaseAction {
  private TreeViewerPanel owner;

  TreeCopyAction(TreeViewerPanel owner) {
    this.owner = owner;
  }

  /**
   * Delegates entirely to TreeViewerPanel.access$000 on owner.
   */
  protected final void perform() {
    TreeViewerPanel.access$000(owner);
  }
}
