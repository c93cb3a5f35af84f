/*
 * Action that, when performed, shuts down the shell of the application controller passed in.
 */
package nortania;

final class ExitAction extends BaseAction {
    private AppController controller;

    ExitAction(WelcomeWindow window, AppController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final void perform() {
        this.controller.getShell().shutdown();
    }
}
