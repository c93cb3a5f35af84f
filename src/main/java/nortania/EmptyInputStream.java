/*
 * An input stream with no content: every read reports end of stream at once.
 */
package nortania;

import java.io.InputStream;

public final class EmptyInputStream extends InputStream {

  static {
    new EmptyInputStream();
  }

  public int read() {
    return -1;
  }
}
