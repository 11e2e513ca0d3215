/*
 * Robolectric tests for installing the client package into the package directory and updating it
 * over HTTP. The package can come from the app APK, from an SDK jar in the assets, or from a zip
 * in the assets. Each test starts a loopback HTTP server that answers each path from the answers
 * map and records every request with the version header it carried. Packages are built in memory
 * with zip and clientPackage. Installed versions are read through VersionHelper, whose cache is
 * cleared before each test so that singleton state does not leak between tests.
 */
package com.belmetix.mobile.webview.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdateTest {
	Application app = RuntimeEnvironment.getApplication();
	PflxPackageUpdateHelper helper = PflxPackageUpdateHelper.getInstance(app);
	File pflx = helper.getBelmetixPackageDir(app);
	HttpServer server;
	String host;
	/**
	 * Maps request path to response body; a path with no entry gets a 404.
	 */
	final Map<String, byte[]> answers = new HashMap<String, byte[]>();
	/**
	 * Each entry is "path header", where the header part is "null" when the request did not send
	 * it.
	 */
	final List<String> requests = new ArrayList<String>();

	@Before
	public void setUp() throws IOException {
		VersionHelper.getInstance(app).resetCache();
		// Port 0 lets the system choose a free port. It is read back on the next lines to build
		// the host URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst(VersionHelper.PflxSdkVersionCodeHeader));
			byte[] body = answers.get(exchange.getRequestURI().getPath());
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		// Publishes the server's base URL under the belmetix.jsUpdateHost system property.
		System.setProperty("belmetix.jsUpdateHost", host);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** A zip of name and content pairs; a name ending in / is a folder. */
	static byte[] zip(Object... entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry((String) entries[i]));
				Object content = entries[i + 1];
				if (content != null)
					out.write(content instanceof String ? ((String) content).getBytes("UTF-8") : (byte[]) content);
				out.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * The index page links to android_asset on purpose, so the tests can check that the link is
	 * rewritten to the install directory.
	 */
	static byte[] clientPackage(String version) throws IOException {
		return zip("html/", null,
				"html/index.html", "<a href=\"file:///android_asset/html/help.html\">help</a>",
				"pflx_version.xml", "<resources><string name=\"PFLEX_SDK_VERSION_CODE\">" + version + "</string></resources>");
	}

	/**
	 * Writes an APK holding js-client-android.zip and points the app's sourceDir at it through the
	 * Robolectric package manager shadow.
	 */
	void appPackageHolds(byte[] clientPackage) throws IOException {
		File apk = new File(app.getCacheDir(), "app.apk");
		Files.write(apk.toPath(), zip("js-client-android.zip", clientPackage));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
	}

	/** The app with these files in its assets. */
	Context withAssets(String name, byte[] content) throws IOException {
		// A new temp file per call keeps contexts from different calls from sharing an archive.
		File apk = File.createTempFile("assets", ".apk", app.getCacheDir());
		Files.write(apk.toPath(), zip("assets/" + name, content));
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		return new ContextWrapper(app) {
			@Override public AssetManager getAssets() { return assets; }
		};
	}

	String installedVersion() {
		return VersionHelper.getInstance(app).getPflxSdkVersionCode(app);
	}

	String installedPage() throws IOException {
		return new String(Files.readAllBytes(new File(pflx, "html/index.html").toPath()), "UTF-8");
	}

	void answerUpdate(String version, String hash, boolean force) {
		// The download URL is relative ("/pkg.zip"), so it resolves against the same test server.
		answers.put("/update", ("{\"sdkversioncode\":\"" + version + "\",\"hash\":\"" + hash + "\",\"url\":\"/pkg.zip\",\"forceupdate\":" + force + "}").getBytes());
	}

	/** 1.2 installed from the app package, 1.3 on the server. */
	byte[] installAndServeANewerPackage() throws IOException {
		// The 1.2 install must happen before 1.3 is published, and callers still have to set the
		// /update answer.
		appPackageHolds(clientPackage("1.2"));
		helper.initializePflxPackageLocation(app);
		byte[] newer = clientPackage("1.3");
		answers.put("/pkg.zip", newer);
		return newer;
	}

	void update() {
		// Runs the task body synchronously on the test thread, so its effects can be asserted
		// right after it returns.
		new UpdateJsTask().doInBackground(host + "/update", app);
	}

	static String md5(byte[] data) throws Exception {
		// A signum of 1 keeps the digest positive, and %032x pads it to 32 lowercase hex digits,
		// including leading zeros.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	@Test
	public void installFromTheAppPackageKeepsAnInstallThatIsNotOlder() throws IOException {
		appPackageHolds(clientPackage("1.2"));
		helper.initializePflxPackageLocation(app);
		assertEquals("1.2", installedVersion());
		assertTrue(installedPage().contains("href=\"file://" + pflx + "/"));
		assertFalse(installedPage().contains("android_asset"));
		assertEquals("file://" + pflx + "/", helper.getBasePath(app));

		File marker = new File(pflx, "marker");
		// The marker file shows whether a later install replaced the directory: an equal version
		// keeps it, and the newer 1.3 removes it.
		assertTrue(marker.createNewFile());
		helper.initializePflxPackageLocation(app);
		assertTrue(marker.exists());

		appPackageHolds(clientPackage("1.3"));
		helper.initializePflxPackageLocation(app);
		assertFalse(marker.exists());
		assertEquals("1.3", installedVersion());
	}

	@Test
	public void installFromTheSdkJarOrTheZipInTheAssets() throws IOException {
		// The zip inside the SDK jar installs 2.0. A plain zip in the assets then installs 2.1,
		// and its base path stays on android_asset.
		helper.initializePflxPackageLocation(withAssets("belmetix_sdk.jar", zip("js-client-android.zip", clientPackage("2.0"))));
		assertEquals("2.0", installedVersion());

		Context context = withAssets("js-client-android.zip", clientPackage("2.1"));
		helper.initializePflxPackageLocation(context);
		assertEquals("2.1", installedVersion());
		assertTrue(installedPage().contains("href=\"file://" + pflx + "/"));
		assertEquals("file:///android_asset/", helper.getBasePath(context));
	}

	@Test
	public void updateDownloadsChecksAndInstallsANewerOrForcedPackage() throws Exception {
		byte[] newer = installAndServeANewerPackage();
		answerUpdate("1.3", md5(newer), false);
		update();
		// Both the update check and the download carried the installed version 1.2.
		assertEquals("[/update 1.2, /pkg.zip 1.2]", requests.toString());
		assertEquals("1.3", installedVersion());
		assertTrue(installedPage().contains("href=\"file://" + pflx + "/"));

		byte[] same = clientPackage("1.3.0");
		answers.put("/pkg.zip", same);
		// The version number is not newer here, so only forceupdate makes this install; "1.3.0" in
		// the installed file proves it happened.
		answerUpdate("1.3", md5(same), true);
		update();
		assertEquals("1.3.0", installedVersion());
	}

	@Test
	public void updateInstallsNothingOnAWrongHashACorruptArchiveANotNewerVersionAnErrorOrNoAnswer() throws Exception {
		byte[] newer = installAndServeANewerPackage();

		// The hash belongs to other data, so the download is rejected.
		answerUpdate("1.3", md5(new byte[1]), false);
		update();
		assertEquals("1.2", installedVersion());

		// Half the archive with its own matching hash passes the hash check but is not a valid
		// zip, so the old page must stay in place.
		byte[] cut = Arrays.copyOf(newer, newer.length / 2);
		answers.put("/pkg.zip", cut);
		answerUpdate("1.3", md5(cut), false);
		update();
		assertEquals("1.2", installedVersion());
		assertTrue(installedPage().contains("href=\"file://" + pflx + "/"));

		answerUpdate("1.2", md5(newer), false);
		update();
		answerUpdate("1.1.9", md5(newer), false);
		update();
		// The first two updates each downloaded the package. The equal 1.2 and older 1.1.9 answers
		// stopped after /update, so a version that is not newer is never fetched.
		assertEquals("[/update 1.2, /pkg.zip 1.2, /update 1.2, /pkg.zip 1.2, /update 1.2, /update 1.2]", requests.toString());

		// A 404 on /update and then an unreachable server must both leave the install untouched
		// without throwing.
		answers.remove("/update");
		update();
		server.stop(0);
		update();
		assertEquals("1.2", installedVersion());
	}

	@Test
	public void compareVersionRules() {
		UpdateJsTask task = new UpdateJsTask();
		// These cases show the rules: a version is newer only when strictly greater, parts compare
		// as numbers (1.10 beats 1.2), and an extra part makes it newer. An empty or null side is
		// never newer.
		assertTrue(task.compareVersion("1.3", "1.2"));
		assertTrue(task.compareVersion("2.0", "1.9"));
		assertFalse(task.compareVersion("1.9", "2.0"));
		assertFalse(task.compareVersion("1.2", "1.10"));
		assertTrue(task.compareVersion("1.2.1", "1.2"));
		assertFalse(task.compareVersion("1.2", "1.2"));
		assertFalse(task.compareVersion("1.2", "1.2.1"));
		assertFalse(task.compareVersion("", "1.2"));
		assertFalse(task.compareVersion("1.3", null));
		// Nothing is installed in this test, so the lookup finds no file.
		assertNull(VersionHelper.getInstance(app).getPflxSdkVersionCode(app));
	}
}
