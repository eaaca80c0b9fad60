/*
 * Holds one analysis step: its id, its title and a flag for whether it has finished.
 */
package com.velvatra.android.pop.app.analysis;

/**
 * One step of a running analysis, shown as a loading row.
 */
public class AnalysisEntry {

    public int id;
    public boolean finished;
    public String title;

    public AnalysisEntry(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
