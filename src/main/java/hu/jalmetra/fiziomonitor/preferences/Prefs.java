/*
 * Keeps the app's session state in one private SharedPreferences file: the login, the chosen
 * measuring device and the current diary as Gson JSON, plus the push token and two boolean flags.
 * Every method looks the file up by name on each call, so callers share no object, only the stored
 * entries. Each write uses commit, which writes to disk before returning, so a read right after it
 * sees the new value.
 */
package hu.jalmetra.fiziomonitor.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.model.Login;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;

import java.util.List;

public class Prefs {

    private static final String PREFS_NAME = "fiziomonitor";

    private static final String KEY_LOGIN = "login";
    private static final String KEY_DEVICE = "selected_device";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CURRENT_DIARY = "current_diary";
    private static final String KEY_UPLOADED = "uploaded";
    private static final String KEY_NOTIFICATIONS = "notifications_enabled";

    public static void saveLogin(Context context, Login l) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The Login is stored as a JSON string, so getLogin must read it back with the same class.
        sp.edit().putString(KEY_LOGIN, new Gson().toJson(l, Login.class)).commit();

    }

    public static Login getLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing entry falls back to an empty string, which Gson turns into null, so callers
        // get null before any saveLogin or after clear.
        return new Gson().fromJson(sp.getString(KEY_LOGIN, ""), Login.class);
    }

    public static void saveDevice(Context context, MeasureDevice d) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_DEVICE, new Gson().toJson(d, MeasureDevice.class)).commit();
    }

    public static MeasureDevice getDevice(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Like getLogin, this returns null when no device has been saved.
        return new Gson().fromJson(sp.getString(KEY_DEVICE, ""), MeasureDevice.class);
    }

    public static String getFCMToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string rather than null when no token has been saved.
        return sp.getString(KEY_TOKEN, "");
    }

    public static void setCurrentDiary(Context c, List<DiaryMeasure> list) {
        // The anonymous TypeToken keeps the element type through erasure; with a plain List.class,
        // Gson would read the elements back as maps instead of DiaryMeasure objects.
        String data = new Gson().toJson(list, new TypeToken<List<DiaryMeasure>>() {
        }.getType());
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_CURRENT_DIARY, data).commit();
    }

    public static List<DiaryMeasure> getCurrentDiary(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Must use the same TypeToken as setCurrentDiary, and returns null when no diary has been
        // stored.
        return new Gson().fromJson(sp.getString(KEY_CURRENT_DIARY, ""), new TypeToken<List<DiaryMeasure>>() {
        }.getType());
    }

    public static void setUploaded(Context c, boolean uploaded) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_UPLOADED, uploaded).commit();
    }

    public static boolean isUploaded(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared preferences count as not uploaded.
        return sp.getBoolean(KEY_UPLOADED, false);
    }

    public static void setNotificationsEnabled(Context c, boolean enabled) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_NOTIFICATIONS, enabled).commit();
    }

    public static boolean isNotificationEnabled(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Notifications count as off until setNotificationsEnabled(true) has been called.
        return sp.getBoolean(KEY_NOTIFICATIONS, false);
    }

    /**
     * Removes every stored value, the login among them.
     */
    public static void clear(Context c) {
        // Afterwards every getter returns its default again (null, an empty string or false), as
        // on a first launch.
        c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void saveFCMToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Any exception from the put or commit is printed and not rethrown, so the caller gets no
        // sign that the save failed.
        try {

            editor.putString(KEY_TOKEN, token);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
