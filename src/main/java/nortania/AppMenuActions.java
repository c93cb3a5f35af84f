package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import com.miratra.app.gui.DialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * The application's menus: binds the File, Window and Help command ids to their actions. Ids it
 * does not bind (the window's own, such as Close Window) go to the window's action source.
 */
public final class AppMenuActions extends MainMenuActions implements ActionSource {
	private final ActionSource windowActions;
	private final Map actions = new HashMap();
	private final AppController controller;
	private final DialogOwner owner;
	private static final DialogSettings dialogs = new DialogSettings();

	public AppMenuActions(@NotNull final AppController controller, @NotNull final DialogOwner owner, @NotNull ActionSource windowActions) {
		this.windowActions = windowActions;
		this.controller = controller;
		this.owner = owner;
		this.actions.put(editPreferencesAction, new SettingsDialogOpener(new PageSettingsView(controller.getConfig(),
				(ConfigSettingsProvider)controller.getServiceRegistry(), owner, new PreferencesPage("Preferences", owner)), owner));
		bind(newFileCompareAction, new Runnable() {
			public void run() {
				CompareParams params = CompareParams.defaults();
				controller.compareFolders(null, params, null, params, owner, ProgressListener.NONE);
			}
		});
		Runnable welcome = new Runnable() {
			public void run() {
				// startSession would close an open welcome window, and that ends the program
				if (controller.progressDialog != null) {
					controller.progressDialog.getShell().setActive();
				} else {
					controller.startSession(null);
				}
			}
		};
		bind(newFileMergeAction, new Runnable() {
			public void run() {
				final ThreeWayMergeDialog dialog = new ThreeWayMergeDialog(controller.getConfig().getHistory(), owner);
				dialog.open(new SelectionHandler() {
					protected void onConfirm() {
						controller.mergeFiles(dialog.getLeftFile(), new CompareParams(dialog.getLeftEncoding()), dialog.getRightFile(), new CompareParams(dialog.getRightEncoding()), dialog.getBaseFile(), new CompareParams(dialog.getBaseEncoding()));
					}
				});
			}
		});
		bind(newDirectoryCompareAction, welcome);
		bind(exitAction, new Runnable() {
			public void run() {
				controller.getShell().shutdown();
			}
		});
		this.actions.put(helpRegisterAction, ProjectActions.create(controller.getSessionManager(), owner));
		bind(checkNewVersionAction, new Runnable() {
			public void run() {
				controller.getUpdateChecker().runManualCheck(controller.getConfig().getSettings().getProxyPassword(), owner);
			}
		});
		this.actions.put(checkLatestBuildAction, new ActionTask(controller.getUpdateChecker(), controller.getConfig().getSettings().getProxyPassword(), owner));
		bind(helpAboutAction, new Runnable() {
			public void run() {
				controller.getProjectManager().load(owner);
			}
		});
	}

	private void bind(ActionId id, final Runnable task) {
		this.actions.put(id, new BaseAction() {
			@Override
			protected void perform() {
				task.run();
			}
		});
	}

	/**
	 * The File menu: the three "New" items, a separator and Exit.
	 */
	public final MenuGroup createFileMenu() {
		MenuGroup fileMenu = new MenuGroup("File");
		addFileMenuItems(fileMenu);
		fileMenu.addSeparator();
		addExitMenuItem(fileMenu);
		return fileMenu;
	}

	/**
	 * Adds the Window menu (the window's own actions, Customize and Preferences) and the Help menu
	 * to a window's menu bar. The actions of the Window menu and of the menus the window built
	 * itself take their key strokes from mapping, which Customize edits.
	 */
	public final void addWindowMenu(@NotNull final Menu bar, @NotNull KeyStrokeMapping mapping) {
		ViewHandle handle = new ViewHandle(this.accelerators, this.controller.getRegistry(), mapping);
		List ownMenus = new ArrayList();
		MenuItem[] items = bar.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getMenu() != null) {
				ownMenus.add(addOwnMenu(items[i], handle));
			}
		}
		MenuGroup windowMenu = createWindowMenu();
		addWindowMenuItems(windowMenu);
		this.menuBar.addGroup(windowMenu);
		this.menuBar.addGroup(createHelpMenu());
		// confirmed bindings reach every window and are saved at once, as Preferences saves on OK
		this.actions.put(CustomizeAcceleratorsAction.customizeKey, new CustomizeAcceleratorsAction(mapping, this.menuBar, this.accelerators, dialogs, this.owner) {
			protected void execute() {
				AppMenuActions.this.controller.getRegistry().refreshAll();
				ConfigWriter.save(AppMenuActions.this.controller.getConfig(), AppMenuActions.this.owner);
			}
		});
		for (Iterator it = this.accelerators.getEntries().iterator(); it.hasNext(); ) {
			ActionId id = ((Accelerators.Entry)it.next()).getId();
			BaseAction action = handle.getAction(id) == null ? getAction(id) : null;
			if (action != null) {
				handle.addItem(id, action);
			}
		}
		handle.register();
		runAction(handle.getItems(), new MenuProvider() {
			public Menu getMenu() {
				return bar;
			}
		});
		// added once the Window menu is built, so that Customize lists their commands too
		for (Iterator it = ownMenus.iterator(); it.hasNext(); ) {
			this.menuBar.addGroup((MenuGroup)it.next());
		}
	}

	/**
	 * A menu that the window built itself: the actions of its items (ActionWidgets keeps each in
	 * its item's data) get a command id from their names, and the key stroke they were built with
	 * becomes the default.
	 */
	private MenuGroup addOwnMenu(@NotNull MenuItem menu, @NotNull ViewHandle handle) {
		MenuGroup group = new MenuGroup(menu.getText().replace("&", ""));
		MenuItem[] items = menu.getMenu().getItems();
		for (int i = 0; i < items.length; i++) {
			if (!(items[i].getData() instanceof BaseAction)) {
				continue;
			}
			BaseAction action = (BaseAction)items[i].getData();
			ActionId id = action.getId() != null ? action.getId() : ActionId.of(action.getName().replace("&", "").replace("...", "").trim().toLowerCase().replace(' ', '-'));
			KeyStroke key = action.getKeyStroke();
			Accelerators.Entry entry = this.accelerators.register(id, action.getName(), action.getToolTip() != null ? action.getToolTip() : "");
			if (key != null) {
				entry.setAccelerator(key.getNaturalKey(), key.getModifierKeys());
			}
			group.addAction(id);
			handle.addItem(id, action);
		}
		return group;
	}

	/**
	 * Ends a window's own File menu with the items of the File menu: the three "New" items, Close
	 * Window and Exit. Called before addWindowMenu, which lists them in Customize.
	 */
	public final void addFileMenu(@NotNull final Menu menu) {
		new MenuSection(this, false, null, new MenuProvider() {
			public Menu getMenu() {
				return menu;
			}
		}).accept(createFileMenu());
	}

	public final BaseAction getAction(@NotNull ActionId id) {
		BaseAction action = this.actions.containsKey(id) ? (BaseAction)this.actions.get(id) : this.windowActions.getAction(id);
		Accelerators.Entry entry = this.accelerators.get(id);
		if (action != null && entry != null) {
			action.setId(id);
			action.setName(entry.getTitle());
			action.setToolTip(entry.getDescription());
			action.setKeyStroke(entry.getKeyStroke());
		}
		return action;
	}
}
