/*
 * Runs the action chosen on the command line once the controller exists. The checks run in order
 * and the first match wins. A folder compare syncs the two paths. File compare and merge use one
 * default CompareParams for every side. Otherwise a welcome session starts.
 */
package nortania;

final class CompareLauncher implements Runnable {
	private NortaNiaMain main;
	private AppController controller;

	CompareLauncher(NortaNiaMain main, AppController controller) {
		this.main = main;
		this.controller = controller;
	}

	public final void run() {
		CompareParams params = CompareParams.defaults();
		if (main.options.isFolderCompare()) {
			controller.syncFiles(main.options.getLeft(), main.options.getRight());
		} else if (main.options.isFileCompare()) {
			controller.compareFolders(main.options.getLeft(), params, main.options.getRight(), params, null, ProgressListener.NONE);
		} else if (main.options.isMerge()) {
			controller.mergeFiles(main.options.getLeft(), params, main.options.getRight(), params, main.options.getMerge(), params);
		} else {
			controller.startSession(main.options);
		}

	}
}
