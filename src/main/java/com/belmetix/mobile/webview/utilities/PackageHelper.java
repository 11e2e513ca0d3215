/*
 * Parses Android-style string resource XML from a stream into a Properties object, and reads a
 * whole stream into a UTF-8 string. A single shared instance is returned by getInstance. Parsing
 * closes the stream it is given whether or not it succeeds. Parse errors are logged rather than
 * thrown, so a caller gets whatever entries were stored before the fault.
 */
package com.belmetix.mobile.webview.utilities;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the files of the JS client package
 */
public class PackageHelper {

	private static PackageHelper instance;

	/**
	 * The context is not used. The instance is created lazily on the first call, and the lock
	 * makes concurrent first calls share it.
	 */
	public static synchronized PackageHelper getInstance(Context context){
		if (instance == null){
			instance = new PackageHelper();
		}
		return instance;
	}

	/**
	 * Reads an Android string resource file (<resources><string name="KEY">value</string>...) into properties
	 */
	public void parseBelmetixStrings(InputStream inputStream, Properties properties) {
		try {
			// Takes every string element at any depth, in document order.
			NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(inputStream).getElementsByTagName("string");
			for (int i = 0; i < strings.getLength(); i++) {
				Element string = (Element) strings.item(i);
				// A repeated name overwrites the earlier value. Values are trimmed, so surrounding
				// whitespace and newlines in the XML are dropped.
				properties.setProperty(string.getAttribute("name"), string.getTextContent().trim());
			}
		} catch (Exception e) {
			Log.e("Belmetix SDK", "Not able to read Belmetix strings", e);
		} finally {
			try {
				// Runs on success and on failure, so the caller never has to close the stream; a
				// failure to close is ignored.
				inputStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Copies the stream in chunks of up to 1024 bytes until read reports no more data; the stream
	 * is not closed here.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		// Decoding only after all bytes are collected keeps multi-byte characters that straddle a
		// chunk boundary intact.
		return out.toString("UTF-8");
	}
}
