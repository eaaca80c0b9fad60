/*
 * Holds the two source tags for the app and space summaries.
 */
package analysis;

public class SummarySource {

    public static final String APP_SUMMARY_INPUT = "app_summary";
    public static final String SPACE_SUMMARY_INPUT = "space_summary";
}
