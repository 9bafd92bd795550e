/*
 * Lazily builds one analytics tracker per TrackerName from the tracking-id string resource on
 * first request, caches it in the map, and returns the cached tracker on every later call.
 */
package in.ua.sample.sudoku;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import sudoku.lys.ole.paid.R;

/**
 * The application: keeps one analytics tracker per tracker name.
 */
public class Sudoku extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized, so two callers that miss the cache together cannot each create a separate
     * tracker for the same name.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackers.put(trackerId, analytics.newTracker(getString(R.string.ga_trackingId)));
        }
        return mTrackers.get(trackerId);
    }
}
