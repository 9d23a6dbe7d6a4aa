/*
 * Stores and reads integer settings in one private SharedPreferences file named
 * "ApplockPreferences". Each setter writes the caller's key with commit(), and each getter reads
 * that key back with its own default. Every pair shares the same file and takes the key from the
 * caller, so the category in a method name does not keep keys apart. Any getter can read a value
 * that any setter wrote.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLockPreferences {

    public static void setColumnSetting(Context context,String key, int pos){
        // Mode 0 is Context.MODE_PRIVATE. Every method here opens this same file name, so all keys
        // share one namespace.
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        // commit() writes synchronously on the calling thread, so the value is stored when this
        // method returns.
        editor.commit();
    }

    /**
     * The getters differ only in the default returned for a missing key. Column gives 3, sort 2,
     * video 1, camera 0, interval 3 and brightness 0.
     */
    public static int getColumnSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        // A key that was never set reads as 3 here but as 2 through getSortSetting, so readers
        // of one key must always use the same getter.
        return settings.getInt(key, 3);
    }

    /**
     * The body matches setColumnSetting. It differs only in which getter is expected to read the
     * key back.
     */
    public static void setSortSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    /**
     * Example: with key "k" unset this returns 2. After setSortSetting(context, "k", 0) it returns
     * 0, and getColumnSetting(context, "k") also returns 0.
     */
    public static int getSortSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        return settings.getInt(key, 2);
    }

    public static void setVideoSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    public static int getVideoSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        return settings.getInt(key, 1);
    }

    public static void setCameraSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    /**
     * With a default of 0, an unset key reads the same as a stored 0, so callers cannot tell the
     * two apart.
     */
    public static int getCameraSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        return settings.getInt(key, 0);
    }

    public static void setIntervalSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    /**
     * An unset key reads as 3, the same default as getColumnSetting and unlike the other getters.
     */
    public static int getIntervalSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        return settings.getInt(key, 3);
    }

    public static void setBrightnessSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    /**
     * A missing key gives 0. The value is returned as stored, with no range check.
     */
    public static int getBrightnessSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        return settings.getInt(key, 0);
    }


}
