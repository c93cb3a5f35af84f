/*
 * Wraps a stream and counts the bytes actually delivered by read and skip; getByteCount reports
 * the total.
 */
package nortania;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream {
  private long byteCount;

  public CountingInputStream(InputStream in) {
    super(in);
  }

  public int read() throws IOException {
    int res = super.read();
    // A result of -1 marks end of stream and is not counted.
    if (res != -1) {
      byteCount++;
    }
    return res;
  }

  /**
   * FilterInputStream.read(byte[]) delegates to this method, so whole-array reads are counted here
   * as well.
   */
  public int read(byte[] b, int off, int len) throws IOException {
    int res = super.read(b, off, len);
    if (res != -1) {
      byteCount += res;
    }
    return res;
  }

  public long skip(long n) throws IOException {
    long res = super.skip(n);
    // Adds the count that skip reports, which may be less than n.
    byteCount += res;
    return res;
  }

  public long getByteCount() {
    return byteCount;
  }
}
