package nortania;

import java.io.File;
import java.util.List;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

/**
 * The paths given on the command line: two directories compare folders, two paths of which one is
 * a file compare files, three paths merge into the third.
 */
public final class CompareOptions {
	private File left;
	private File right;
	private File merge;

	void configureParser(OptionParser parser) {
		parser.nonOptions("[FILE]...");
	}

	void parse(OptionSet set) {
		List<?> paths = set.nonOptionArguments();
		this.left = paths.size() > 0 ? new File((String)paths.get(0)).getAbsoluteFile() : null;
		this.right = paths.size() > 1 ? new File((String)paths.get(1)).getAbsoluteFile() : null;
		this.merge = paths.size() > 2 ? new File((String)paths.get(2)).getAbsoluteFile() : null;
	}

	public final boolean isFolderCompare() {
		return this.right != null && this.merge == null && this.left.isDirectory() && this.right.isDirectory();
	}

	public final boolean isFileCompare() {
		return this.right != null && this.merge == null && !isFolderCompare();
	}

	public final boolean isMerge() {
		return this.merge != null;
	}

	public final File getLeft() {
		return this.left;
	}

	public final File getRight() {
		return this.right;
	}

	public final File getMerge() {
		return this.merge;
	}
}
