/*
 * Carries an ActionContainer and an ActionMapper while ElementItems are applied, turning action
 * ids into actions added to the container and forwarding stretch flags.
 */
package nortania;

class ElementContext
{
	public void setStretched(boolean flag)
	{
		container.setStretched(flag);
	}

	public void addAction(ActionId id)
	{
		final BaseAction action = mapper.map(id);
		// Ids that the mapper cannot resolve are skipped silently.
		if (action == null)
			return;

		container.addAction(action);
	}

	// -----------------------------------------------------------------------

	ElementContext(
		ElementGroup actionElement,
		ActionContainer container,
		ActionMapper mapper)
	{
		this.container = container;
		this.mapper = mapper;
	}

	// -----------------------------------------------------------------------

	final ActionContainer container;
	final ActionMapper mapper;
}
