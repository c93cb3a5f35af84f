/*
 * Callback for a tab folder's selection and default-selection events, each passed as a
 * TabFolderEvent.
 */
package nortania;

public interface TabFolderCallback {
    void onSelected(TabFolderEvent e);

    void onDefaultSelected(TabFolderEvent e);
}
