/*
 * Keeps the running application object in a static field set in onCreate, where other code reaches
 * it through getInstance.
 */
package com.velvatra.android.pop;

import android.app.Application;

public class FexApplication extends Application {

    private static FexApplication instance;

    public static FexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
