package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The update check against a local server: the answer parsed into its cases, and the signature
 * check of the update manifest.
 */
public class UpdateCheckTest
{
	private HttpServer server;
	private volatile String answer;

	@Before
	public void setUp() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	private static String product(String id, String versions)
	{
		return "<products><product id=\"" + id + "\">" + versions + "</product></products>";
	}

	private static String version(int build, String name)
	{
		return "<version><build>" + build + "</build><name>" + name + "</name><location>http://www.vendor.example/d</location></version>";
	}

	/**
	 * Runs one check of the installed build 10 and returns what the listener was told.
	 */
	private List<String> check(int port) throws Exception
	{
		final List<String> calls = new ArrayList<String>();
		UpdateCheckListener listener = new UpdateCheckListener()
		{
			public void onUpdate(UpdateInfo info) { calls.add("update " + info.getBuild() + " " + info.getName()); }
			public void onUpgrade(MajorVersion info) { calls.add("upgrade " + info.getVersion()); }
			public void onRelease(ReleaseInfo info) { calls.add("info " + info.getName()); }
			public void onMessage(String message) { calls.add("failed"); }
			public void onFinished() { calls.add("up to date"); }
		};
		FileInfo installed = new FileInfo()
		{
			public String getName() { return "miratra.nortania.release-3.3"; }
			public java.util.Date getModifiedDate() { return null; }
			public int getSize() { return 10; }
			public String getPath() { return "3.3"; }
			public java.util.Date getCreatedDate() { return null; }
			public String getOwner() { return "3.3"; }
		};
		HttpProxySettings proxy = new HttpProxySettings();
		proxy.setAutoDetect(false);
		Display display = Display.getDefault();
		Thread thread = new Thread(new UpdateChecker2(new URL("http://127.0.0.1:" + port + "/nortania/autoupdate"), installed, true, new Preferences(), proxy, new ProxyPassword(), "check", listener, null));
		thread.start();
		long end = System.currentTimeMillis() + 10000;
		while (calls.isEmpty() && System.currentTimeMillis() < end)
		{
			if (!display.readAndDispatch())
			{
				Thread.sleep(10);
			}
		}
		return calls;
	}

	@Test
	public void answerIsParsedIntoItsCases() throws Exception
	{
		int port = server.getAddress().getPort();
		answer = product("miratra.nortania.release-3.3", version(12, "3.3.1"));
		assertEquals("[update 12 3.3.1]", check(port).toString());
		answer = product("miratra.nortania.release-3.3", version(10, "3.3"));
		assertEquals("[up to date]", check(port).toString());
		answer = product("miratra.nortania.release-3.3", "<major><version>4.0</version><date>2030-01-02</date><location>http://www.vendor.example/m</location><message>m</message><note>n</note></major>");
		assertEquals("[upgrade 4.0]", check(port).toString());
		answer = product("another.product", version(12, "3.3.1"));
		assertEquals("[up to date]", check(port).toString());
		answer = "not xml";
		assertEquals("[failed]", check(port).toString());
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		assertEquals("[failed]", check(closed.getLocalPort()).toString());
	}

	@Test
	public void manifestWithABadSignatureIsRefused() throws Exception
	{
		Pair key = new Pair(BigIntCodec.fromBytes(BigInteger.ONE.shiftLeft(1023).add(BigInteger.valueOf(159)).toByteArray()), BigIntCodec.fromBytes(new byte[] { 3 }));
		String signature = BigIntCodec.fromBytes(new byte[] { 0x12, 0x34, 0x56, 0x78 }).toCompactString();
		String manifest = "2\n1\nlinux\n3.3.1\nlinux\tbin/nortania.jar\thttp://www.vendor.example/f\n" + signature + "\n";
		try
		{
			UpdateManifest.parse(new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)), key);
			throw new AssertionError("accepted");
		}
		catch (IOException e)
		{
			assertEquals("Digests don't match.", e.getMessage());
		}
	}
}
