/*
 * Serializable, so instances can be passed as extras.
 */
package analysis;

import java.io.Serializable;

/**
 * What the user did in a scene dialog: 1 done, 2 close, 4 pay.
 */
public class SceneClickEvent implements Serializable {
    public int action;
}
