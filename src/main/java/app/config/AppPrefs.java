/*
 * Wraps one private SharedPreferences file with typed getters and setters, each pair bound to a
 * single key, for rating state, launch count, brush colour and size, last-open time, night mode
 * and a drawer flag. Getters return a fixed default when the key was never written. Every setter
 * writes through apply(), so reads in the same process see the new value at once while the disk
 * write happens in the background.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
    private final SharedPreferences prefs;

    /**
     * Has no members and a private constructor; Companion is its only instance.
     */
    public static final class CompanionObject {
        private CompanionObject() {
        }
    }

    public static final CompanionObject Companion = new CompanionObject();

    public AppPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        prefs = context.getSharedPreferences("com.example.jotr.SAVED_PREFERENCES", 0);
    }

    public final boolean isRateCompleted() {
        return prefs.getBoolean("pref_rate_completed", false);
    }

    public final void setRateCompleted(boolean isRateCompleted) {
        prefs.edit().putBoolean("pref_rate_completed", isRateCompleted).apply();
    }

    public final int getNumStarts() {
        return prefs.getInt("pref_num_starts", 0);
    }

    public final void setNumStarts(int numStarts) {
        prefs.edit().putInt("pref_num_starts", numStarts).apply();
    }

    public final int getBrushColor() {
        // The default -16777216 equals 0xFF000000 as a packed int.
        return prefs.getInt("pref_brush_color", -16777216);
    }

    public final void setBrushColor(int color) {
        prefs.edit().putInt("pref_brush_color", color).apply();
    }

    public final int getBrushSize() {
        return prefs.getInt("pref_brush_size", 0);
    }

    public final void setBrushSize(int brushSize) {
        prefs.edit().putInt("pref_brush_size", brushSize).apply();
    }

    public final long getLastAppOpenTimestamp() {
        return prefs.getLong("pref_last_app_open_timestamp", 0L);
    }

    public final void setLastAppOpenTimestamp(long timestamp) {
        prefs.edit().putLong("pref_last_app_open_timestamp", timestamp).apply();
    }

    public final boolean isNightMode() {
        return prefs.getBoolean("pref_night_mode", false);
    }

    public final void setNightMode(boolean isNightMode) {
        prefs.edit().putBoolean("pref_night_mode", isNightMode).apply();
    }

    public final boolean isDrawerLearned() {
        return prefs.getBoolean("pref_drawer_learned", false);
    }

    public final void setDrawerLearned(boolean isDrawerLearned) {
        prefs.edit().putBoolean("pref_drawer_learned", isDrawerLearned).apply();
    }
}
