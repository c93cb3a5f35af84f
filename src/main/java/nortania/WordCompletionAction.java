/*
 * Ctrl+Space word completion for a StyledText. The word characters before the caret form a prefix,
 * and the text is scanned backward for words starting with it; the remainder of the nearest new
 * one is inserted and selected. Pressing again with that selection locates where the current
 * remainder came from and records every remainder passed on the way. It then moves on to the next
 * unseen one, continuing from the end of the text and then again before the caret.
 */
package nortania;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

final class WordCompletionAction extends VerifyKeyAction {

  public WordCompletionAction() {
  }

  @Override
  final boolean matchesKey() {
    // Always true, so the dispatcher skips completion in read-only text.
    return true;
  }

  @Override
  final void handle(StyledText textWidget, VerifyEvent event, CompletionState state) {
    boolean hasSelection;
    String prefix;
    boolean toggleDirection;
    Set seenWords;
    int candidateStart;
    if (textWidget == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    }
    if (event == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null");
    }
    if (state == null) {
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null");
    }
    // Ctrl+Space triggers the completion
    if (event.keyCode != SWT.SPACE || (event.stateMask & SWT.MODIFIER_MASK) != SWT.CTRL) {
      return;
    }
    Point selection;
    int selectionStart;
    int selectionEnd;
    selectionStart = (selection = textWidget
        .getSelection()).x;
    selectionEnd = selection.y;
    if (selectionStart == selectionEnd) {
      // With a bare caret inside a word, the characters after the caret become part of the range
      // to replace.
      selectionEnd = wordEnd(selectionEnd, textWidget);
    }
    hasSelection = selectionStart != selectionEnd;
    // Null when no word character precedes the caret, which ends the handling without consuming
    // the key.
    prefix = findWordStart(selectionStart, selectionStart, textWidget);
    if (prefix == null) {
      return;
    }
    seenWords = new HashSet();
    toggleDirection = false;
    candidateStart = selectionStart;
    processSelection: if (hasSelection) {
      String secondEnd;
      // The whole word ending at the selection end; dropping the prefix leaves the remainder
      // inserted by the previous press.
      secondEnd = findWordStart(selectionStart, selectionEnd, textWidget);
      if (secondEnd == null) {
        return;
      }
      String suffix = secondEnd.substring(prefix.length());
      int candidate;
      candidate = findWordBackward(
          suffix,
          prefix,
          0,
          selectionStart,
          textWidget,
          seenWords);
      if (candidate < 0) {
        // The current remainder was not found before the caret, so it is looked for after the
        // selection, searching from the end of the text down to the selection end.
        if ((candidate = findWordBackward(
            suffix,
            prefix,
            selectionEnd,
            textWidget.getCharCount() + prefix.length(),
            textWidget,
            seenWords)) < 0) {
          // Neither search found it, so the request is treated as fresh, though the selected text
          // is still what gets replaced.
          seenWords.clear();
          break processSelection;
        }
        toggleDirection = true;
      }
      candidateStart = candidate;
    }
    // Example: in "foo fob fo" with the caret at the end, the first press finds "fob" and inserts
    // and selects "b"; the next press records "b" as seen and inserts "o" from "foo".
    String word = findCandidate(prefix, ((!toggleDirection) ? (0)
        : (selectionEnd)), candidateStart, textWidget, seenWords);
    if (word == null) {
      if (!toggleDirection) {
        word = findCandidate(
            prefix,
            candidateStart,
            textWidget.getCharCount() + prefix.length(),
            textWidget,
            seenWords);
      } else {
        // All earlier remainders are allowed again here, so cycling restarts from the words before
        // the caret.
        word = findCandidate(
            prefix,
            0,
            selectionStart,
            textWidget,
            Collections.EMPTY_SET);
      }
      if (word == null) {
        return;
      }
    }
    textWidget.replaceTextRange(
        selectionStart,
        selectionEnd - selectionStart,
        word);
    textWidget.setSelection(selectionStart, selectionStart
        + word.length());
    // Consumes the key so no space is typed.
    event.doit = false;
  }

