package com.velvatra.android.pop.app.analysis;

public interface AnalysisCallback {
}
