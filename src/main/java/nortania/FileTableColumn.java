package nortania;

import java.util.Date;

import org.eclipse.swt.graphics.Image;

/**
 * A column of the folder compare's file table: name, status, type, changed lines, the two times
 * (the newer one marked with "*") or the size.
 */
final class FileTableColumn extends SortableColumn
{
	static final int NAME = 0;
	static final int STATUS = 1;
	static final int TYPE = 2;
	static final int CHANGES = 3;
	static final int LEFT_TIME = 4;
	static final int RIGHT_TIME = 5;
	static final int SIZE = 6;
	private static final String[] NAMES = {"Name", "Status", "Type", "Changes", "Left Time", "Right Time", "Size"};

	private final int kind;

	/**
	 * All columns in their default order; the two times in the stored date and time formats.
	 */
	static SortableColumn[] createAll(DateFormatSettings dateFormat)
	{
		SortableColumn[] columns = new SortableColumn[NAMES.length];
		for (int i = 0; i < columns.length; i++)
		{
			columns[i] = i == LEFT_TIME || i == RIGHT_TIME ? new TimeColumn(i == LEFT_TIME, dateFormat) : new FileTableColumn(i);
		}
		return columns;
	}

	private FileTableColumn(int kind)
	{
		super(NAMES[kind]);
		this.kind = kind;
	}

	@Override
	public final String getText(Object element)
	{
		FileComparison2 file = (FileComparison2)element;
		switch (kind)
		{
		case NAME:
			return file.getRelativePath();
		case STATUS:
			return file.getStatus() != null ? file.getStatus().toString() : "";
		case TYPE:
			return file.getContentType().toString();
		case CHANGES:
			return formatChanges(file.getChanges(), file.isForced());
		default:
			return String.valueOf(file.getSizeProduct());
		}
	}

	@Override
	protected final Image getImage(Object element)
	{
		FileComparison2 file = (FileComparison2)element;
		if (kind == NAME)
		{
			FileStatus status = file.getStatus();
			return status == FileStatus.onlyLeft ? DiffIcons.onlyLeftIcon : status == FileStatus.onlyRight ? DiffIcons.onlyRightIcon : status == FileStatus.modified ? DiffIcons.modifiedIcon : DiffIcons.unchangedIcon;
		}
		if (kind == TYPE)
		{
			ContentType type = file.getContentType();
			return type == ContentType.binary ? DiffIcons.binaryIcon : type == ContentType.none ? DiffIcons.noneIcon : DiffIcons.textIcon;
		}
		return null;
	}

	/**
	 * For example 2 inserted, 1 deleted and 3 changed lines give "+2 -1 ~3"; a pair that differs
	 * only in its line endings gives "EOL".
	 */
	static String formatChanges(ChangeCounts changes, boolean forced)
	{
		if (changes == null)
		{
			return forced ? "EOL" : "";
		}
		return "+" + changes.getInserted() + " -" + changes.getDeleted() + " ~" + changes.getChanged();
	}

	/**
	 * The left or the right time, the newer one marked with "*".
	 */
	private static final class TimeColumn extends DateFormatterBase
	{
		private final boolean left;

		TimeColumn(boolean left, DateFormatSettings dateFormat)
		{
			super(NAMES[left ? LEFT_TIME : RIGHT_TIME], dateFormat);
			this.left = left;
		}

		@Override
		public final String getText(Object element)
		{
			FileComparison2 file = (FileComparison2)element;
			Long time = left ? file.getLeftTime() : file.getRightTime();
			if (time == null)
			{
				return "";
			}
			Date date = new Date(time.longValue());
			String text = formatDate(date) + " " + formatTime(date);
			return (left ? FileComparison2.isLeftNewer(file) : FileComparison2.isRightNewer(file)) ? text + " *" : text;
		}
	}
}
