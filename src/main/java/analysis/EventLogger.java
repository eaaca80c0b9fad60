/*
 * Keeps one shared instance; logEvent writes the category and the action, joined by a space, under
 * the event tag.
 */
package analysis;

import com.velvatra.android.util.Logger;

/**
 * Stand-in for the analytics service, which can't be had here: every event goes to the log.
 */
public class EventLogger {

    private static EventLogger instance;

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void logEvent(String category, String action, boolean realtime) {
        // realtime is accepted but has no effect here.
        Logger.log("event", category + " " + action);
    }
}
