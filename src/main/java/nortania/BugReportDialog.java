package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

/**
 * Tells of an internal error: where the bug report zip was written and whom to send it to, with
 * any further details. Nothing is uploaded.
 */
final class BugReportDialog
	extends MessageDialog
{
	BugReportDialog(String subject, String product, String version, File zipFile, String recipient, String detailsA, String detailsB, String detailsC, DialogOwner owner)
	{
		super(MessageDialog.ERROR, subject, "An internal error has occurred in " + product + " " + version + ".",
			"Please send the bug report\n" + zipFile + "\nto " + recipient + " and describe what you were doing."
				+ join(detailsA) + join(detailsB) + join(detailsC), owner);
	}

	private static String join(String details)
	{
		return details != null ? "\n\n" + details : "";
	}

	@Override
	protected final Button createButton(@NotNull ButtonBarBuilder buttonBar, @NotNull MnemonicAssigner mnemonicAssigner)
	{
		return createButtonFor(DialogStrings.getClose(), -1, ButtonKind.cancel, buttonBar, mnemonicAssigner);
	}
}
