package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the actions of an ElementGroup in order, such as a tool bar.
 */
public interface ActionContainer
{
	void addAction(@NotNull BaseAction action);

	void setStretched(boolean stretched);
}
