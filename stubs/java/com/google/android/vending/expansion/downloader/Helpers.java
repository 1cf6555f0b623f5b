package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

// Small, real stand-in for the APK expansion helpers: where the expansion files are saved and how
// they are named.
public class Helpers
{
	public static String getSaveFilePath( Context c )
	{
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName();
	}

	public static String getExpansionAPKFileName( Context c, boolean mainFile, int versionCode )
	{
		return ( mainFile ? "main." : "patch." ) + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static boolean doesFileExist( Context c, String fileName, long fileSize, boolean deleteFileOnMismatch )
	{
		File file = new File( getSaveFilePath( c ), fileName );
		if ( file.exists() && file.length() != fileSize && deleteFileOnMismatch )
		{
			file.delete();
		}
		return file.exists() && file.length() == fileSize;
	}
}
