/*
 * Gathers each line passed to appendLine while readLines runs, adding a newline when the flag is
 * set. Each readLines call starts a fresh shared list and returns an ArrayList copy of it.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LineCollector extends LineReaderBase {
  private List lines;

  protected final void appendLine(@NotNull StringBuffer lineBuffer, boolean newLine) {
	if (newLine) {
	  lineBuffer.append('\n');
	}
	lines.add(lineBuffer.toString());
  }

  public List readLines(@NotNull Reader source, @NotNull ReadContext context) throws IOException {
    lines = new LinkedList();
    readAll(new BufferedReader(source), context);
    return new ArrayList(lines);
  }
}