  /**
   * Returns the position of the nearest match at or above lowerBound whose remainder equals
   * suffix, or -1. Every remainder visited, including the matching one, goes into seenWords.
   */
  private int findWordBackward(
      String suffix,
      String prefix,
      int lowerBound,
      int upperBound,
      StyledText styledText, Set seenWords) {

    int hint = upperBound;
    for (;;) {

      // Find a prefix
      int position = findPrefixMatch(prefix, hint, styledText);
      if (position < lowerBound) {
        return -1;
      }
      Assert2.check(position >= prefix.length());

      // Extract the word
      String candidate = wordAt(position, styledText);

      // Add to the accumulated words
      seenWords.add(candidate);

      // Continue searching
      hint = position;

      // If matches the current suffix, stop
      if (IntCompare.equal(candidate, suffix)) {
        return position;
      }
    }
  }

  private String findCandidate(
      String prefix,
      int lowerBound,
      int upperBound,
      StyledText styledText, Set seenWords) {

    int hint = upperBound;
    for (;;) {

      // Find match
      int position = findPrefixMatch(prefix, hint, styledText);
      if (position < lowerBound) {
        return null;
      }

      // Generate the word candidate
      String word = wordAt(position, styledText);
      // Require that the candidate hasn't been seen before
      if (word.length() != 0 && !seenWords.contains(word)) {
        return word;
      }

      // Advance search
      hint = position;
    }
  }

  /**
   * An empty range gives the empty string (StyledText.getText refuses it).
   */
  private static String textAt(StyledText styledText, int position, int length) {
    return styledText.getTextRange(position, length);
  }

  /**
   * Walks backward from position over word characters. Returns null when position is 0 or less, or
   * when the word starts at or after upperBound; with upperBound equal to position, this means no
   * word character directly precedes it.
   */
  private String findWordStart(int upperBound, int position, StyledText styledText) {
    if (position <= 0) {
      return null;
    }
    int start = position;
    for (BackwardCharIterator it = new BackwardCharIterator(styledText, position); it
        .hasNext();) {
      char ch = it.next();
      if (isWordChar(ch)) {
        start--;
        continue;
      }
      break;
    }

    if (start >= upperBound) {
      return null;
    }
    return textAt(styledText, start, position - start);
  }

  private String wordAt(int position, StyledText styledText) {
    int end = wordEnd(position, styledText);
    return textAt(styledText, position, end - position);
  }

  private int wordEnd(int position, StyledText styledText) {
    int end = position;
    for (ForwardCharIterator it = ForwardCharIterator.create(styledText, position); it
        .hasNext();) {
      char ch = it.next();
      if (isWordChar(ch)) {
        end++;
        continue;
      }
      break;
    }

    return end;
  }

  /**
   * Case-folded ASCII letters, underscore and four further listed characters; digits do not count,
   * so "abc1" ends its word after "c".
   */
  private static boolean isWordChar(char ch) {
    char test = Character.toUpperCase(ch);
    if (test >= 'A' && test <= 'Z') {
      return true;
    }
    if (test == '_' || test == '\304' || test == '\326'
        || test == '\334' || test == '\337') {
      return true;
    }
    return false;
  }

  /**
   * Searches backward from upperBound minus the prefix length. Returns the position just after an
   * occurrence of prefix that is not preceded by a word character, or -1.
   */
  private int findPrefixMatch(String prefix, int upperBound, StyledText styledText) {
    Assert2.check(prefix.length() > 0);
    Assert2.check(upperBound >= prefix.length());
    int position = upperBound - prefix.length();
    char ch = prefix.charAt(prefix.length() - 1);
    BackwardCharIterator it = new BackwardCharIterator(styledText, position);
    for (int currentPosition = position; currentPosition >= prefix
        .length(); currentPosition--) {
      Assert2.check(it.hasNext());
      char test;
      if ((test = it.next()) == ch) {
        boolean match = true;
        BackwardCharIterator compare = it;
        for (int index = prefix.length() - 1; index-- > 0;) {
          Assert2.check(compare.hasNext());
          test = compare.next();
          if (test != prefix.charAt(index)) {
            match = false;
            break;
          }
        }

        if (match && compare.hasNext()) {
          test = compare.next();
          if (isWordChar(test)) {
            match = false;
          }
        }
        if (match) {
          return currentPosition;
        }
        it.setPosition(currentPosition - 1);
        continue;
      }
    }

    return -1;
  }
}
