/*
 * Maps string ids to ResultCallback handlers and runs one on demand, giving it the menu obtained
 * from a MenuProvider. Execute with an unknown id throws MissingElementException.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Menu;

public class CommandHandlerRegistry {
	private final Map handlers;

	public CommandHandlerRegistry() {
		handlers = new HashMap();
	}

	public void execute(String id, MenuProvider menuManager) {
		ResultCallback entry = (ResultCallback) handlers.get(id);
		if (entry == null) {
			throw new MissingElementException(new StringBuilder("No handler registered for ").append(id).toString());
		} else {
			// getMenu is reached only after a handler was found, so an unknown id never makes a
			// lazy provider create its menu.
			Menu popupMenu = menuManager.getMenu();
			entry.onResult(popupMenu);
		}
	}
	
	public void register(String id, ResultCallback handler) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (handler == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		Assert2.isTrue(!handlers.containsKey(id));
		handlers.put(id, handler);
	}	

}
