package com.velvatra.android.pop.app.analysis;

public class AnalysisCtrl {

    private static AnalysisCtrl instance;

    public static synchronized AnalysisCtrl getInstance() {
        if (instance == null) {
            instance = new AnalysisCtrl();
        }
        return instance;
    }

    public void startAnalysis(String path, AnalysisCallback callback) {
    }
}
