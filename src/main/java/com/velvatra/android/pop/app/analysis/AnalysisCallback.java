/*
 * AnalysisCtrl calls it on the UI thread with the analysed path.
 */
package com.velvatra.android.pop.app.analysis;

/**
 * Told when an analysis has ended.
 */
public interface AnalysisCallback {

    void onAnalysisFinished(String path);
}
