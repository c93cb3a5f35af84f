package nortania;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.formatting.NativeKeyFormatter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

/**
 * Builds a menu item or a button for a BaseAction. The widget runs the action when selected and
 * follows every later change of the action (name, key, icon, tooltip, enabled and selected state)
 * through a PropertyListener, which is removed again when the widget is disposed.
 */
public final class ActionWidgets
{
	private ActionWidgets()
	{
	}

	/**
	 * The item shows the action's name, with its key stroke after a tab, and answers to the key;
	 * its data is the action.
	 */
	@NotNull
	public static MenuItem createMenuItem(@NotNull BaseAction action, @NotNull Menu menu)
	{
		return bind(new MenuItemBinding(action, menu, false));
	}

	/**
	 * Like createMenuItem, but labelled with the action's icon text where it has one.
	 */
	@NotNull
	public static MenuItem createAlternateMenuItem(@NotNull BaseAction action, @NotNull Menu menu)
	{
		return bind(new MenuItemBinding(action, menu, true));
	}

	/**
	 * A cascade item of the menu bar with its drop-down menu, which is returned.
	 */
	@NotNull
	public static Menu createMenu(@NotNull Menu bar, @NotNull String text)
	{
		MenuItem item = new MenuItem(bar, SWT.CASCADE);
		item.setText(text);
		Menu menu = new Menu(item);
		item.setMenu(menu);
		return menu;
	}

	@NotNull
	public static Button createButton(@NotNull BaseAction action, @NotNull Composite parent)
	{
		final ButtonBinding binding = new ButtonBinding(action, parent);
		binding.button.addSelectionListener(action.getSelectionListener());
		binding.button.addDisposeListener(binding);
		action.addListener(binding);
		binding.update(null);
		return binding.button;
	}

	// -----------------------------------------------------------------------

	private static MenuItem bind(MenuItemBinding binding)
	{
		binding.item.setData(binding.action);
		binding.item.addSelectionListener(binding.action.getSelectionListener());
		binding.item.addDisposeListener(binding);
		binding.action.addListener(binding);
		binding.update(null);
		return binding.item;
	}

	private static int styleOf(BaseAction action, int plainStyle, int checkStyle)
	{
		if (!action.isSelectable())
			return plainStyle;
		return action.isRadioStyle() ? SWT.RADIO : checkStyle;
	}

	private static String nonNull(String text)
	{
		return text != null ? text : "";
	}

	// -----------------------------------------------------------------------

	private static final class MenuItemBinding implements PropertyListener, DisposeListener
	{
		final BaseAction action;
		final MenuItem item;
		private final boolean alternate;

		MenuItemBinding(BaseAction action, Menu menu, boolean alternate)
		{
			this.action = action;
			this.alternate = alternate;
			this.item = new MenuItem(menu, styleOf(action, SWT.PUSH, SWT.CHECK));
		}

		public void propertyChanged(String id)
		{
			if (!item.isDisposed())
				update(id);
		}

		/**
		 * A null id updates everything. A new key stroke keeps the label as it is, so a mnemonic
		 * assigned to the item survives re-keying.
		 */
		void update(String id)
		{
			final KeyStroke keyStroke = action.getKeyStroke();
			if (id == null || PropertyListener.NAME.equals(id) || PropertyListener.ICON_TEXT.equals(id))
				setText(label(), keyStroke);
			else if (PropertyListener.KEYSTROKE.equals(id))
			{
				final String text = item.getText();
				final int tab = text.indexOf('\t');
				setText(tab >= 0 ? text.substring(0, tab) : text, keyStroke);
			}

			if (id == null || PropertyListener.ICON.equals(id))
				item.setImage(action.getIcon());
			if (id == null || PropertyListener.TOOLTIP.equals(id) || PropertyListener.KEYSTROKE.equals(id))
				item.setToolTipText(action.getFullToolTip());
			if (id == null || PropertyListener.ENABLED.equals(id))
				item.setEnabled(action.isEnabled());
			if ((id == null || PropertyListener.SELECTED.equals(id)) && action.isSelectable())
				item.setSelection(action.isSelected());
		}

		private String label()
		{
			if (alternate && action.getIconText() != null)
				return action.getIconText();
			return nonNull(action.getName());
		}

		private void setText(String label, KeyStroke keyStroke)
		{
			if (keyStroke == null)
			{
				// GTK goes on showing a removed key unless the text keeps an empty key part
				item.setText(item.getText().indexOf('\t') >= 0 ? label + '\t' : label);
				item.setAccelerator(0);
				return;
			}
			// GTK reads the key from the text, in the platform's words (Ctrl+Z, not CTRL+Z)
			item.setText(label + '\t' + new NativeKeyFormatter().format(keyStroke));
			item.setAccelerator(keyStroke.getModifierKeys() | keyStroke.getNaturalKey());
		}

		public void widgetDisposed(DisposeEvent e)
		{
			action.removeListener(this);
		}
	}

	private static final class ButtonBinding implements PropertyListener, DisposeListener
	{
		final BaseAction action;
		final Button button;

		ButtonBinding(BaseAction action, Composite parent)
		{
			this.action = action;
			this.button = new Button(parent, styleOf(action, SWT.PUSH, SWT.TOGGLE));
		}

		public void propertyChanged(String id)
		{
			if (!button.isDisposed())
				update(id);
		}

		void update(String id)
		{
			if (id == null || PropertyListener.NAME.equals(id))
				button.setText(nonNull(action.getName()));
			if (id == null || PropertyListener.ICON.equals(id))
				button.setImage(action.getIcon());
			if (id == null || PropertyListener.TOOLTIP.equals(id) || PropertyListener.KEYSTROKE.equals(id))
				button.setToolTipText(action.getFullToolTip());
			if (id == null || PropertyListener.ENABLED.equals(id))
				button.setEnabled(action.isEnabled());
			if ((id == null || PropertyListener.SELECTED.equals(id)) && action.isSelectable())
				button.setSelection(action.isSelected());
		}

		public void widgetDisposed(DisposeEvent e)
		{
			action.removeListener(this);
		}
	}
}
