/*
 * Builds readers and writers for byte streams, either from the supplied factories or, when
 * auto-detection is on, from an encoding the base class detects. On the write side it also puts
 * that encoding's byte order mark in front of the text. Both createWriter and createReader fall
 * back to the factories, and they throw IllegalStateException instead of returning null. The line
 * separator is stored and handed back unchanged.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BomEncodingHandler extends EncodingStreamBase implements Encoder {

  private final ReaderFactory readerFactory;
  private final WriterFactory writerFactory;
  private final LineSeparator separator;
  private final boolean autoDetect;

  public BomEncodingHandler(@NotNull ReaderFactory readerFactory, @NotNull WriterFactory writerFactory, LineSeparator separator, boolean autoDetect) {
	// The reader factory also goes to the base class, which createReader relies on in auto-detect
	// mode; separator may be null.
	super(readerFactory);
	this.readerFactory = readerFactory;
	this.writerFactory = writerFactory;
	this.separator = separator;
	this.autoDetect = autoDetect;
  }

  @NotNull
  public Writer createWriter(@NotNull OutputStream out) throws IOException {
	if (!autoDetect) {
	  Writer res = writerFactory.createWriter(out);
	  if (res != null) {
	    return res;
	  }
	}
	else {
	  // detectEncoding comes from the base class. If it returns null, or names an encoding the
	  // platform cannot build, no mark is written and the writer factory is used instead.
	  String encoding = detectEncoding();
	  if (encoding != null) {
	    try {
		  Writer res = new OutputStreamWriter(out, encoding);
		  // write the byte order mark matching the encoding
		  OutputStream bufferedOut = out;
	      // The mark bytes go straight to out before the new writer emits anything, so they come
	      // first in the stream: UTF-8 gets EF BB BF, UTF-16LE gets FF FE, UTF-16BE gets FE FF,
	      // and any other encoding gets no mark.
	      if (IntCompare.equal(encoding, "UTF-16LE")) {
	        bufferedOut.write(255);
	        bufferedOut.write(254);
	      }
	      else if (IntCompare.equal(encoding, "UTF-16BE")) {
	        bufferedOut.write(254);
	        bufferedOut.write(255);
	      }
	      else if (IntCompare.equal(encoding, "UTF-8")) {
	        bufferedOut.write(239);
	        bufferedOut.write(187);
	        bufferedOut.write(191);
	      }
	      return res;
	    }
	    catch (UnsupportedEncodingException e) {
	      // ignore and use fallback
	    }
	  }

	  Writer res = writerFactory.createWriter(out);
	  if (res != null) {
	    return res;
	  }
	}
	throw new IllegalStateException("@NotNull method must not return null");
  }

  @Nullable
  public LineSeparator getSeparator() {
    return this.separator;
  }

  @NotNull
  public Reader createReader(@NotNull InputStream in) throws IOException {
	if (!autoDetect) {
	  Reader res = readerFactory.createReader(in);
	  if (res != null) {
	    return res;
	  }
	}
	else {
	  Reader res = super.createReader(in);
	  if (res != null) {
	    return res;
	  }
	}
	throw new IllegalStateException("@NotNull method must not return null");
  }
}
