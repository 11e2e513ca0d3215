/*
 * Installs and refreshes a web client package, a zip of HTML and other files, under the app's
 * files directory, keeping one shared instance that holds the configurable directory and zip
 * names. initializePflxPackageLocation tries three sources in turn: the zip in assets (extracted
 * in place), a belmetix_sdk.jar asset, and the app's own APK. The last two are staged in a temp
 * directory. A staged package replaces the current one only when the current one lacks an html
 * folder or fails the version check. Replacement goes through movePflxPackage, which parks the old
 * package in a backup directory and restores it if the rename fails.
 */
package com.belmetix.mobile.webview.utilities;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belmetix.mobile.webview.sdk.AdManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Helper for updating JS client package (not thread safe)
 */
public class PflxPackageUpdateHelper {
	
	private static PflxPackageUpdateHelper instance;
	
	private PflxPackageUpdateHelper(Context context){
	}
	
	/**
	 * Lazily creates the single shared instance; the Context is accepted but the constructor keeps
	 * nothing from it.
	 */
	public static PflxPackageUpdateHelper getInstance(Context context){
		if (instance == null){
			instance = createInstance(context);
		}
		if (instance == null){
			throw new IllegalStateException();
		}
		return instance;
	}
	
	public static PflxPackageUpdateHelper createInstance(Context context){
		if (instance == null){
			instance = new PflxPackageUpdateHelper(context);
		}
		return instance;		
	}
	
	static final String BelmetixSdkVersionBasename = "pflx_version";
	
	protected static final String DefaultBelmetixTempPackageDirName = "pflx_tmp";
	protected static final String DefaultBelmetixPackageDirName = "pflx";
	protected static final String DefaultBelmetixPackageName = "js-client-android.zip";
	
    /**
     * These three names are read on every call that builds a path, so changing one after a package
     * is installed makes later calls look in a different directory from the one already extracted.
     */
    private String belmetixPackageDirName = DefaultBelmetixPackageDirName;
    
    private String belmetixPackageName = DefaultBelmetixPackageName;
    
    private String belmetixTempPackageDirName = DefaultBelmetixTempPackageDirName;
	
    public String getBelmetixPackageDirName() {
		return belmetixPackageDirName;
	}

	public void setBelmetixPackageDirName(String belmetixPackageDirName) {
		this.belmetixPackageDirName = belmetixPackageDirName;
	}
	
    public String getBelmetixPackageName() {
		return belmetixPackageName;
	}

	public void setBelmetixPackageName(String belmetixPackageName) {
		this.belmetixPackageName = belmetixPackageName;
	}

	/**
	 * Returns the live package directory, for example files/pflx with the default name;
	 * extractPflxPackage also uses this path when it rewrites HTML links, whatever directory it is
	 * extracting into.
	 */
	public File getBelmetixPackageDir( Context context) {
		return new File(context.getFilesDir(), getBelmetixPackageDirName());
	}
	
	
	public String getBelmetixTempPackageDirName() {
		return belmetixTempPackageDirName;
	}

	public void setBelmetixTempPackageDirName(String belmetixTempPackageDirName) {
		this.belmetixTempPackageDirName = belmetixTempPackageDirName;
	}
	
	/**
	 * If the package is already extracted and validated, then use it,
	 * otherwise get it from either the assets folder or the application package
	 * 
	 * @param context
	 */
	public void initializePflxPackageLocation(Context context) {
		// The temp directory is created up front, so validateCurrentVersion always finds it
		// present unless a failed extraction has since deleted it.
		File pflxDir = new File(context.getFilesDir(), getBelmetixPackageDirName());
		File tmpPflxDir = new File(context.getFilesDir(), getBelmetixTempPackageDirName());
		if(!tmpPflxDir.exists()){
			tmpPflxDir.mkdir();
		}
		
	    // On success the zip now sits inside the live directory and is extracted there directly,
	    // replacing whatever package was there before.
	    boolean result = copyPflxPackageZipFromAssets(context);
	    if (result){
	    	extractPflxPackage(context, pflxDir);
	    }
	    
	    
	    // Fallback order is the jar bundled in assets, then the APK; each copies the zip into the
	    // temp directory and stops at the first source that succeeds.
	    if(!result){
	    	// package jar from the assets folder
			result = copyPflxPackageFromAssets(context, tmpPflxDir);
	    }
		
	    if (!result){
			// check whether the package is inside the application package
			result = copyPflxPackageFromApplicationPackage(context, tmpPflxDir);
		}

	    // When the zip came from assets, the temp directory holds no zip, so this extraction finds
	    // nothing, reports success and deletes nothing. A staged zip that fails to extract has its
	    // temp directory removed, which makes the later version check accept the current package.
	    if(result && !extractPflxPackage(context, tmpPflxDir)){
			deleteDir(tmpPflxDir);
	    }

	    // Keeps the existing package when it has an html folder and the version check accepts it.
	    // Otherwise the temp contents are swapped in, using the transition directory as the backup
	    // location.
	    if(pflxDir.exists() && validatePflxDir(context, pflxDir, tmpPflxDir))
	    {
	    	deleteDir(tmpPflxDir);
	    	Log.d("Belmetix SDK", "Belmetix package is already extracted");
	    }
	    else
	    {	File transitionDir = new File(context.getFilesDir(), UpdateJsTask.pflxTransitionLocation);
	    	movePflxPackage(context,tmpPflxDir, pflxDir, transitionDir);
	    	VersionHelper.getInstance(context).resetCache();
	    }
	}

