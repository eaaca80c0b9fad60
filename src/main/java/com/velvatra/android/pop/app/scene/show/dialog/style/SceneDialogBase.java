/*
 * Base for scene dialog styles, holding the context and the info to show. Subclasses supply the
 * layout and the binding, and may override validate, whose default needs only a non-null info, and
 * onRelease, whose default does nothing.
 */
package com.velvatra.android.pop.app.scene.show.dialog.style;

import android.content.Context;
import android.view.View;

import com.velvatra.android.pop.app.scene.info.show.InfoShowSceneDialog;

/**
 * One style of scene dialog: SceneDialogHost shows it only if validate() passes, inflates
 * getLayoutId(), binds it, and releases it when it goes.
 */
public abstract class SceneDialogBase {
    protected Context context;
    protected InfoShowSceneDialog dialog;

    public SceneDialogBase(Context context, InfoShowSceneDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public abstract int getLayoutId();

    public boolean validate() {
        return dialog != null;
    }

    public abstract void bind(View contentView, SceneDialogHost.ClickListener listener);

    public void onRelease() {
    }
}
