/*
 * Builds a "Help" action that opens a popup menu of the Help commands at the mouse pointer each
 * time it runs. create sets up an AppMenuActions whose source returns null for every id, then
 * wraps it. perform looks each command up in that AppMenuActions by its id and gives each menu
 * item the command's name.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The welcome window's "Help" button: a popup menu with the Help menu's commands.
 */
final class ComparisonActions extends BaseAction {
	private static final ActionId[] HELP_IDS = {MainMenuActions.helpRegisterAction, MainMenuActions.checkNewVersionAction,
			MainMenuActions.checkLatestBuildAction, MainMenuActions.helpAboutAction};

	private final AppMenuActions menuActions;
	private final DialogOwner owner;
	private Menu helpMenu;

	private ComparisonActions(AppMenuActions menuActions, DialogOwner owner) {
		this.menuActions = menuActions;
		this.owner = owner;
	}

	static BaseAction create(@NotNull AppController controller, @NotNull DialogOwner owner) {
		AppMenuActions menuActions = new AppMenuActions(controller, owner, new ActionSource() {
			public BaseAction getAction(@NotNull ActionId id) {
				return null;
			}
		});
		// registers the titles of the Help commands
		menuActions.createHelpMenu();
		BaseAction action = new ComparisonActions(menuActions, owner);
		action.setName("Help");
		return action;
	}

	@Override
	protected final void perform() {
		Shell shell = this.owner.getShell();
		// Each run builds a new popup, so the previous one is disposed first; otherwise every
		// click would leave another menu on the shell.
		if (this.helpMenu != null) {
			this.helpMenu.dispose();
		}
		Menu menu = new Menu(shell, SWT.POP_UP);
		this.helpMenu = menu;
		for (int i = 0; i < HELP_IDS.length; i++) {
			final BaseAction action = this.menuActions.getAction(HELP_IDS[i]);
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(action.getName());
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					action.invoke();
				}
			});
		}
		// The popup opens where the mouse pointer is, not at the button's bounds.
		menu.setLocation(shell.getDisplay().getCursorLocation());
		menu.setVisible(true);
	}
}
