package nortania;

/**
 * An action on the selection of a folder compare. It runs perform with its node and is enabled
 * while isEnabled says so; subclasses register it with the node, which calls refresh on changes.
 */
public abstract class DiffNodeAction extends BaseAction implements OptionListener
{
	private final DiffNode node;

	protected DiffNodeAction(DiffNode node)
	{
		if (node == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.node = node;
	}

	protected abstract void perform(Object node);

	protected abstract boolean isEnabled(Object node);

	@Override
	protected final void perform()
	{
		perform(node);
	}

	@Override
	protected final boolean computeEnabled()
	{
		return isEnabled(node);
	}

	@Override
	public final void refresh()
	{
		updateEnabled();
	}
}
