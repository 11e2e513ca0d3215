/*
 * Background job that checks a server for a newer package, downloads it, verifies its MD5 and
 * installs it. doInBackground expects a request URL and a Context, reads the JSON reply through
 * getUpdateResponse, and decides whether to update from the forceupdate flag or from
 * compareVersion. It then builds the download URL from the AdManager host plus the relative url,
 * and getUpdatedPackage writes the file into the pflx_new folder and checks it. On success,
 * PflxPackageUpdateHelper extracts the package into the root dir, using pflx_old as the transition
 * folder, and the VersionHelper cache is reset. Both network reads go through fetchData, which
 * adds the VersionHelper headers and yields null on any non-200 status.
 */
package com.belmetix.mobile.webview.utilities;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belmetix.mobile.webview.sdk.AdManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJsTask extends AsyncTask<Object, Integer, Void> {

	private static final int BUFFERED_READER_SIZE = 256;
	/**
	 * Folder names resolved under context.getFilesDir(); the pflx_new folder is deleted and
	 * recreated before every download.
	 */
	protected static String pflxStorageLocation = "pflx_new";
	protected static String pflxTransitionLocation = "pflx_old";

	/**
	 * Keys read from the JSON update response.
	 */
	protected static final String PACKAGE_UPDATE_URL = "url";
	protected static final String PACKAGE_UPDATE_CHECKSUM = "hash";
	protected static final String PACKAGE_PFLX_SDK_VERSION = "sdkversioncode";
	protected static final String PACKAGE_FORCE_UPDATE_PROP = "forceupdate";

	@Override
	protected Void doInBackground(Object... params) {
		// params[0] must be the request URL String and params[1] a Context; other types fail the
		// casts below with ClassCastException.
		if (params == null || params.length < 2){
			throw new IllegalArgumentException("Invalid URL parameters");
		}

		String updateRequestUrl = (String) params[0];
		Context context = (Context) params[1];

		String response = getUpdateResponse(updateRequestUrl, context);

		if (response == null){
			Log.e("Belmetix SDK", "No response received from server for package update");
		}else {
			try {
				JSONObject responseJson = new JSONObject(response);

				// check if a forced update is needed
				boolean performUpdate = false;
				// A missing or non-boolean forceupdate value is swallowed, leaving performUpdate
				// false so the version comparison decides.
				try {
					performUpdate = responseJson.getBoolean(PACKAGE_FORCE_UPDATE_PROP);
				} catch (JSONException ignored) {
				}

				String currentVersion = VersionHelper.getInstance(context).getPflxSdkVersionCode(context);
				String updateVersion = null;

				// On the forced path updateVersion stays null, so the success log reports null as
				// the target version.
				if (performUpdate) {
					performUpdate = true;
				}
				else {
					// getString throws JSONException when the key is missing; the outer catch then
					// logs it and no update happens.
					updateVersion = responseJson.getString(PACKAGE_PFLX_SDK_VERSION);
					if (compareVersion(updateVersion, currentVersion)) {
						performUpdate = true;
					}
				}

				if (performUpdate){
					// A missing key throws into the outer catch, so this check only catches an
					// empty hash.
					String expectedMd5CheckSum = responseJson.getString(PACKAGE_UPDATE_CHECKSUM);
					if (expectedMd5CheckSum == null || expectedMd5CheckSum.length() == 0) {
						Log.e("Belmetix SDK", "Invalid expected Md5 Checksum");
						return null;
					}
					String relativeUpdateUrl = responseJson.getString(PACKAGE_UPDATE_URL);

					if (relativeUpdateUrl == null || relativeUpdateUrl.length() == 0) {
						Log.e("Belmetix SDK", "Invalid Update Url");
						return null;
					}

					String baseUrl = AdManager.getAdManagerInstance(
							(Application) context.getApplicationContext()).getJsUpdateHostString();
					if (baseUrl == null || baseUrl.length() == 0) {
						Log.e("Belmetix SDK", "Invalid ad hosting url");
						return null;
					}

					// Plain concatenation, so the path separator must already be in the host
					// string or the relative url.
					String contentUrl = baseUrl + relativeUpdateUrl;

					boolean isUpdated = getUpdatedPackage(contentUrl, expectedMd5CheckSum, context);

					if (isUpdated) {
						File newPackage = getUpdatedPackageDir(context);
						File rootDir = PflxPackageUpdateHelper.getInstance(context).getBelmetixPackageDir(context);
						File downloadOldLocation = new File(context.getFilesDir(), pflxTransitionLocation);
						// Runs only after the checksum matched, so a corrupt download never
						// replaces the installed package.
						PflxPackageUpdateHelper.getInstance(context).extractAndMovePflxPackage(context, newPackage, rootDir, downloadOldLocation);
						Log.i("Belmetix SDK", "Belmetix package is updated from " + currentVersion + " to " + updateVersion);

						// reset the version now that it is updated;
						VersionHelper.getInstance(context).resetCache();
					} else {
						Log.e("Belmetix SDK", "Download of updated package failed");
					}
				}

			} catch (JSONException e) {
				Log.e("Belmetix SDK", "Failed to retrieve value from JSON: " + e.getMessage(), e);
			}

		}

		return null;
	}

	/**
	 * Returns true only when newVersion is strictly greater, comparing dot-separated integers left
	 * to right. Example: "1.10" vs "1.9" compares 1=1, then 10>9, so true; "1.2" vs "1.2.1" ends
	 * the loop with all compared parts equal, so false. A non-numeric part throws
	 * NumberFormatException, which the JSONException catch in doInBackground does not handle.
	 */
	protected boolean compareVersion(String newVersion, String currentVersion){
		if (newVersion == null || "".equals(newVersion)
				|| currentVersion == null || "".equals(currentVersion)){
			return false;
		}

		String [] currentVersionIdentifiers = currentVersion.split("\\.");
		String [] newVersionIdentifiers = newVersion.split("\\.");

		if (newVersionIdentifiers != null && newVersionIdentifiers.length > 0){
			for (int ii = 0; ii < newVersionIdentifiers.length; ii++) {
				int newValue = Integer.parseInt(newVersionIdentifiers[ii]);
				// -1 stands for a missing current part, so "1.2.0" beats "1.2" because 0 > -1.
				int currentValue = -1;
				if (currentVersionIdentifiers.length > ii){
					currentValue = Integer.parseInt(currentVersionIdentifiers[ii]);
				}
				if (newValue > currentValue){
					return true;
				}
				// an earlier identifier decides over the later ones
				if (newValue < currentValue){
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the whole body as one string, or null for a non-200 status or an I/O error. readLine
	 * drops line breaks, so lines are joined with nothing between them, which is harmless for
	 * JSON.
	 */
	protected String getUpdateResponse(String updateRequestUrl, Context context) {
		InputStream in = null;
		String response = null;
		try {
			in = fetchData(updateRequestUrl, context);
			if (in == null) {
				Log.e("Belmetix SDK",
						"Couldn't open stream to the destination path");
				return null;
			}

			if (in != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader reader;

				try {
					reader = new BufferedReader(new InputStreamReader(in,
							"UTF-8"), BUFFERED_READER_SIZE);
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					in.close();
				}
				response = sb.toString();
			}

		} catch (ClientProtocolException e) {
			Log.e("Belmetix SDK", "Error in fetching update package " + e.getMessage());
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error in fetching update package " + e.getMessage());
		}finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// Ignore
				}
			}
		}

		return response;
	}

	protected File getUpdatedPackageDir(Context context){
		return new File(context.getFilesDir(), pflxStorageLocation);
	}

	/**
	 * Downloads into pflx_new/<package name> and returns true only if the file's MD5 matches
	 * expectedMd5Sum; on mismatch or any I/O error the file is deleted and false is returned.
	 */
	protected boolean getUpdatedPackage(String updatePackageUrl, String expectedMd5Sum, Context context) {
		InputStream in = null;
		OutputStream out = null;

		boolean downloadComplete = false;
		boolean checkSumVerified = false;
		File pflxFile = null;

		try {
			in = fetchData(updatePackageUrl, context);
			if (in == null) {
				Log.e("Belmetix SDK",
						"Couldn't open stream to the destination path");
				return downloadComplete;
			}


			// if we successfully fetch the data create a new file to download it.

			PflxPackageUpdateHelper pflxHelper = PflxPackageUpdateHelper.getInstance(context);
			File currentPackageFolder = getUpdatedPackageDir(context);

			// Clears the folder so only the newly downloaded package remains in it.
			PflxPackageUpdateHelper.deleteDir(currentPackageFolder);
			currentPackageFolder.mkdir();

			pflxFile =  new File(currentPackageFolder, pflxHelper.getBelmetixPackageName());
			if (pflxFile.exists()){
				pflxFile.delete();
			}

			out = new FileOutputStream(pflxFile);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			downloadComplete = true;

			String fileMd5Sum = checksum(pflxFile);
			// checksum returns null on failure, and equalsIgnoreCase(null) is false, so a file
			// that cannot be read counts as unverified. Case is ignored because checksum emits
			// lowercase hex.
			checkSumVerified = expectedMd5Sum.equalsIgnoreCase(fileMd5Sum);

		}catch (ClientProtocolException e) {
			Log.e("Belmetix SDK", "Error in fetching update package " + e.getMessage());
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error in fetching update package " + e.getMessage());
		}finally {

			if (in != null){
				try {
					in.close();
				}catch (IOException e){
					// ignore
				}
			}

			if (out != null){
				try {
					out.flush();
					out.close();
				}catch (IOException e){
					// ignore
				}
			}

			// Any exception before verification leaves checkSumVerified false, so partial
			// downloads are removed here too.
			if (pflxFile != null && pflxFile.exists()){
				if (!checkSumVerified){
					// we have failed a checksum, delete the file
					pflxFile.delete();
				}
			}
		}

		// checkSumVerified is only set after downloadComplete, so in practice the checksum result
		// decides.
		return checkSumVerified && downloadComplete;
	}

	/**
	 * Streams the file through MD5 in 1024-byte chunks and returns lowercase hex, or null on any
	 * exception.
	 */
	private String checksum(File file) {
		String md5Sum = null;

		try {
			InputStream fin = new FileInputStream(file);
			java.security.MessageDigest md5er = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int read;
			do {
				read = fin.read(buffer);
				if (read > 0)
					md5er.update(buffer, 0, read);
			} while (read != -1);
			fin.close();
			byte[] digest = md5er.digest();
			if (digest == null){
				md5Sum = null;
			}else {
				md5Sum = "";
				for (int ii = 0; ii < digest.length; ii++) {
					// Adding 0x100 forces three hex digits, and substring(1) keeps the last two,
					// giving a zero pad. Example: byte 0x0a gives 10+256=266, which is "10a", then
					// "0a".
					md5Sum += Integer.toString((digest[ii] & 0xff) + 0x100, 16).substring(1);
				}
			}

		}catch(Exception ex){
			md5Sum = null;
		}

		return md5Sum;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Log.d("Belmetix SDK", "Updated " + values[0] + " %");
	}

	/**
	 * Builds a fresh client for each call and attaches the VersionHelper headers. On a 200 it
	 * returns the entity's content stream, which the caller must close; on other statuses it
	 * returns null without reading the body.
	 */
	private InputStream fetchData(String requestUrl, Context context)
			throws ClientProtocolException, IOException {
		HttpParams httpParameters = new BasicHttpParams();

		// Used to connect to the server
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		// Setup the get request
		HttpGet httpGetRequest = new HttpGet(requestUrl);

		Map<String, String> headers = VersionHelper.getInstance(context).getHeaders(context);

		if (headers != null){
			for(String header : headers.keySet()){
				httpGetRequest.addHeader(header, headers.get(header));
			}
		}

		// Execute the get request
		HttpResponse httpResponse = httpClient.execute(httpGetRequest);

		// Retrieve only if valid response
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			return null;

		// Get the response entity and content
		HttpEntity httpEntity = httpResponse.getEntity();
		InputStream inStream = httpEntity.getContent();

		return inStream;
	}

}
