/*
 * Holds the data a scene dialog shows. It is Serializable so that it can travel as an intent extra
 * to SceneDialogHost, which picks a style from its runtime subclass.
 */
package com.velvatra.android.pop.app.scene.info.show;

import java.io.Serializable;

/**
 * What a scene dialog shows. icon is an image path loaded over iconId, a drawable id (0 for none).
 */
public class InfoShowSceneDialog implements Serializable {
    public String title;
    public String msg;
    public String btn;
    public String icon;
    public int iconId;
}
