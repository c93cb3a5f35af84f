package nortania;

final class TreeCopyAction extends BaseAction {
  private TreeViewerPanel owner;

  TreeCopyAction(TreeViewerPanel owner) {
    this.owner = owner;
  }

  /**
   * Copies the owner's selection to the clipboard.
   */
  protected final void perform() {
    TreeViewerPanel.copySelectionToClipboard(owner);
  }
}
