/*
 * Menu element holding a text id: a visit passes the id to MenuNode.visitText, and the id is saved
 * and loaded under the key "id".
 */
package nortania;

final class MenuIdItem implements ItemVisitor {
	private String id;

	public MenuIdItem() {
	}

	public MenuIdItem(String id) {
		this.id = id;
	}

	/**
	 * 
	 * @see nortania.ItemVisitor#visit(nortania.MenuNode)
	 */
	public final void visit(MenuNode menuNode) {
		if (menuNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// An item made with the no-argument constructor and never read passes null here, which
		// MenuCleaner.visitText rejects.
		menuNode.visitText(id);
	}

	@Override
	public final String toString() {
		return new StringBuilder("id ").append(id).toString();
	}

	public final void writeTo(SettingsWriter settingsWriter) {
		if (settingsWriter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		settingsWriter.writeString("id", id);		
	}
	
	public final void readFrom(SettingsReader store) throws SettingsParseException {
		if (store == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		id = store.readString("id", id);		
	}
}
