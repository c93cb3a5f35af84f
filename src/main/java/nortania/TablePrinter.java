/*
 * Writes an SWT table as fixed-width text: a header line and a dashed rule, then all rows or only
 * the selected ones. Widths are measured first over header and cell texts. Each cell is padded to
 * its column width, right-aligned for right-aligned columns and left-aligned otherwise, with
 * separators between cells. Writer IOExceptions escape unchecked.
 */
package nortania;

import java.io.IOException;
import java.io.Writer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public final class TablePrinter
{
	private final Table table;
	private final String columnSeparator;
	private final String lineSeparator;

	public TablePrinter(Table table, String columnSeparator, String lineSeparator)
	{
		this.table=table;
		this.columnSeparator=columnSeparator;
		this.lineSeparator=lineSeparator;
	}

	public final void print(Writer writer, boolean selectionOnly)
	{
		try
		{
			final int widths[]=getWidths();
			// A table without columns gets no header, but each row still prints as one cell.
			if (table.getColumnCount()>0)
				printHeader(widths,writer);
			if (selectionOnly)
				printSelectedRows(widths,writer);
			else
				printRows(widths,writer);

			writer.flush();
		}
		catch (final IOException e)
		{
			throw sneakyThrow(e);
		}
	}

	private void printRows(int widths[], Writer writer)
	{
		for (int rowCounter=0,rowIndex=0,rowsCount=table.getItemCount();rowIndex<rowsCount;rowCounter++,rowIndex++)
			printRow(widths,rowCounter,writer);
	}

	private void printSelectedRows(int widths[], Writer writer)
	{
		// Rows print in the order getSelectionIndices returns.
		final int[] selectionIndices=table.getSelectionIndices();
		for (int rowIndex=0;rowIndex<selectionIndices.length;rowIndex++)
			printRow(widths,selectionIndices[rowIndex],writer);
	}

	private int[] getWidths()
	{
		final TableColumn[] columns=table.getColumns();
		// Keeps at least one slot so a column-less table still has a width for each item's text.
		// Example: header "Size" and cells "12" and "12345" give width 5.
		final int widths[]=new int[(columns.length==0)?1:columns.length];
		for (int columnCounter=0,columnIndex=0;columnIndex<columns.length;columnCounter++,columnIndex++)
		{
			final TableColumn column=columns[columnIndex];
			widths[columnCounter]=column.getText().length();
		}

		for (TableItem item : table.getItems())
			for (int columnCounter=0,widthIndex=0;widthIndex<widths.length;columnCounter++,widthIndex++)
			{
				final String text=item.getText(columnCounter);
				widths[columnCounter]=Math.max(widths[columnCounter],text.length());
			}

		return widths;
	}

	private void printHeader(int widths[], Writer writer) throws IOException
	{
		final TableColumn[] columns=table.getColumns();
		if (columns.length==0)
			throw new MissingElementException("Cannot print the header for a table with no columns.");

		final StringBuffer heading=new StringBuffer();
		final StringBuffer dashes=new StringBuffer();
		// The dash rule uses each column's width and alignment, so it lines up under its heading.
		for (int columnCounter=0,columnIndex=0;columnIndex<columns.length;columnCounter++,columnIndex++)
		{
			final int width=widths[columnCounter];
			final TableColumn column=columns[columnIndex];
			final String text=column.getText();
			final int alignment=column.getAlignment();
			appendCell(alignment,text,width,heading,columnCounter,columns.length);
			appendCell(alignment,Strings.pad("",width,'-'),width,dashes,columnCounter,columns.length);
		}

		writer.write(heading.toString());
		writer.write(lineSeparator);
		writer.write(dashes.toString());
		writer.write(lineSeparator);
	}

	private void printRow(int widths[], int rowIndex, Writer writer)
	{
		try
		{
			final boolean hasColumns=(table.getColumnCount()>0);
			final StringBuffer row=new StringBuffer();
			for (int columnIndex=0;columnIndex<widths.length;columnIndex++)
			{
				final int width=widths[columnIndex];
				final String text=table.getItem(rowIndex).getText(columnIndex);
				// Without columns every cell is left-aligned.
				final int alignment=hasColumns?table.getColumn(columnIndex).getAlignment():SWT.LEFT;
				appendCell(alignment,text,width,row,columnIndex,widths.length);
			}

			writer.write(row.toString());
			writer.write(lineSeparator);
		}
		catch (final IOException e)
		{
			throw sneakyThrow(e);
		}
	}

	private void appendCell(
		final int alignment,
		final String text,
		final int width,
		final StringBuffer row,
		final int columnIndex,
		final int count)
	{
		// CENTER prints left-aligned; any other alignment throws MissingElementException.
		if (alignment==SWT.RIGHT)
			Strings.appendRight(text,width,row);
		else if (alignment==SWT.LEFT||alignment==SWT.CENTER)
			Strings.appendLeft(text,width,row);
		else
			throw new MissingElementException("Invalid alignment value");

		// No separator after the last cell, so lines end without one.
		if (columnIndex<count-1)
			row.append(columnSeparator);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the original exception is thrown unchanged;
		// the RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T)thrown;
	}
}
