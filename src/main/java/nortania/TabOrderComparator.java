/*
 * Orders controls by their grid row, then by column within a row, reading each control's GridData,
 * so both controls must have been attached; controls in the same cell compare equal.
 */
package nortania;

import java.util.Comparator;

import org.eclipse.swt.widgets.Control;

final class TabOrderComparator implements Comparator {
   TabOrderComparator(GridLayout2 layout) {
   }

   public final int compare(Object first, Object second) {
      Control firstControl = (Control)first;
      Control secondControl = (Control)second;
      GridData firstCell = GridLayout2.getCell(firstControl);
      GridData secondCell = GridLayout2.getCell(secondControl);
      int result = IntCompare.compare(firstCell.getRow(), secondCell.getRow());
      return result != 0?result:IntCompare.compare(firstCell.getColumn(), secondCell.getColumn());
   }
}
