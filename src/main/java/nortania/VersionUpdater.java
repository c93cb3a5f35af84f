/*
 * On each choice event, copies the source's modification count into the tracker, so a later attach
 * with no edit in between finds it unchanged.
 */
package nortania;

final class VersionUpdater implements ChoiceListener {
	private DiffViewBase source;
	private VersionTracker tracker;

	VersionUpdater(final VersionTracker tracker, final DiffPanel view, final DiffViewBase source) {
		this.tracker = tracker;
		this.source = source;
	}

	@Override
	public final void handle(final ChoiceSet event) {
		tracker.version = source.getModificationCount();
	}
}
