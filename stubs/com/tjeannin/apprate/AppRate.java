/*
 * Small replacement for the AppRate library (com.tjeannin.apprate, not served on Maven Central),
 * written from its one caller, Main: it counts launches in its own preferences file and shows the
 * given rating dialog once enough days and launches have passed, unless the user has rated or
 * refused, or, when told so, the app has crashed.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class AppRate implements View.OnClickListener, Thread.UncaughtExceptionHandler {

    static final String PREFS_NAME = "apprate_prefs";
    static final String KEY_LAUNCH_COUNT = "launch_count";
    static final String KEY_FIRST_LAUNCH = "first_launch_time";
    static final String KEY_DONT_SHOW = "dont_show_again";
    static final String KEY_CRASHED = "app_crashed";
    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private final SharedPreferences preferences;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private boolean showIfAppHasCrashed = true;
    private long minDaysUntilPrompt;
    private long minLaunchesUntilPrompt;
    private Thread.UncaughtExceptionHandler previousHandler;

    public AppRate(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }

    public AppRate setShowIfAppHasCrashed(boolean showIfAppHasCrashed) {
        this.showIfAppHasCrashed = showIfAppHasCrashed;
        return this;
    }

    public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
        this.minDaysUntilPrompt = minDaysUntilPrompt;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
        this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
        return this;
    }

    public AppRate setCustomDialog(AlertDialog.Builder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
        return this;
    }

    /** Counts this launch and shows the dialog when its time has come. */
    public void init() {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof AppRate)) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        long launches = preferences.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        preferences.edit().putLong(KEY_LAUNCH_COUNT, launches)
                .putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();

        if (preferences.getBoolean(KEY_DONT_SHOW, false)) {
            return;
        }
        if (!showIfAppHasCrashed && preferences.getBoolean(KEY_CRASHED, false)) {
            return;
        }
        if (launches >= minLaunchesUntilPrompt
                && System.currentTimeMillis() - firstLaunch >= minDaysUntilPrompt * DAY_MILLIS) {
            dialog = dialogBuilder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(this);
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(this);
        }
    }

    /** Rate opens the store page and refuse stops the prompts; later starts the count again. */
    public void onClick(View v) {
        SharedPreferences.Editor editor = preferences.edit();
        if (v == dialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            editor.putBoolean(KEY_DONT_SHOW, true);
        } else if (v == dialog.getButton(AlertDialog.BUTTON_NEGATIVE)) {
            editor.putBoolean(KEY_DONT_SHOW, true);
        } else {
            editor.remove(KEY_LAUNCH_COUNT).remove(KEY_FIRST_LAUNCH);
        }
        editor.apply();
        dialog.dismiss();
    }

    /** Records the crash, then hands it on to the handler that was there before. */
    public void uncaughtException(Thread thread, Throwable throwable) {
        preferences.edit().putBoolean(KEY_CRASHED, true).commit();
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
