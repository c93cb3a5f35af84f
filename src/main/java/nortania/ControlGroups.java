package nortania;

import java.util.ArrayList;
import java.util.List;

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

		/**
		 * selected is the group's switch: a ComparePane or an AcceptCheckbox.
		 */
		Group(Object selected, Control[] controls)
		{
			this.switches.add(selected);
			this.controls = controls;
		}

		/**
		 * The group is enabled only while the given radio button is selected as well.
		 */
		public final Group dependsOn(ComparePane radio)
		{
			this.switches.add(radio);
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
				enabled &= item instanceof ComparePane ? ((ComparePane)item).isSelected() : ((AcceptCheckbox)item).isSelected();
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
		Group group = new Group(radio, join(entries));
		radio.addChangeListener(group);
		group.update();
		return group;
	}

	static Group group(AcceptCheckbox checkbox, Control[]... entries)
	{
		Group group = new Group(checkbox, join(entries));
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
