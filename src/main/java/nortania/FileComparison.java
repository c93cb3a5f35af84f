package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two sides of a file compare, read into lines. A binary side, or one larger than the size
 * limit, is not read and has no lines. Each read side keeps its FileContent, which saves the
 * lines back with the encoding, byte order mark and line separator it was read with.
 */
public final class FileComparison {
	private final FileContent left;
	private final FileContent right;
	private final boolean leftBinary;
	private final boolean rightBinary;
	private final List<String> leftLines;
	private final List<String> rightLines;

	private FileComparison(FileContent left, FileContent right, SizeLimit limit) throws IOException {
		this.left = left;
		this.right = right;
		leftBinary = left != null && isBinary(left, limit);
		rightBinary = right != null && isBinary(right, limit);
		leftLines = left != null && !leftBinary ? left.readLines() : Collections.<String>emptyList();
		rightLines = right != null && !rightBinary ? right.readLines() : Collections.<String>emptyList();
	}

	/**
	 * The contents are read with their own encodings, which the caller made from the params.
	 */
	@NotNull
	public static FileComparison compare(@NotNull CompareParams leftParams, @NotNull CompareParams rightParams, @Nullable FileContent left, @Nullable FileContent right, @NotNull SizeLimit limit, @Nullable DialogOwner owner) throws IOException {
		return new FileComparison(left, right, limit);
	}

	public final boolean isLeftPresent() {
		return left != null;
	}

	public final boolean isRightPresent() {
		return right != null;
	}

	public final boolean isLeftBinary() {
		return leftBinary;
	}

	public final boolean isRightBinary() {
		return rightBinary;
	}

	/**
	 * A new, changeable list on every call.
	 */
	@NotNull
	public final List<String> getLeftLines() {
		return new ArrayList<String>(leftLines);
	}

	@NotNull
	public final List<String> getRightLines() {
		return new ArrayList<String>(rightLines);
	}

	@Nullable
	public final FileContent getLeft() {
		return left;
	}

	@Nullable
	public final FileContent getRight() {
		return right;
	}

	private static boolean isBinary(FileContent content, SizeLimit limit) throws IOException {
		return !limit.allows(content.getFile().length()) || !content.isText();
	}
}
