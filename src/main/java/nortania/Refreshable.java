package nortania;

/**
 * Single refresh callback; ViewStateToggle implements it to resync its selected state.
 */
public interface Refreshable {
	void refresh();
}
