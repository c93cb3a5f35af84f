/*
 * Condition over an ItemSelection that by default holds only once the selection is finished;
 * subclasses override accepts to add tests.
 */
package nortania;

public abstract class ItemSelectionFilter extends StateCondition
{
	protected ItemSelectionFilter(ItemSelection object)
	{
		super(object);
		if (object==null)
			throw new IllegalArgumentException("object");
	}

	@Override
	protected boolean matches(Object object)
	{
		return accepts((ItemSelection)object);
	}

	protected boolean accepts(ItemSelection object)
	{
		if (object==null)
			throw new IllegalArgumentException("object");
		return object.isFinished();
	}
}
