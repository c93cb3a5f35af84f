/*
 * Carries no data; an instance is handed to DragSourceSetup, which keeps it.
 */
package nortania;

public class DragState {
	DragState() {
	}
}
