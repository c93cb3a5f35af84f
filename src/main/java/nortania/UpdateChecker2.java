/*
 * Runs an update check in the background. It builds a request URL that carries a manual or daily
 * flag, downloads and parses an XML document, and finds the product entry whose id matches the
 * product name. From that entry it extracts a single version entry, a single major entry and a
 * list of release infos. Results and failures are delivered by posting tasks with
 * UiThread.runLater, and a cancelled fetch ends the run silently. Malformed child entries are
 * logged and skipped, and duplicate version or major entries are treated as absent.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import com.miratra.app.gui.UiThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Checks the update URL for new versions of the product.
 */
final class UpdateChecker2 implements Runnable {

  /**
   * Arguments 4, 5 and 7 are null-checked. The final URL is built here, so a URL that cannot be
   * parsed fails in the constructor with WrappedException rather than later in run.
   */
  public UpdateChecker2(URL url, FileInfo productSource, boolean manual, Preferences progress, HttpProxySettings proxySettings, ProxyContext connectionSettings, String parameterName, UpdateCheckListener callback, DialogOwner requestContext) {
    if (proxySettings == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    } else if (connectionSettings == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    } else if (callback == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    } else {
      this.connectionSettings = connectionSettings;
      this.updateUrl = buildUrl(url, progress, manual, parameterName);
      this.productSource = productSource;
      this.proxySettings = proxySettings;
      this.progress = progress;
      this.requestContext = requestContext;
      this.callback = callback;
    }
  }

  /**
   * Runs the check off the GUI thread and hands every outcome back through UiThread.runLater. A
   * cancelled check reports nothing to the GUI.
   */
  public final void run() {
    // Checks that this is not the UI thread, since the fetch below blocks on network I/O.
    UiThread.assertNotUiThread();

    XmlDocument document;
    try {
      document = fetchDocument(this.updateUrl, GuiUtils.getAppId(), this.proxySettings, this.connectionSettings, this.requestContext);
    } catch (IOException ex) {
      log.warn(ex.getMessage(), ex);
      String message;
      // For an UnknownHostException the message is "Unknown host 'h'." built from the exception
      // text h. Otherwise the exception's message is used, or its class name when that message is
      // null.
      if (ex instanceof UnknownHostException) {
        message = "Unknown host '" + ex.getMessage() + "'.";
      } else if (ex.getMessage() != null) {
        message = ex.getMessage();
      } else {
        message = ex.getClass().getName();
      }

      // Posts the failure and returns, so product lookup runs only on a parsed document.
      UiThread.runLater(new UpdateCheckFailedTask(this, message));
      return;
    } catch (OperationCancelledException ex) {
      // Cancellation is only logged; no task is posted, so the callback receives nothing.
      log.info("Update-check cancelled.");
      return;
    }

    String productName = this.productSource.getName();
    XmlNode product = findProduct(document.getRoot(), productName);

    // A missing product posts ProductNotFoundTask. When the product is found, the version and
    // major values may still be null and the infos list may be empty.
    if (product == null) {
      log.info("No product information for '" + productName + "' found.");
      UiThread.runLater(new ProductNotFoundTask(this));
    } else {
      UpdateInfo version = getVersion(product);
      MajorVersion major = getMajor(product);
      List infos = getInfos(product);
      // setInterval(24) is called only when a product entry was found, never after a failure or
      // cancellation.
      this.progress.setInterval(24);
      UiThread.runLater(new VersionCheckTask(this, version, major, infos, productName));
    }
  }

