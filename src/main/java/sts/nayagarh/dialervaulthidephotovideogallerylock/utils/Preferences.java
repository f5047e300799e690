/*
 * Reads and writes the app's settings in the default SharedPreferences file: whether the intro was
 * finished, the passcode, a fake PIN, the face-down setting and a stored payload string. Each
 * method is static and takes a Context, so callers need no instance.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the app's default preferences file.
 */
public class Preferences {

    /**
     * The file is fetched anew on each call, so every helper reads and writes the same default
     * file without holding a reference.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setAppIntro(Context context, boolean done) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs(context).edit().putBoolean("app_intro", done).apply();
    }

    public static boolean getAppIntro(Context context) {
        return prefs(context).getBoolean("app_intro", false);
    }

    /**
     * Null until a passcode has been set.
     */
    public static String getpasscode(Context context) {
        return prefs(context).getString("passcode", null);
    }

    public static void setpasscode(Context context, String passcode) {
        prefs(context).edit().putString("passcode", passcode).apply();
    }

    /**
     * Null until a fake PIN has been set.
     */
    public static String getFakePin(Context context) {
        return prefs(context).getString("fake_pin", null);
    }

    public static void setFakePin(Context context, String fakePin) {
        prefs(context).edit().putString("fake_pin", fakePin).apply();
    }

    /**
     * False until the setting has been stored.
     */
    public static boolean facedown(Context context) {
        return prefs(context).getBoolean("facedown", false);
    }

    public static void setfacedown(Context context, boolean facedown) {
        prefs(context).edit().putBoolean("facedown", facedown).apply();
    }

    public static String getPayload(Context context) {
        return prefs(context).getString("payload", null);
    }
}
