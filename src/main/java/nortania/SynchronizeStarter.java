/*
 * Confirm handler for the synchronize summary dialog that builds a DirectorySynchronizer from the
 * stored lists and settings and registers it with the factory registrar.
 */
package nortania;

final class SynchronizeStarter extends SelectionHandler
 {
	private FactoryRegistrar factoryRegistrar;
	private SyncList leftItems;
	private SyncList rightItems;
	private FileLockRegistry locks;
	private ChangeNotifier notifier;
	private boolean prune;
	private Checkpoint checkpoint;

	SynchronizeStarter(FactoryRegistrar factoryRegistrar, SyncList leftItems, SyncList rightItems, FileLockRegistry locks, ChangeNotifier notifier, boolean prune, Checkpoint checkpoint)
	 {
		this.factoryRegistrar = factoryRegistrar;
		this.leftItems = leftItems;
		this.rightItems = rightItems;
		this.locks = locks;
		this.notifier = notifier;
		this.prune = prune;
		this.checkpoint = checkpoint;
	 }

	@Override
	protected final void onConfirm()
	 {
		// Building the synchronizer copies nothing; DirectorySynchronizer does its work in
		// createCallback.
		this.factoryRegistrar.setFactory(new DirectorySynchronizer(this.leftItems, this.rightItems, this.locks, this.notifier, this.prune, this.checkpoint));
	 }
 }
