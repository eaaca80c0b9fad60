/*
 * A scene click that also names the lock by lockId.
 */
package analysis;

public class UnlockClickEvent extends SceneClickEvent {
    public int lockId;
}
