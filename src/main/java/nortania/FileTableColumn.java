package nortania;

import java.text.SimpleDateFormat;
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
	 * All columns in their default order.
	 */
	static FileTableColumn[] createAll()
	{
		FileTableColumn[] columns = new FileTableColumn[NAMES.length];
		for (int i = 0; i < columns.length; i++)
		{
			columns[i] = new FileTableColumn(i);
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
		case LEFT_TIME:
			return formatTime(file.getLeftTime(), FileComparison2.isLeftNewer(file));
		case RIGHT_TIME:
			return formatTime(file.getRightTime(), FileComparison2.isRightNewer(file));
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

	private static String formatTime(Long time, boolean newer)
	{
		if (time == null)
		{
			return "";
		}
		String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time.longValue()));
		return newer ? text + " *" : text;
	}
}
