/*
 * Yields one dimension of a control's size for sizing rows or columns.
 */
package nortania;

import org.eclipse.swt.widgets.Control;

interface SizeMeasure {
   int measure(Control control);
}
