package nortania;

/**
 * What the welcome window asks of the licence state.
 */
public interface FileSystemAccess {
	/**
	 * The licence state; its isEnabled tells whether registering a licence is offered.
	 */
	UpdateSource getOptions();
}
