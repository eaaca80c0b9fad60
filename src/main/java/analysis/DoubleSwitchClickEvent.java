/*
 * A SceneClickEvent that also carries the states of two switches.
 */
package analysis;

public class DoubleSwitchClickEvent extends SceneClickEvent {
    public boolean firstSwitchChecked;
    public boolean secondSwitchChecked;
}
