package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings share the private "ApplockPreferences" file (mode 0), and the caller supplies the
 * key.
 */
public class AppLockPreferences {

    /**
     * Every setter here does the same thing: it stores pos under key with a synchronous commit.
     * The setters differ only in name.
     */
    public static void setFirstSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    /**
     * The getters differ only in the default returned for a missing key. First gives 3, second 2,
     * third 1, fourth 0, fifth 3 and sixth 0.
     */
    public static int getFirstSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        // A key that was never set reads as 3 here but as 2 through getSecondSetting, so readers
        // of one key must always use the same getter.
        int position = settings.getInt(key, 3);
        return position;
    }

    public static void setSecondSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    public static int getSecondSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        int position2 = settings.getInt(key, 2);
        return position2;
    }

    public static void setThirdSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    public static int getThirdSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        int position3 = settings.getInt(key, 1);
        return position3;
    }

    public static void setFourthSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    public static int getFourthSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        int position4 = settings.getInt(key, 0);
        return position4;
    }

    public static void setFifthSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    public static int getFifthSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        int position5 = settings.getInt(key, 3);
        return position5;
    }

    public static void setSixthSetting(Context context,String key, int pos){
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, pos);
        editor.commit();
    }

    public static int getSixthSetting(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", 0);
        int position6 = settings.getInt(key, 0);
        return position6;
    }


}
