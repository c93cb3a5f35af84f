/*
 * Wraps a byte array as a content source that yields a fresh stream on each call. It also gathers
 * static file and stream helpers: temp directories wiped at shutdown, recursive deletion, copying,
 * text re-encoding, comparison, retried renames, listing and hashing. The copy helpers share
 * copyStream, filesEqual goes through streamsEqual, listFiles and listFilesToDepth build on
 * listNames, and deleteRecursively walks listFiles. In the copy helpers, failures to close a
 * stream are logged rather than thrown.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ByteArrayInputSource implements ContentSource {

  /**
   * Stored as given, not copied, so every stream from openStream reads this same array.
   */
  private final byte[] bytes;

  public ByteArrayInputSource(@NotNull byte[] bytes) {
    this.bytes = bytes;
  }

  public InputStream openStream() {
    // Each call starts a new stream at offset 0, so digest and similar readers can read the
    // content more than once.
    return new ByteArrayInputStream(bytes);
  }

  public static File createTempDirectory(String prefix, String suffix, @Nullable File directory) throws IOException {
    // A unique empty file is created and then replaced by a directory of the same name, which
    // reserves the name. The lock file's stream stays open and is handed, with the directory, to a
    // DirectoryWiper shutdown hook registered on each call.
    File tempFile = File.createTempFile(prefix, suffix, directory);
    tempFile.delete();
    tempFile.mkdirs();
    final File wiperLock = new File(tempFile, "__________lock_______");
    FileOutputStream fileOutputStream = new FileOutputStream(wiperLock);
    Runtime.getRuntime().addShutdownHook(new DirectoryWiper("TempDirectoryWiper - " + tempFile.getAbsolutePath(), fileOutputStream, tempFile));

    return tempFile;
  }

  /**
   * Returns false for null or a non-directory and deletes nothing; otherwise it empties the
   * directory and returns whether the directory itself was deleted.
   */
  public static boolean deleteRecursively(@Nullable File parent) {
	if (parent != null && parent.isDirectory()) {
	  for (File child : (List<File>) listFiles(parent)) {
		if (child.isDirectory()) {
		  try {
			// Don't follow symlinks!
			if (child.getCanonicalFile().getParentFile().equals(parent.getCanonicalFile())) {
			  deleteRecursively(child);
			} else {
			  LoggerFactory.getLogger("q.file.utils").warn("Skipping symlink " + child + " from recursive deletion.");
			  child.delete();
			}
		  } catch (IOException e) {
			// If the canonical path cannot be resolved, the child is logged and left in place, so
			// the final parent.delete() may then return false.
			LoggerFactory.getLogger("q.file.utils").warn(e.getMessage(), e);
		  }
		} else {
		  child.delete(); // if not a directory, kill it
		}
	  }
	  return parent.delete();
	} else {
	  return false;
	}
  }

  public static void deleteIfExists(File file) throws IOException {
	// Does nothing when the file is absent and throws only when it exists and delete returns
	// false.
	if (!file.exists()) {
	  return;
	} else {
	  if (file.delete()) {
	    return;
	  }
	}
	throw new IOException("Could not delete '" + file.getAbsolutePath() + "'.");
  }

  public static void createDirectories(File file) throws IOException {
	// File.mkdirs returns false when the directory already exists, so this also throws for an
	// existing directory.
	if (!file.mkdirs()) {
	  throw new IOException("Could not create directory '" + file + "'.");
	}
  }

  public static String stripTrailingSeparator(String str) {
	// Only one trailing separator is removed, so "a//" becomes "a/".
	if (str.endsWith(File.separator) || str.endsWith("/")) {
	  str = str.substring(0, str.length() - File.separator.length());
	}
	return str;
  }

  public static void copyStream(InputStream input, OutputStream output) throws IOException {
	try {
	  // Copies in 64 KiB chunks until read returns 0 or -1. Output is flushed even when the copy
	  // fails, but neither stream is closed here.
	  final byte[] buf = new byte[65536];
	  for (int read = input.read(buf); read > 0; read = input.read(buf)) {
	    output.write(buf, 0, read);
	  }
	}
	finally {
	  output.flush();
	}
  }

  public static void copyFile(File srcFile, File dstFile) throws IOException {
	// A directory destination receives a file named after the source, e.g. copying a/x.txt to
	// directory b writes b/x.txt.
	File outputFile = dstFile.isDirectory() ? new File(dstFile, srcFile.getName()) : dstFile;
	InputStream input = new FileInputStream(srcFile);
	try {
	  OutputStream output = new FileOutputStream(outputFile);
	  try {
	    copyStream(input, output);
	  }
	  finally {
	    try {
	      output.close();
	    } catch (IOException e) {
	      LoggerFactory.getLogger("q.io").error("Could not close output stream for " + outputFile, e);
	    }
	  }
	}
    finally {
	  try {
	    input.close();
	  } catch (IOException e) {
	    LoggerFactory.getLogger("q.io").error("Could not close input stream for " + srcFile, e);
	  }
	}
  }

  public static void copyUrlToFile(URL url, File file)
        throws IOException {
	// Streams are closed in the reverse order of opening. Close failures are only logged, so an
	// error from the copy itself still propagates.
	InputStream input = url.openStream();
	try {
	  FileOutputStream output = new FileOutputStream(file);
	  try {
	    copyStream(input, output);
	  }
	  finally {
	    try {
	      output.close();
	    } catch (IOException e) {
	      LoggerFactory.getLogger("q.io").error("Could not close output stream for " + file, e);
	    }
	  }
	}
	finally {
	  try {
	    input.close();
	  } catch (IOException e) {
	    LoggerFactory.getLogger("q.io").error("Could not close input stream for URL " + url, e);
	  }
	}
  }

  @SneakyThrows
  public static void copyTextFile(URL source, File target, String inputEncoding, String outputEncoding, LineSeparator separator) {
		InputStream input = source.openStream();
		try {
		  BufferedReader inputReader = new BufferedReader(new InputStreamReader(input, inputEncoding));
		  BufferedWriter outputWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), outputEncoding));
		  try {
			// readLine drops line terminators, and separator is written only between lines, so a
			// three-line source gets two separators and none after the last line. @SneakyThrows
			// lets checked I/O exceptions escape without a throws clause.
			boolean firstLine = true;
			for (String line = inputReader.readLine(); line != null; line = inputReader.readLine()) {
			  if (!firstLine) {
			    separator.write(outputWriter);
			  }

			  outputWriter.write(line);
			  firstLine = false;
			}
		  }
		  finally {
		    try {
		      outputWriter.close();
		    } catch (IOException e) {
		      LoggerFactory.getLogger("q.io").error("Could not close output stream for " + target, e);
		    }
		  }
		}
		finally {
		  try {
		    input.close();
		  } catch (IOException e) {
		    LoggerFactory.getLogger("q.io").error("Could not close input stream for URL " + source, e);
		  }
		}
  }

  public static boolean filesEqual(File file1, File file2) throws IOException {
	// Both streams are closed whatever the comparison returns or throws.
	FileInputStream inputStream1 = new FileInputStream(file1);
	try {
	  FileInputStream inputStream2 = new FileInputStream(file2);
	  try {
	    return streamsEqual(inputStream1, inputStream2);
	  }
	  finally {
	    inputStream2.close();
	  }
	}
	finally {
	  inputStream1.close();
	}
  }

  public static void renameWithRetry(File srcFile, File dstFile) throws IOException {
	// Makes up to 100 attempts, sleeping 2, 4, 8, 16, 32, 64 and then 128 ms between them; the
	// wait stays at 128 ms from then on.
	int retryInterval = 2;
	for (int retryCount = 0; retryCount < 100; ++retryCount) {
	  if (srcFile.renameTo(dstFile)) {
	    return;
	  }
	  // From the eleventh failed attempt on, or on every attempt when the
	  // core.file.alwaysUseRenameFallback constant is set, it also tries copying and then deleting
	  // the source. If that fallback fails, it is logged and the loop continues.
	  if (retryCount >= 10 || Constants.getBoolean("core.file.alwaysUseRenameFallback", false)) {
	    LoggerFactory.getLogger("q.file.utils").warn("Rename fallback: copying " + srcFile + " to " + dstFile + ".");
		try {
		  copyFile(srcFile, dstFile);
		  deleteIfExists(srcFile);
		  return;
		}
		catch (IOException e) {
		  LoggerFactory.getLogger("q.file.utils").error("Rename fallback failed: " + e.getMessage());
		}
	  }
	  LoggerFactory.getLogger("q.file.utils").error("Renaming of " + srcFile + " to " + dstFile + " failed, going to retry.");
	  try {
	    Thread.sleep(retryInterval);
	  } catch (InterruptedException e) {
		// not a problem
	  }
	  if (retryInterval < 128) {
	    retryInterval *= 2; // exponential backoff
	  }
	}
	// Reached after 100 failures; the message records whether each path exists and is writable.
	throw new IOException("Could not rename '" + srcFile + "' to '" + dstFile + "'" + ";" + "src.exists=" + srcFile.exists() + ";" + "dst.exists=" + dstFile.exists() + ";" + "src.canWrite=" + srcFile.canWrite() + ";" + "dst.canWrite=" + dstFile.canWrite());
  }

  public static boolean renameToFreeName(File file, File basename, int length) {
	if (!basename.exists()) {
	  // If basename is free, only that one rename is tried. Otherwise it tries basename with 0 to
	  // 99 appended, e.g. log0, log1, and skips names that already exist.
	  return file.renameTo(basename);
	}
	for (int i = 0; i < 100; ++i) {
	  File newFile = new File(basename.getAbsolutePath() + i);
	  if (!newFile.exists()) {
	    if (file.renameTo(newFile)) {
	      return true;
	    }
	  }
	}
	return false;
  }

  @SneakyThrows
  public static void ensureDirectory(@NotNull File file) {
	// Parents are created first by recursion, so each mkdir has an existing parent. A regular file
	// anywhere on the path raises IOException through @SneakyThrows.
	if (file.isDirectory()) {
	  return;
	}
	if (file.isFile()) {
	  throw new IOException("Could not create directory '" + file.getAbsolutePath() + "' because there already exists a file with same name.");
	}

	File parent = file.getParentFile();
	if (parent != null) {
	  ensureDirectory(parent);
	}

	if (!file.mkdir()) {
	  throw new IOException("Could not create directory '" + file.getAbsolutePath() + "'.");
	}
  }

  public static Collection listNames(File parent) {
	String[] names = parent.list();
	// File.list returns null for a non-directory or on an I/O error, and that gives an empty list.
	// Names are normalized to NFC, so composed and decomposed forms of the same characters compare
	// equal.
	if (names == null) {
	  return Collections.emptyList();
	}
	Collection res = new ArrayList(names.length);
	for (String name : names) {
	  name = name == null ? null : Normalizer.normalize(name, Normalizer.Form.NFC);
	  res.add(name);
	}
	return res;
  }

  public static List listFiles(File parent) {
	Collection<String> names = listNames(parent);
	List res = new ArrayList(names.size());
	for (String name : names)
	{
	  // Children are built from parent.getPath(), so the results are relative whenever parent is.
	  res.add(new File(parent.getPath(), name));
	}
	return res;
  }
  public static List listFilesToDepth(@NotNull File parent, int maxDepth) {
		Assert2.assertTrue(maxDepth > 0);
		// After the decrement, maxDepth counts the levels still allowed below this one. With 1,
		// only direct children are listed; with 2, their children follow each directory entry.
		maxDepth--;
	    Collection<String> names;
		List res;
		names = listNames(parent);
		res = new ArrayList(names.size());
		for (String name : names)
		{
		  File file = new File(parent.getPath(), name);
		  res.add(file);
		  if (file.isDirectory() && maxDepth > 0) {
			  res.addAll(listFilesToDepth(file, maxDepth));
		  }
		}
		return res;
  }

  public static boolean isSameFile(File file1, File file2, Logger logger) {
    try {
      // Compares canonical paths, so links and ".." segments resolve to one file. On IOException
      // it logs and returns false.
      return file1.getAbsoluteFile().getCanonicalFile().equals(file2.getAbsoluteFile().getCanonicalFile());
    } catch (IOException e) {
	  logger.warn(e.getMessage() + "\nfile1=" + file1 + "\nfile2=" + file2, e);
    }
    return false;
  }

  @SneakyThrows
  public static byte[] digest(ContentSource input, String algorithm) {
    MessageDigest digest = MessageDigest.getInstance(algorithm);
    InputStream stream = input.openStream();
    try {
      byte[] buffer = new byte[65536];
      // Input with no bytes gives an empty array, not the algorithm's hash of empty input. The
      // loop stops at the first read that returns 0 or -1.
      boolean empty = true;
      for (int n; (n = stream.read(buffer)) > 0;) {
        digest.update(buffer, 0, n);
        if (n > 0) {
          empty = false;
        }
      }
      return empty ? new byte[0] : digest.digest();
    }
    finally {
      stream.close();
    }
  }

  public static boolean streamsEqual(InputStream inputStream1, InputStream inputStream2) throws IOException {
	BufferedInputStream bufferedInputStream1 = new BufferedInputStream(inputStream1);
	BufferedInputStream bufferedInputStream2 = new BufferedInputStream(inputStream2);
	// Compares byte by byte. If one stream ends first, its -1 differs from the other's real byte
	// and the result is false; if both end together, the result is true. The wrappers are not
	// closed, so the caller's streams stay open.
	while (true) {
	  int b1 = bufferedInputStream1.read();
	  int b2 = bufferedInputStream2.read();
	  if (b1 != b2) {
	    return false;
	  }
	  if (b1 == -1) {
	    return true;
	  }
	}
  }

  public static void closeQuietly(@Nullable Closeable closeable) {
    // Null is ignored and an IOException from close is swallowed; other exceptions still
    // propagate.
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    }
    catch (IOException e) {
      // ignore
    }
  }

  @Nullable
  public static File nearestDirectory(File pathElement) {
	// Walks up through the parents and returns the first path that is a directory, or null if
	// there is none, e.g. a/b/missing.txt gives a/b when a/b exists.
	do {
	  if (pathElement == null) {
	    return null;
	  }
	  if (pathElement.isDirectory()) {
	    return pathElement;
	  }
	} while ((pathElement = pathElement.getParentFile()) != null);
	return null;
  }
}