	private boolean validatePflxDir(Context context, File pflxCurrentDir, File pflxTempDir) {
		boolean isValid = false; 
		File htmlDir = new File(pflxCurrentDir, "html");
		// Is html dir present
		if(htmlDir.exists() && htmlDir.isDirectory()){
			isValid = validateCurrentVersion(context, pflxCurrentDir, pflxTempDir);
		}
		return isValid;
	}

	/**
	 * Returns true, meaning keep the current package, when the temp directory is missing or has no
	 * pflx_version.xml. It also returns true when both version files exist and
	 * UpdateJsTask.compareVersion(imported, current) returns false. It returns false when the temp
	 * directory has a version file but the current package has none. A FileNotFoundException also
	 * yields true, keeping the current package.
	 */
	private boolean validateCurrentVersion(Context context,
			File pflxCurrentDir, File pflxTempDir) {
		boolean isNewer = false;
		if(!pflxTempDir.exists()){
			isNewer = true;
		}
		else{
			try {
				File fileToCompare = new File(pflxTempDir, BelmetixSdkVersionBasename + ".xml");
				File existingFile = new File(pflxCurrentDir, BelmetixSdkVersionBasename + ".xml");
				isNewer = true;
				if(fileToCompare.exists()){
					isNewer = false;
					if (existingFile.exists()){
						
						Properties imported = new Properties();
						Properties current = new Properties();
						FileInputStream inputStream = new FileInputStream(fileToCompare);
			            PackageHelper.getInstance(context).parseBelmetixStrings(inputStream, imported);
			            
			            inputStream = new FileInputStream(existingFile);
			            PackageHelper.getInstance(context).parseBelmetixStrings(inputStream, current);
						 
						// Both files are parsed into Properties and only the
						// PFLEX_SDK_VERSION_CODE entry is compared; a missing key reaches
						// compareVersion as null.
						String importedVersion = imported.getProperty("PFLEX_SDK_VERSION_CODE");
						String currentVersion = current.getProperty("PFLEX_SDK_VERSION_CODE");
						
						isNewer = !new UpdateJsTask().compareVersion(importedVersion, currentVersion);	
					}
					else
						isNewer = false;
				}
			} catch (FileNotFoundException e) {
				Log.e("Belmetix SDK", "Not able to compare version", e);
				isNewer = true;
			} 
		}
		
		return isNewer;
	}
	
