package nortania;

import java.io.File;

/**
 * The state of a merge request: the three files, the fields that show them, and the host that
 * runs the merge task.
 */
final class MergeDialog
{
	static boolean enabled = true;

	Value leftFile;
	Value rightFile;
	Value mergeFile;
	LicenseFileField leftField;
	LicenseFileField rightField;
	LicenseFileField mergeField;
	ActionHost executor;
	Object task;

	/**
	 * Shows the value in the field, if the dialog has that field.
	 */
	static void bindValue (MergeDialog dialog, LicenseFileField field, Value value)
	{
		if (field != null)
		{
			field.setFile (value.getValue ());
		}
	}

	/**
	 * One file of the request; null while not chosen.
	 */
	static final class Value
	{
		private final File file;

		Value (File file)
		{
			this.file = file;
		}

		File getValue ()
		{
			return this.file;
		}
	}
}
