package nortania;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * One window's actions by command id. register gives each action the title and key stroke that
 * the accelerators define (the user's key binding first) and keeps them current through the view
 * registry.
 */
public final class ViewHandle implements ActionSource {
	private final Accelerators accelerators;
	private final ViewRegistry registry;
	private final KeyStrokeMapping mapping;
	private final Map actions = new LinkedHashMap();

	public ViewHandle(@NotNull Accelerators accelerators, @NotNull ViewRegistry registry, @NotNull KeyStrokeMapping mapping) {
		this.accelerators = accelerators;
		this.registry = registry;
		this.mapping = mapping;
	}

	public final void addItem(@NotNull ActionId id, @NotNull BaseAction action) {
		this.actions.put(id, action);
	}

	public final void register() {
		refresh();
		this.registry.register(this);
	}

	final void refresh() {
		for (Iterator it = this.actions.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			this.accelerators.apply((ActionId)entry.getKey(), (BaseAction)entry.getValue(), this.mapping);
		}
	}

	@NotNull
	public final ActionSource getItems() {
		return this;
	}

	public final BaseAction getAction(@NotNull ActionId id) {
		return (BaseAction)this.actions.get(id);
	}
}
