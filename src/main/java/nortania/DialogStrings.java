/*
 * Supplies localized dialog and editor texts from the "Bundle" message bundle next to this class,
 * with some labels adjusted on macOS. Most texts are plain key lookups. Some texts are formatted
 * with a file name, field name or range bounds. withEllipsis and withEllipsisSpaced build
 * "..."-style labels.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class DialogStrings
{
    private static final MessageBundle bundle = new MessageBundle(DialogStrings.class, "Bundle");

    /**
     * These are looked up once, when the class loads, and served from these fields; the getters
     * further down that call bundle.getString look their key up again on every call.
     */
    private static final String okText = bundle.getString("dlg.ok");
    private static final String cancelText = bundle.getString("dlg.cancel");
    private static final String applyText = bundle.getString("dlg.apply");
    private static final String closeText = bundle.getString("dlg.close");
    private static final String yesText = bundle.getString("dlg.yes");
    private static final String yesAllText = bundle.getString("dlg.all");
    private static final String noText = bundle.getString("dlg.no");
    private static final String noneText = bundle.getString("dlg.none");
    private static final String selectText = bundle.getString("dlg.select");
    private static final String finishText = bundle.getString("dlg.finish");
    private static final String backText = bundle.getString("dlg.back");
    private static final String nextText = bundle.getString("dlg.next");
    private static final String forwardText = bundle.getString("dlg.forward");
    private static final String computerText = bundle.getString("dlg.computer");

	/**
	 * On macOS this is the single ellipsis character, elsewhere three dots; MenuItemElement strips
	 * exactly this suffix from formatted names.
	 */
	public static final String ellipsis = Platform2.isMac() ? "\u2026" : "...";

	/**
	 * Same as ellipsis, but with a leading space.
	 */
	private static final String ellipsisSpaced = Platform2.isMac() ? " \u2026" : " ...";

	public static String getOk()
	{
		return okText;
	}

	// -----------------------------------------------------------------------

	public static String getCancel()
	{
		return cancelText;
	}

	// -----------------------------------------------------------------------

	public static String getClose()
	{
		return closeText;
	}

	// -----------------------------------------------------------------------

	private static String backLabel()
	{
		// On macOS a fixed English label is used instead of the bundle text.
		return Platform2.isMac() ? "Go Back" : backText;
	}

	public static String getBack()
	{
		// Off macOS an arrow is prefixed: a bundle text of "Back" gives "< Back"; on macOS the
		// result is just "Go Back".
		return Platform2.isMac() ? backLabel() : ("< " + backLabel());
	}

	// -----------------------------------------------------------------------

	private static String nextLabel()
	{
		return Platform2.isMac() ? "Continue" : nextText;
	}

	public static String getNext()
	{
		// Mirrors getBack: "Next" gives "Next >" off macOS, and "Continue" is used on macOS.
		return Platform2.isMac() ? nextLabel() : (nextLabel() + " >");
	}

	public static String getFinish()
	{
		return finishText;
	}

	public static String getInputValidation()
	{
		return bundle.getString("dlg.inputValidation");
	}

	public static String getDirectoryChooserTitle()
	{
		return bundle.getString("dlg.directoryChooser.title");
	}

	public static String getOpenFileTitle()
	{
		return bundle.getString("dlg.fileChooser.openFile.title");
	}

	@NotNull
	public static String getSaveFileTitle()
	{
		return bundle.getString("dlg.fileChooser.saveFile.title");
	}

	public static String getSelectFileTitle()
	{
		return bundle.getString("dlg.fileChooser.selectFile.title");
	}

	public static String getDirectorySpecified()
	{
		return bundle.getString("dlg.fileChooser.msgSave.directorySpecified");
	}

	public static String getDirectorySpecifiedInfo()
	{
		return bundle.getString("dlg.fileChooser.msgSave.directorySpecified.info");
	}

	public static String getCreateDirectoryMessage(File dir)
	{
		final String dirName = displayNameOf(dir);
		// The directory is shown through displayNameOf, so a long path shrinks to its last name
		// element.
		return bundle.format("dlg.fileChooser.msgSave.createDirectory", dirName);
	}

	public static String getCreateDirectoryInfo()
	{
		return bundle.getString("dlg.fileChooser.msgSave.createDirectory.info");
	}

	public static String getCreateButton()
	{
		return bundle.getString("dlg.fileChooser.msgSave.btnCreate");
	}

	public static String getCouldNotCreateDirectoryMessage(File dir)
	{
		final String dirName = displayNameOf(dir);
		return bundle.format("dlg.fileChooser.msgSave.couldNotCreateDirectory", dirName);
	}

	public static String getCouldNotCreateDirectoryInfo()
	{
		return bundle.getString("dlg.fileChooser.msgSave.couldNotCreateDirectory.info");
	}

	public static String getValueOutOfRange(String rangeName, String min, String max)
	{
		// Fills the range name and both bounds, already formatted as strings, into one message.
		return bundle.formatWithThreeArgs("editor.msg.valueOutOfRangeWithBounds", rangeName, min, max);
	}

	public static String getTextEmptyMessage(String fieldName)
	{
		return bundle.format("editor.textEditor.msg.textEmpty", fieldName);
	}

	public static String getInvalidValueMessage(String fieldName)
	{
		return bundle.format("editor.textEditor.msg.invalidValue", fieldName);
	}

	public static String getAddLabel()
	{
		// The add and edit labels get an ellipsis, while the delete label does not.
		return withEllipsis(bundle.getString("tableInputManager.add"));
	}

	public static String getDeleteLabel()
	{
		return bundle.getString("tableInputManager.delete");
	}

	public static String getEditLabel()
	{
		return withEllipsis(bundle.getString("tableInputManager.edit"));
	}

	public static String getWizardSteps()
	{
		return bundle.getString("wizard.steps");
	}

	public static String withEllipsis(String text)
	{
		return text.trim() + ellipsis;
	}

	public static String withEllipsisSpaced(String text)
	{
		return text.trim() + ellipsisSpaced;
	}

	public static String getSavePatternLabel()
	{
		return bundle.getString("findObject.savePattern");
	}

	public static String getSavePatternTooltip()
	{
		return bundle.getString("findObject.savePattern.toolTip");
	}

	public static String getRemovePatternLabel()
	{
		return bundle.getString("findObject.removePattern");
	}

	public static String getChooseLabel()
	{
		// Built from a fixed English word rather than a bundle key.
		return withEllipsis("Choose");
	}

	public static String getMakeDefaultLabel()
	{
		return bundle.getString("dlg.makeDefault");
	}

	public static String getRemovePatternTooltip()
	{
		return bundle.getString("findObject.removePattern.toolTip");
	}

	public static String getProxyDialogTitle()
	{
		return bundle.getString("proxyHost.dlgTitle");
	}

	public static String getNoProxyLabel()
	{
		return bundle.getString("proxyHost.noProxy");
	}

	public static String getAutoDetectLabel()
	{
		return bundle.getString("proxyHost.autoDetect");
	}

	public static String getFollowingProxyLabel()
	{
		return bundle.getString("proxyHost.followingProxy");
	}

	public static String getProxyHostLabel()
	{
		return bundle.getString("proxyHost.host");
	}

	public static String getProxyPortLabel()
	{
		return bundle.getString("proxyHost.port");
	}

	public static String getProxyAuthLabel()
	{
		return bundle.getString("proxyHost.proxyRequiresAuthentication");
	}

	public static String getProxyUsernameLabel()
	{
		return bundle.getString("proxyHost.username");
	}

	public static String getProxyPasswordLabel()
	{
		return bundle.getString("proxyHost.password");
	}

	public static String getPasswordSavedWarning(String insecureSaveMode)
	{
		// The given save-mode text is filled into the plain-text password warning.
		return bundle.format("proxyHost.warning_passwordSavedAsPlainText",
				insecureSaveMode);
	}

	public static String getInvalidHostWarning()
	{
		return bundle.getString("proxyHost.warning_invalidHost");
	}

	public static String getEmptyUsernameWarning()
	{
		return bundle.getString("proxyHost.warning_emptyUsername");
	}

	public static String getConnectionFailedTitle()
	{
		return bundle.getString("proxyHost.connectionFailedTitle");
	}

	public static String getRetryLabel()
	{
		return bundle.getString("proxyHost.retry");
	}

	// -----------------------------------------------------------------------

	private DialogStrings()
	{
	}

	// -----------------------------------------------------------------------

	private static String displayNameOf(File f)
	{
		// The absolute path is used as it is when it is at most 20 characters long or when the
		// name is empty: "/srv/data/reports/archive" has 25 characters and gives "archive", while
		// "/tmp/a" stays "/tmp/a".
		final String path = f.getAbsolutePath();
		final String name = f.getName();

		// long paths are shortened to the plain name, if there is one
		return name.length() > 0 && path.length() > 20 ? name : path;
	}

}
