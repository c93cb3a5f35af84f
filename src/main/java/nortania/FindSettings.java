/*
 * Holds the find/replace options (case sensitivity, direction, scope) and two histories, one of
 * search strings and one of replace strings, and persists all of them through a settings writer
 * and reader under fixed keys. The histories are exposed only as unmodifiable wrappers, and they
 * change only through the add methods or readFrom.
 */
package nortania;

import java.util.Collections;
import java.util.List;

/**
 * The settings of the find/replace function.
 */
public final class FindSettings implements Settings3 {
  private boolean caseSensitive;
  private boolean backward;
  private boolean entireScope;

  public final boolean getCaseSensitive() {
    return this.caseSensitive;
  }

  public final void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  public final boolean getBackward() {
    return this.backward;
  }

  public final void setBackward(boolean backward) {
    this.backward = backward;
  }

  public final boolean getEntireScope() {
    return this.entireScope;
  }

  public final void setEntireScope(boolean entireScope) {
    this.entireScope = entireScope;
  }

  /**
   * The returned list is wrapped by Collections.unmodifiableList, so callers cannot add to or
   * remove from it through this reference.
   */
  public final List getPreviousSearches() {
    return Collections.unmodifiableList(previousSearches.getItems());
  }

  public final List getPreviousReplaces() {
    return Collections.unmodifiableList(previousReplaces.getItems());
  }

  /**
   * maxCount goes straight to addRecent on each call; this class stores no limit of its own, so
   * each caller chooses the bound.
   */
  public final void addPreviousSearch(String text, int maxCount) {
    previousSearches.addRecent(text, maxCount);
  }

  public final void addPreviousReplace(String text, int maxCount) {
    previousReplaces.addRecent(text, maxCount);
  }

  /**
   * The key names written here must match the ones readFrom uses, or the saved values will not be
   * read back.
   */
  public final void writeTo(SettingsWriter writer) {
    if (writer == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      previousSearches.exportTo("previousSearches", writer);
      previousReplaces.exportTo("previousReplaces", writer);
      writer.writeBoolean("caseSensitive", this.caseSensitive);
      writer.writeBoolean("backward", this.backward);
      writer.writeBoolean("entireScope", this.entireScope);
    }
  }

  /**
   * Each boolean read passes the field's current value as the fallback argument. The histories are
   * imported before the flags, in the same order that writeTo uses.
   */
  public final void readFrom(SettingsReader reader) throws SettingsParseException {
    if (reader == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      previousSearches.importFrom("previousSearches", reader);
      previousReplaces.importFrom("previousReplaces", reader);
      this.caseSensitive = reader.readBoolean("caseSensitive", this.caseSensitive);
      this.backward = reader.readBoolean("backward", this.backward);
      this.entireScope = reader.readBoolean("entireScope", this.entireScope);
    }
  }
  /**
   * These fields are declared after the methods but are initialised during construction, so both
   * histories exist before any method can run.
   */
  private final RecentItems previousSearches = new RecentItems();
  private final RecentItems previousReplaces = new RecentItems();
}
