/*
 * Holds one source tag constant, the string "notification".
 */
package analysis;

public class NotificationSource {

    public static final String NOTIFICATION_INPUT = "notification";
}
