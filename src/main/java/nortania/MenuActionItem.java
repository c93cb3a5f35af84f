/*
 * Menu element naming one action: a visit passes its ActionId to MenuNode.visitId, and the id is
 * saved and loaded under the key "action". The no-argument constructor leaves the action null
 * until readFrom sets it.
 */
package nortania;

final class MenuActionItem implements ItemVisitor {
	private ActionId action;

	public MenuActionItem() {
	}

	public MenuActionItem(ActionId action) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.action = action;
	}

	/**
	 * @see nortania.ItemVisitor#visit(nortania.MenuNode)
	 */
	public final void visit(MenuNode menuNode) {
		if (menuNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		menuNode.visitId(action);
	}

	@Override
	public final String toString() {
		// Throws NullPointerException if the action was never set by the other constructor or by
		// readFrom.
		return new StringBuilder("action ").append(action.toString()).toString();
	}

	public final void writeTo(SettingsWriter settingsWriter) {
		if (settingsWriter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		action.write("action", settingsWriter);		
	}
	
	public final void readFrom(SettingsReader store) throws SettingsParseException {
		if (store == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		action = ActionId.read("action", store);
	}

}
