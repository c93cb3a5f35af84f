/*
 * Adds items to a context menu for a clicked line and offset, when applicable.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

public interface ContextMenuContributor {

    boolean isApplicable();

    void populateMenu(final int line, final Integer offset, final Menu menu);
}
