/*
 * Caches the version code of the installed client package and turns it into the header sent with
 * update requests. The first call reads the version XML from the package directory that
 * PflxPackageUpdateHelper reports, using PackageHelper.parseBelmetixStrings. Later calls return
 * the cached value until resetCache clears it. getHeaders builds on that lookup, so an empty map
 * means no readable version.
 */
package com.belmetix.mobile.webview.utilities;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Version of the installed JS client package, read once from its pflx_version.xml
 */
public class VersionHelper {

	/**
	 * The test server in PackageUpdateTest reads this same constant to log the version each
	 * request carried.
	 */
	protected static final String PflxSdkVersionCodeHeader = "X-Pflx-Sdk-Version-Code";

	private static VersionHelper instance;

	/**
	 * Null until a read finds the key, so a missing file or key is retried on every call.
	 */
	private String pflxSdkVersionCode;

	public static synchronized VersionHelper getInstance(Context context){
		if (instance == null){
			instance = new VersionHelper();
		}
		return instance;
	}

	/**
	 * @return PFLEX_SDK_VERSION_CODE of the installed package, or null when none is installed
	 */
	public synchronized String getPflxSdkVersionCode(Context context) {
		if (pflxSdkVersionCode == null) {
			File versionFile = new File(PflxPackageUpdateHelper.getInstance(context).getBelmetixPackageDir(context), PflxPackageUpdateHelper.BelmetixSdkVersionBasename + ".xml");
			try {
				Properties strings = new Properties();
				// parseBelmetixStrings closes this FileInputStream itself.
				PackageHelper.getInstance(context).parseBelmetixStrings(new FileInputStream(versionFile), strings);
				pflxSdkVersionCode = strings.getProperty("PFLEX_SDK_VERSION_CODE");
			} catch (FileNotFoundException e) {
				// Nothing is cached here, so a package installed later is found on the next call.
				return null;
			}
		}
		return pflxSdkVersionCode;
	}

	/**
	 * Code that replaces the installed package must call this, or the old cached code keeps being
	 * returned.
	 */
	public synchronized void resetCache() {
		pflxSdkVersionCode = null;
	}

	/**
	 * @return the headers sent with the update requests
	 */
	public Map<String, String> getHeaders(Context context) {
		// A fresh map on each call. With no installed version the header is left out entirely
		// rather than sent empty.
		Map<String, String> headers = new HashMap<String, String>();
		String versionCode = getPflxSdkVersionCode(context);
		if (versionCode != null) {
			headers.put(PflxSdkVersionCodeHeader, versionCode);
		}
		return headers;
	}
}