	/**
	 * The asset is opened before the live directory is deleted, so when the zip is not in assets
	 * the IOException leaves the existing package untouched.
	 */
	private boolean copyPflxPackageZipFromAssets(Context context) {
        InputStream is = null;
        FileOutputStream fos = null;
        File pflxDir = new File(context.getFilesDir(), getBelmetixPackageDirName());
        boolean result = false;
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            is = context.getAssets().open(getBelmetixPackageName());
            
            deletePflxDir(context);
            pflxDir.mkdir();
            
            File out = new File(pflxDir, getBelmetixPackageName());
            fos = new FileOutputStream(out);
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            result = true;
        } catch (IOException e) {
            Log.e("Belmetix SDK", "Not able to get " + getBelmetixPackageName() + " from assets folder");
        }
        finally{
        	closeStreams(is, fos, null);
        }
        return result;
    }
	
	private void deletePflxDir(Context context) {
		File pflxDir = new File(context.getFilesDir(), getBelmetixPackageDirName());
		deleteDir(pflxDir);
	}
	
	/**
	 * Deletes depth-first and stops at the first child that cannot be deleted, leaving the
	 * remaining entries in place. It returns false for null or for a path that does not exist.
	 */
	protected static boolean deleteDir(File dir) {
        if (dir == null) return false;

        if (!dir.exists())
            return false;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Copies belmetix_sdk.jar from assets into the temp directory, then pulls the package zip out
     * of that copied jar; both steps must succeed for true.
     */
    private boolean copyPflxPackageFromAssets(Context context, File pflxDir) {
        InputStream is = null;
        FileOutputStream fos = null;
        boolean result = false;
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            // open from assets folder
            is = context.getAssets().open("belmetix_sdk.jar");

            File out = new File(pflxDir, "belmetix_sdk.jar");
            fos = new FileOutputStream(out);
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            result = true;
        } catch (IOException e) {
            Log.e("Belmetix SDK",
                    "Not able to extract html package. belmetix_sdk.jar is not present in assets folder");
        }
        finally{
        	closeStreams(is, fos, null);
        }
        
        if(result){
        	String jarName = new File(pflxDir, "belmetix_sdk.jar").getAbsolutePath();
        	result = copyPflxPackageFromJar(context, jarName,  pflxDir);
        }
        return result;
    }

    /**
     * The APK path from ApplicationInfo.sourceDir is opened as a jar because an APK is a zip
     * archive; a NameNotFoundException leaves jarName null and the method returns false.
     */
    private boolean copyPflxPackageFromApplicationPackage(Context context, File pflxDir) {
    
        String jarName = null;
        boolean result = false;
        try {
        	// get the path of application package
            jarName = context.getPackageManager().getApplicationInfo(
                                context.getPackageName(), 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Belmetix SDK", "Not able to extract html package", e);
        }
        if(jarName!=null){
        	result = copyPflxPackageFromJar(context, jarName,  pflxDir);	
        }
        return result;
    }
    
    /**
     * Scans every entry and copies the one whose full name equals the package name, so the zip is
     * found only at the archive root under that exact name. Streams and the jar are closed in the
     * finally block, and true means at least one match was written.
     */
    private boolean copyPflxPackageFromJar(Context context, String jarName, File pflxDir) {

    	InputStream is = null;
        FileOutputStream fos = null;
        JarFile jarFile = null;
        boolean result = false;
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            ZipEntry entry;
            jarFile = new JarFile(new File(jarName));
            Enumeration<JarEntry> enumEntries = jarFile.entries();
            
            while (enumEntries.hasMoreElements()) {
				 entry = enumEntries.nextElement();
				 String entryName = entry.getName();

				 if (entryName.equals(getBelmetixPackageName())){
					 is = jarFile.getInputStream(entry);

				      File out = new File(pflxDir,  getBelmetixPackageName());
			          fos = new FileOutputStream(out);
			          while ((len = is.read(buf)) > 0) {
			             fos.write(buf, 0, len);
			          }
			          result = true;
				 }
            }
        } catch (IOException e) {
        	Log.e("Belmetix SDK", "Not able to extract html package", e);
        }
        finally{
        	closeStreams(is, fos, null);
        	closeZipFile(jarFile);
        }
        
        return result;
    }

	private void closeZipFile(ZipFile zipFile) {
		try {
			if(zipFile != null){
				zipFile.close();
			}
		} catch (IOException e) {
            Log.e("Belmetix SDK", "Not able to extract html package", e);
        }
	}

	/**
	 * Closes in argument order inside one try, so an IOException from an earlier close skips the
	 * later ones; null arguments are ignored.
	 */
	private void closeStreams(InputStream is, FileOutputStream fos, FileWriter fw) {
		try {
        	if(is != null){
        		is.close();
        	}
        	if(fos != null){
        		fos.close();
        	}
        	if(fw != null){
        		fw.close();
        	}
		} catch (IOException e) {
            Log.e("Belmetix SDK", "Not able to extract html package", e);
        }
	}
	
	/**
	 * Extracts pflx package and moves it, unless the extraction fails.
	 * @param context
	 * @param pflxSrcDir - package directory to be extracted and moved to pflxDestDir
	 * @param pflxDestDir - destination where package is moved
	 * @param pflxBackupDir - directory to hold the current package of pflxDestDir during the move
	 */
	public void extractAndMovePflxPackage(Context context,
			File pflxSrcDir, File pflxDestDir, File pflxBackupDir) {
		// Moving only after a successful extraction keeps a broken archive from replacing the
		// working package.
		if(extractPflxPackage(context, pflxSrcDir)){
			movePflxPackage(context, pflxSrcDir, pflxDestDir, pflxBackupDir);
		}
	}
	
	/**
	 * Moves extracted package to pflxDestDir, moving the current package to pflxBackupDir first
	 * @param context
	 * @param pflxSrcDir - extracted package folder to be moved
	 * @param pflxDestDir - destination folder to which the package should be moved
	 * @param pflxBackupDir - folder the old package is moved to before being removed
	 */
	private void movePflxPackage(Context context, File pflxSrcDir, File pflxDestDir, File pflxBackupDir) {
		
		// The two flags decide rollback: the backup is restored only when the old package was
		// parked but the new one never arrived.
		boolean backupCreated = false;
		boolean packageMoved = false;
		try{
			// Flags the update with AdManager for the whole swap; the finally block clears the
			// flag on both success and failure.
			AdManager.getAdManagerInstance((Application)context.getApplicationContext()).setPackageUpdateInProgress(true);
			
			deleteDir(pflxBackupDir);
			// The rename result is not checked, so backupCreated is true even when the destination
			// did not exist, for example on a first install.
			pflxDestDir.renameTo(pflxBackupDir);
			backupCreated = true;
			
			// A failed rename is turned into an exception so that control reaches the rollback
			// path in the catch block.
			if(!pflxSrcDir.renameTo(pflxDestDir)){
				throw new IOException("Not able to move " + pflxSrcDir + " to " + pflxDestDir);
			}
			packageMoved = true;
			
			// remove old package 
			deleteDir(pflxBackupDir);
		}
		catch(Exception e)
		{
			Log.e("Belmetix SDK", "Error during copying of files", e);
			
			if(!packageMoved && backupCreated){
				// move pflx package to previous location
				pflxBackupDir.renameTo(pflxDestDir);
			}
		}
		finally{
			AdManager.getAdManagerInstance((Application)context.getApplicationContext()).setPackageUpdateInProgress(false);	
		}
		
	}
	
	/**
	 * Extracts the package zip found inside pflxDir into that same directory and returns true on
	 * success. It also returns true when no zip is present, doing nothing in that case. Directory
	 * entries are created with mkdir, which is not recursive, so a file entry whose parent was not
	 * created by an earlier directory entry fails with an IOException and the method returns
	 * false. The zip file itself stays in the directory after extraction.
	 */
	private boolean extractPflxPackage(Context context, File pflxDir) {
        boolean extracted = true;
        InputStream is = null;
        FileOutputStream fos = null;
        FileWriter fileWriter = null;
		File zipFile = new File(pflxDir, getBelmetixPackageName());
		byte[] buf = new byte[1024];
        int len = 0;

        ZipFile zipFileToExtract = null;
        try {
			Enumeration<? extends ZipEntry> entries;
			File file;
			String outStr;
			if(zipFile.exists()){
				zipFileToExtract = new ZipFile(zipFile);
				entries = zipFileToExtract.entries();
				
				String stringToReplace = "file://" + getBelmetixPackageDir(context) +  File.separator;
				
	            while(entries.hasMoreElements()){
	                    ZipEntry entry = entries.nextElement() ;
	                    file = new File(pflxDir, entry.getName());
	                    // Rejects any entry whose canonical path leaves pflxDir, such as one named
	                    // ../a; the trailing separator also rejects a sibling like pflx2. The
	                    // thrown ZipException aborts the whole extraction with false.
	                    if(!file.getCanonicalPath().startsWith(pflxDir.getCanonicalPath() + File.separator)){
	                            throw new ZipException("Package entry outside the package folder: " + entry.getName());
	                    }
	                    if(entry.isDirectory())
	                    {
	                            // handle directories separately
	                            file.mkdir();
	                    }
	                    else
	                    {
	                            is = zipFileToExtract.getInputStream(entry);
	                            
                                fos = new FileOutputStream(file);
                                
                                if(entry.getName().endsWith(".html")){
                                	// read as string and point asset links to the extracted package
                                	outStr = PackageHelper.convertStreamToString(is);
                                	
	                                outStr = outStr.replaceAll("file:///android_asset", stringToReplace);
	                                
                                	fileWriter = new FileWriter(file);
                                	
                                	fileWriter.write(outStr);
        							fileWriter.flush();
        							fileWriter.close();
                                }
                                else{
                                	while ((len = is.read(buf)) > 0) {
        	                             fos.write(buf, 0, len);
        	                    }	
                                }
                                fos.close();
                                is.close();
	                    }
	            }
	            Log.d("Belmetix SDK","Extracting belmetix package is successful");
				
				// The version cache is reset after a successful extraction because the package
				// files on disk may have changed.
				VersionHelper.getInstance(context).resetCache();
	            
			}
		} catch (ZipException e) {
            Log.e("Belmetix SDK", "Not able to extract html package", e);
            extracted = false;
        } catch (IOException e) {
            Log.e("Belmetix SDK", "Not able to extract html package", e);
            extracted = false;
        }
        finally{
        	closeStreams(is, fos, fileWriter);
        	closeZipFile(zipFileToExtract);
        }
        return extracted;
	}

	public String getBasePath(Context context) {

		String basePath = null;
		
        InputStream is = null;
        try {
            is = context.getAssets().open(getBelmetixPackageName());
            basePath = "file:///android_asset/";
        } catch (IOException e) {
        }
        finally{
        	closeStreams(is, null, null);
        }
	
		if (basePath == null){
			basePath = "file://" + getBelmetixPackageDir(context) + File.separator;
		}
		return basePath;
	}
}
