/*
 * Throttles permission prompts with one timestamp in SharedPreferences: setintTime records the
 * current time and isThanOneHours compares against it.
 */
package com.xy.common.util;

import android.content.Context;

/**
 * Remembers when the permission prompts were last shown, so they come at most once an hour.
 */
public class PermissionsTime {
    private static final String PREFS = "xy_permissions_time";
    private static final String KEY_TIME = "time";
    private static PermissionsTime instance;

    public static PermissionsTime getInstance() {
        if (instance == null) {
            instance = new PermissionsTime();
        }
        return instance;
    }

    public void setintTime(Context context) {
        // apply updates memory at once and disk later, so a following isThanOneHours already sees
        // the new time.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * True when no time is stored or more than an hour has passed since it.
     */
    public boolean isThanOneHours(Context context) {
        long time = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_TIME, 0);
        // 60 * 60 * 1000 is 3,600,000 ms, well inside int range. Exactly one hour later still
        // gives false, and so does a clock set back before the stored time.
        return time == 0 || System.currentTimeMillis() - time > 60 * 60 * 1000;
    }
}
