/*
 * Adds the feature number lock_Id and the route to the scene dialog data; SceneDialogHost shows
 * this type with UnlockSceneDialog.
 */
package com.velvatra.android.pop.app.unlock.info;

import com.velvatra.android.pop.app.scene.info.show.InfoShowSceneDialog;

/**
 * Offers to unlock the feature lock_Id; route names where the user came from.
 */
public class InfoUnlockDialog extends InfoShowSceneDialog {
    public int lock_Id;
    public String route;

    public String getRoute() {
        return route;
    }
}
