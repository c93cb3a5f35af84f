/*
 * Supplier yielding a new RelativeDateFormatter on each create call.
 */
package nortania;

final class ServicesFactory implements Supplier {
	ServicesFactory(AppController controller) {
	}

	public final Object create() {
		return new RelativeDateFormatter();
	}
}
