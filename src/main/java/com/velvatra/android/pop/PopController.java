/*
 * A lazily created single instance whose clearLogs builds a LogStore on the application and clears
 * it.
 */
package com.velvatra.android.pop;

import com.velvatra.android.pop.app.log.LogStore;

public class PopController {

    private static PopController instance;

    public static synchronized PopController getInstance() {
        if (instance == null) {
            instance = new PopController();
        }
        return instance;
    }

    public void clearLogs() {
        new LogStore(FexApplication.getInstance()).clear();
    }
}
