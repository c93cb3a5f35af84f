/*
 * Wraps a non-null stream in an InputStreamReader using the platform default charset;
 * DefaultComparisonPolicy uses it as its fallback factory.
 */
package nortania;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

final class InputStreamReaderFactory implements ReaderFactory {

  public final Reader createReader(InputStream inputStream) {
    if (inputStream == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    else
      return new InputStreamReader(inputStream);
  }
}
