/*
 * A scene click that also carries the switch's checked state.
 */
package analysis;

public class SwitchClickEvent extends SceneClickEvent {
    public boolean switchChecked;
}
