/*
 * Base menu action that opens the accelerator customization dialog. perform builds a
 * CustomizeAcceleratorsPanel from the key mapping, menu registry, accelerator definitions and
 * owner, applies the stored dialog layout, and opens the panel with a CustomizeRunListener whose
 * confirmation calls back into execute. addMenuItem registers the action under customizeKey, and
 * create returns the concrete DefaultCustomizeAction, which calls refreshAll on confirmation.
 */
package nortania;

public abstract class CustomizeAcceleratorsAction extends BaseAction {

  private final KeyStrokeMapping menuModel;
  private final MenuRegistry actionSet;
  private final Accelerators commands;
  private final com.miratra.app.gui.DialogSettings dialogs;
  private final DialogOwner preferences;
  /**
   * Shared id that ties the menu entry added by addMenuItem to the accelerator definition under
   * the same key.
   */
  public static final ActionId customizeKey = ActionId.of("customize");

  /**
   * Called through CustomizeRunListener only after the dialog is confirmed.
   */
  protected abstract void execute();

  /**
   * All five arguments are required; each null is rejected with IllegalArgumentException before
   * any field is set.
   */
  protected CustomizeAcceleratorsAction(KeyStrokeMapping menuModel, MenuRegistry actionSet, Accelerators commands, com.miratra.app.gui.DialogSettings dialogs, DialogOwner preferences) {
    if (menuModel == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    if (actionSet == null)
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null");
    if (commands == null)
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null");
    if (dialogs == null)
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null");
    if (preferences == null)
      throw new IllegalArgumentException(
          "Argument 4 for @NotNull parameter must not be null");
    super();
    this.menuModel = menuModel;
    this.actionSet = actionSet;
    this.commands = commands;
    this.dialogs = dialogs;
    this.preferences = preferences;
  }

  @Override
  protected final void perform() {
    Dialog2 customizeAcceleratorsPanel;
    customizeAcceleratorsPanel = new CustomizeAcceleratorsPanel(
        menuModel,
        actionSet,
        commands,
        preferences);
    customizeAcceleratorsPanel
        .setDialogLayout(dialogs.getLayout("customize", 600));
    customizeAcceleratorsPanel
        .open(new CustomizeRunListener(this));
  }

  public static void addMenuItem(MenuGroup menuGroup, Accelerators commands) {
    if (menuGroup == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    if (commands == null)
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null");
    // The group entry and the definition must use the same id; define supplies the menu label,
    // built by DialogStrings.withEllipsis from "Customize", and a description.
    menuGroup.addAction(customizeKey);
    commands.define(
        customizeKey,
        DialogStrings.withEllipsis("Customize"),
        "Customize the accelerators.");
  }

  /**
   * Every argument must be non-null; viewRegistry is not kept by the base class and is passed only
   * to DefaultCustomizeAction.
   */
  public static BaseAction create(KeyStrokeMapping menuModel, MenuRegistry actionSet, Accelerators commands, ViewRegistry viewRegistry, com.miratra.app.gui.DialogSettings dialogs, DialogOwner preferences) {
    if (menuModel == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    if (actionSet == null)
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null");
    if (commands == null)
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null");
    if (viewRegistry == null)
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null");
    if (dialogs == null)
      throw new IllegalArgumentException(
          "Argument 4 for @NotNull parameter must not be null");
    if (preferences == null)
      throw new IllegalArgumentException(
          "Argument 5 for @NotNull parameter must not be null");
    return new DefaultCustomizeAction(
        menuModel,
        actionSet,
        commands,
        dialogs,
        preferences,
        viewRegistry);
  }
}
