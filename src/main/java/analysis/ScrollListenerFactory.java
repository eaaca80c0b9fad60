/*
 * A lazily created single instance logs each scroll stop as an analyze_result_scroll event, with
 * the position as text.
 */
package analysis;

import com.velvatra.android.statistics.StatisticsManager;

/**
 * Reports how far the analysis result cards were scrolled.
 */
public class ScrollListenerFactory {

    private static ScrollListenerFactory instance;

    public static synchronized ScrollListenerFactory getInstance() {
        if (instance == null) {
            instance = new ScrollListenerFactory();
        }
        return instance;
    }

    public void onScrollStopped(int lastVisiblePosition) {
        // An empty list reports RecyclerView.NO_POSITION, which is logged as "-1".
        StatisticsManager.getInstance().logEvent("analyze_result_scroll", String.valueOf(lastVisiblePosition));
    }
}
