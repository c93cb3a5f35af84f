package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Control;

/**
 * Enables a group of form controls only while its switch (a radio button or a check box) is
 * selected, and while every switch the group depends on is selected too.
 */
final class ControlGroups
{
	private ControlGroups()
	{
	}

	static final class Group implements ChangeListener2
	{
		private final List switches = new ArrayList();
		private final Control[] controls;

		Group(BooleanSupplier selected, Control[] controls)
		{
			this.switches.add(selected);
			this.controls = controls;
		}

		/**
		 * The group is enabled only while the given radio button is selected as well.
		 */
		public final Group dependsOn(ComparePane radio)
		{
			this.switches.add((BooleanSupplier)radio::isSelected);
			radio.addChangeListener(this);
			update();
			return this;
		}

		public final void onChange(ChangeEvent event)
		{
			update();
		}

		final void update()
		{
			boolean enabled = true;
			for (Object item : this.switches)
			{
				enabled &= ((BooleanSupplier)item).getAsBoolean();
			}
			for (Control control : this.controls)
			{
				if (!control.isDisposed())
				{
					control.setEnabled(enabled);
				}
			}
		}
	}

	static Group group(ComparePane radio, Control[]... entries)
	{
		Group group = new Group(radio::isSelected, join(entries));
		radio.addChangeListener(group);
		group.update();
		return group;
	}

	static Group group(AcceptCheckbox checkbox, Control[]... entries)
	{
		Group group = new Group(checkbox::isSelected, join(entries));
		checkbox.attach(group);
		group.update();
		return group;
	}

	static Control[] entry(LabeledTextField field)
	{
		return new Control[] { field.getLabel(), field.getField() };
	}

	static Control[] entry(AcceptCheckbox checkbox)
	{
		return new Control[] { checkbox.getControl() };
	}

	static Control[] single(Control control)
	{
		return new Control[] { control };
	}

	private static Control[] join(Control[][] entries)
	{
		List all = new ArrayList();
		for (Control[] entry : entries)
		{
			for (Control control : entry)
			{
				all.add(control);
			}
		}
		return (Control[])all.toArray(new Control[all.size()]);
	}
}
