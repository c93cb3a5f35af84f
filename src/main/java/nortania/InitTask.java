/*
 * On confirmation, wraps itself in an UpdateCheckTask and passes that task to the executor of the
 * parent UpdateCheck; the context and the dialog owner are fixed at construction.
 */
package nortania;

final class InitTask extends SelectionHandler {
	final ProxyContext source;
	final DialogOwner listener;
	final UpdateCheck parent;

	InitTask(UpdateCheck parent, ProxyContext source, DialogOwner listener) {
		super();
		this.parent = parent;
		this.source = source;
		this.listener = listener;
	}

	@Override
	protected final void onConfirm() {
		this.parent.executor.execute(new UpdateCheckTask(this));
	}
}