  private static XmlDocument fetchDocument(URL url, String applicationId, HttpProxySettings proxySettings, ProxyContext connectionSettings, DialogOwner requestContext) throws IOException, OperationCancelledException {
    if (proxySettings == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else if (connectionSettings == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else {
      log.debug("Connecting to " + url);
      InputStream stream;
      // With a request context the stream is opened through openStream together with the
      // application id; without one a plain connection's input stream is used.
      if (requestContext != null) {
        stream = UrlConnections.openStream(applicationId, url, proxySettings, connectionSettings, requestContext);
      } else {
        stream = UrlConnections.openConnection(url, proxySettings, connectionSettings).getInputStream();
      }

      try {
        DefaultXmlTreeReader reader = new DefaultXmlTreeReader(stream);
        return reader.parse();
      } catch (XmlParseException ex) {
        // XML errors are rethrown as IOException that names only the protocol and host, so run
        // reports them like network failures.
        throw new IOException("Problem while reading from " + url.getProtocol() + "://" + url.getHost(), ex);
      } finally {
        // The stream is closed whether parsing succeeds or fails.
        stream.close();
      }
    }
  }

  /**
   * Scans the product children in order and returns the first whose id attribute IntCompare.equal
   * matches to productName. A product without an id raises an exception that is caught at once, so
   * that entry is skipped. Returns null when nothing matches.
   */
  private static XmlNode findProduct(XmlNode root, String productName) {
    for (XmlNode product : CommonUtils.getChildren(root, "product")) {
      String id;
      try {
        String attributeName = "id";
        id = product.getAttribute(attributeName);
        if (id == null) {
          throw new XmlParseException("Found no attribute with name '" + attributeName + "'.");
        }
      } catch (XmlParseException ex) {
        continue;
      }

      if (IntCompare.equal(productName, id)) {
        return product;
      }
    }

    return null;
  }

  /**
   * Collects every version child that parses. Exactly one yields that entry, while none, or two or
   * more, yield null, the latter with a warning. For example, one valid and one malformed version
   * gives the valid one, because the malformed entry is dropped before counting.
   */
  private static UpdateInfo getVersion(XmlNode product) {
    ArrayList versions = new ArrayList();

    for (XmlNode node : CommonUtils.getChildren(product, "version")) {
      UpdateInfo version = parseVersion(node);
      if (version != null) {
        versions.add(version);
      }
    }

    if (versions.size() >= 2) {
      log.warn("Multiple versions found.");
      return null;
    } else if (versions.isEmpty()) {
      return null;
    } else {
      return (UpdateInfo)versions.get(0);
    }
  }

  /**
   * Same rule as for versions: only a single parseable major entry is returned, and zero or
   * several give null.
   */
  private static MajorVersion getMajor(XmlNode product) {
    ArrayList majors = new ArrayList();

    for (XmlNode node : CommonUtils.getChildren(product, "major")) {
      MajorVersion major = parseMajor(node);
      if (major != null) {
        majors.add(major);
      }
    }

    if (majors.size() >= 2) {
      log.warn("Multiple majors found.");
      return null;
    } else if (majors.isEmpty()) {
      return null;
    } else {
      return (MajorVersion)majors.get(0);
    }
  }

  /**
   * Unlike versions and majors, any number of info entries is kept in document order, minus those
   * that fail to parse.
   */
  private static List getInfos(XmlNode product) {
    ArrayList infos = new ArrayList();

    for (XmlNode node : CommonUtils.getChildren(product, "info")) {
      ReleaseInfo info = parseInfo(node);
      if (info != null) {
        infos.add(info);
      }
    }

    return infos;
  }

  /**
   * Reads build, name and location as required children, and message, note and the update fields
   * as optional ones. A parse or URL error logs and returns null, so the caller drops this entry.
   */
  private static UpdateInfo parseVersion(XmlNode node) {
    Assert2.assertTrue(node.getName().equals("version"));

    try {
      int build = getChildInt(node, "build", true);
      XmlNode nameNode = Assert2.notNull(CommonUtils.getChild(node, "name", true));
      if (nameNode == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      }

      String name = nameNode.getText();
      URL location = getChildUrl(node, "location", true);
      String message = getChildText(node, "message", false);
      String note = getChildText(node, "note", false);
      URL updateUrl = getChildUrl(node, "update-url", false);
      int updateReq = getChildInt(node, "update-req", false);
      int updateDelay = getChildInt(node, "update-delay", false);
      ViewDescriptor updateDescriptor;
      // An update descriptor is created only when update-url is present. update-req and
      // update-delay then default to 0 when absent.
      if (updateUrl != null) {
        updateDescriptor = new ViewDescriptor(updateUrl, updateReq, updateDelay);
      } else {
        updateDescriptor = null;
      }

      return new UpdateInfo(build, name, location, message, note, updateDescriptor);
    } catch (XmlParseException ex) {
      log.error(ex.getMessage(), ex);
      return null;
    } catch (MalformedURLException ex) {
      log.error(ex.getMessage(), ex);
      return null;
    }
  }

  /**
   * Reads all five children as required. A missing child, a bad date or a bad URL drops the whole
   * entry with an error log.
   */
  private static ReleaseInfo parseInfo(XmlNode node) {
    Assert2.assertTrue(node.getName().equals("info"));

    String id;
    Date date;
    URL location;
    String message;
    String note;
    try {
      id = Assert2.notNull(getChildText(node, "id", true));
      date = Assert2.notNull(getChildDate(node, "date", true));
      location = Assert2.notNull(getChildUrl(node, "location", true));
      message = Assert2.notNull(getChildText(node, "message", true));
      note = Assert2.notNull(getChildText(node, "note", true));
    } catch (XmlParseException ex) {
      log.error(ex.getMessage(), ex);
      return null;
    } catch (ParseException ex) {
      log.error(ex.getMessage(), ex);
      return null;
    } catch (MalformedURLException ex) {
      log.error(ex.getMessage(), ex);
      return null;
    }

    return new ReleaseInfo(id, date, location, message, note);
  }

  /**
   * Asks for the same children as an info entry, except that a version text takes the place of the
   * id.
   */
  private static MajorVersion parseMajor(XmlNode node) {
    Assert2.assertTrue(node.getName().equals("major"));

    String version;
    Date date;
    URL location;
    String message;
    String note;
    try {
      version = getChildText(node, "version", true);
      date = getChildDate(node, "date", true);
      location = getChildUrl(node, "location", true);
      message = getChildText(node, "message", true);
      note = getChildText(node, "note", true);
    } catch (XmlParseException ex) {
      log.error(ex.getMessage(), ex);
      return null;
    } catch (ParseException ex) {
      log.error(ex.getMessage(), ex);
      return null;
    } catch (MalformedURLException ex) {
      log.error(ex.getMessage(), ex);
      return null;
    }

    return new MajorVersion(version, date, location, message, note);
  }

  /**
   * Returns null when getChild yields no child; otherwise the child's text.
   */
  private static String getChildText(XmlNode node, String childName, boolean required) throws XmlParseException {
    XmlNode child = CommonUtils.getChild(node, childName, required);
    return child != null ? child.getText() : null;
  }

  private static URL getChildUrl(XmlNode node, String childName, boolean required) throws MalformedURLException, XmlParseException {
    XmlNode child = CommonUtils.getChild(node, childName, required);
    // The child text must form a whole URL; otherwise MalformedURLException reaches the entry
    // parser, which drops the entry.
    return child != null ? new URL(child.getText()) : null;
  }

  /**
   * Parses the child text with the shared yyyy-MM-dd format; text that does not match throws
   * ParseException.
   */
  private static Date getChildDate(XmlNode node, String childName, boolean required) throws ParseException, XmlParseException {
    XmlNode child = CommonUtils.getChild(node, childName, true);
    return child != null ? dateFormat.parse(child.getText()) : null;
  }

  /**
   * A missing child yields 0 rather than an error, so an absent update-delay becomes 0.
   */
  private static int getChildInt(XmlNode node, String childName, boolean required) throws XmlParseException {
    XmlNode child = CommonUtils.getChild(node, childName, required);
    return child != null ? Integer.parseInt(child.getText()) : 0;
  }

  /**
   * Appends parameterName=manual or parameterName=daily, joined with "&" if the base already
   * contains "?" and with "?" otherwise. For example, a base ending in /u with name Check and
   * manual true gives .../u?check=manual before encoding.
   */
  private static URL buildUrl(URL baseUrl, Preferences progress, boolean manual, String parameterName) {
    String base = baseUrl.toString();
    String parameter = parameterName + "=" + (manual ? "manual" : "daily");
    String url;
    if (base.contains("?")) {
      url = base + "&" + parameter;
    } else {
      url = base + "?" + parameter;
    }

    // Lower-casing and the space-to-hyphen swap apply to the whole URL, base included, before
    // GuiUtils.encodeUrlParameter runs.
    String encodedUrl = GuiUtils.encodeUrlParameter(url.toLowerCase().replace(' ', '-'), true);

    try {
      return new URL(encodedUrl);
    } catch (MalformedURLException ex) {
      // A result that cannot be parsed is wrapped in WrappedException, which escapes from the
      // constructor.
      throw new WrappedException(ex);
    }
  }
  final Preferences progress;
  final FileInfo productSource;
  final UpdateCheckListener callback;
  private final URL updateUrl;
  private final DialogOwner requestContext;
  private final ProxyContext connectionSettings;
  private final HttpProxySettings proxySettings;
  static final Logger log = LoggerFactory.getLogger("q.application.update");
  /**
   * Single shared format for all date children, built from the pattern yyyy-MM-dd and passed
   * through WidgetSizes.configure.
   */
  private static final DateFormat dateFormat = WidgetSizes.configure(new SimpleDateFormat("yyyy-MM-dd"));
}
