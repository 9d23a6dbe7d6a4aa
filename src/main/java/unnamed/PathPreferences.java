/*
 * Reads and writes four string values in the app's default SharedPreferences, one fixed key for
 * each getter and setter pair. Each getter returns an empty string when its key was never written,
 * and setters commit synchronously. MediaFolderScanner treats that empty result as nothing saved.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class PathPreferences
{
	/**
	 * Holds a JSON array of folder path strings, decoded by MediaFolderScanner.getMediaFolders.
	 */
	public static String getPathList(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_pathlist", "");
	}
	public static void setPathList(Context context,String imagename){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_pathlist",imagename).commit();
	}
	public static String getHiddenPhotos(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hidephoto", "");
	}
	public static void setHiddenPhotos(Context context,String photoNames){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_hidephoto",photoNames).commit();
	}
	/**
	 * Holds a JSON array of SavedFolderEntry objects for image folders. The video list below uses
	 * the same format.
	 */
	public static String getImageList(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_imagelist", "");
	}
	public static void setImageList(Context context,String imageNames){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_imagelist",imageNames).commit();
	}
	public static String getVideoList(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_videolist", "");
	}
	public static void setVideoList(Context context,String videoNames){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_videolist",videoNames).commit();
	}
}
