package nortania;

/**
 * An action that is enabled while its object meets the subclass's condition.
 */
public abstract class StateCondition extends BaseAction
{
	private final Object object;

	protected StateCondition(Object object)
	{
		this.object = object;
	}

	protected abstract boolean matches(Object object);

	@Override
	protected boolean computeEnabled()
	{
		return matches(object);
	}
}
