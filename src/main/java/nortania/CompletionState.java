/*
 * Boolean queries on text editing state, passed to each key action along with the key event.
 */
package nortania;

public interface CompletionState {

  public abstract boolean isCycling();

  public abstract boolean isNavigating();

  public abstract boolean hasSelection();

  public abstract boolean isAtWordStart();

  public abstract boolean canCompleteWord();

  public abstract boolean isCaseSensitive();

}
