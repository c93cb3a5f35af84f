/*
 * Source of the SWT Menu that new menu items are added to.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

public interface MenuProvider {
	Menu getMenu();
}
