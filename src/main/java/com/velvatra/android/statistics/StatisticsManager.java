/*
 * Writes analytics events to the Android log under the tag "statistics" through Logger.log, using
 * one lazily made instance that all callers share. Every method writes the event name, a space and
 * the value, so the entry points differ only in their names and value types.
 */
package com.velvatra.android.statistics;

import com.velvatra.android.util.Logger;

import org.json.JSONObject;

/**
 * Stand-in for the analytics service, which can't be had here: every event goes to the log.
 */
public class StatisticsManager {

    private static final String TAG = "statistics";
    private static StatisticsManager instance;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void record(String event, String value) {
        Logger.log(TAG, event + " " + value);
    }

    public void report(String event, String value) {
        Logger.log(TAG, event + " " + value);
    }

    public void logEvent(String event, String value) {
        Logger.log(TAG, event + " " + value);
    }

    /**
     * The JSONObject is joined through its toString, so the log shows its JSON text, and a null
     * value prints as "null".
     */
    public void logEvent(String event, JSONObject value) {
        Logger.log(TAG, event + " " + value);
    }

    public void logJsonEvent(String event, JSONObject value) {
        Logger.log(TAG, event + " " + value);
    }
}
