package nortania;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The encoding of one file: "Auto" (by the byte order mark, else the platform's charset) or a
 * charset typed or picked by name.
 */
final class EncodingSelector
{
	private static final String AUTO = "Auto";
	private static final String[] CHARSETS = { AUTO, "UTF-8", "UTF-16BE", "UTF-16LE", "ISO-8859-1", "windows-1252", "US-ASCII" };

	private String selected = AUTO;

	final Control createControl (@NotNull SizeGroup sizeGroup, @NotNull Composite parent)
	{
		final Combo combo = new Combo (parent, SWT.DROP_DOWN);
		combo.setItems (CHARSETS);
		combo.setText (this.selected);
		combo.addModifyListener (new ModifyListener ()
		{
			public void modifyText (ModifyEvent e)
			{
				EncodingSelector.this.selected = combo.getText ().trim ();
			}
		});
		sizeGroup.add (combo);
		return combo;
	}

	/**
	 * The combo has no label of its own; the dialog's labels take part in the mnemonics.
	 */
	final void addTo (@NotNull MnemonicAssigner group)
	{
	}

	/**
	 * AUTO for "Auto", an empty or an unknown charset name.
	 */
	@NotNull
	final FileEncoding getEncoding ()
	{
		try
		{
			if (this.selected.isEmpty () || this.selected.equalsIgnoreCase (AUTO) || !Charset.isSupported (this.selected))
			{
				return FileEncoding.AUTO;
			}
		}
		catch (IllegalCharsetNameException ex)
		{
			return FileEncoding.AUTO;
		}
		return new FileEncoding (this.selected);
	}
}
