/*
 * Reads an InfoShowSceneDialog from the intent and picks a style by the info's runtime class. If
 * validate fails, the activity finishes before any content is set. Otherwise it inflates the
 * style's layout and binds it with a listener. Each click sets the activity result, and actions 1
 * and 2 also finish the activity. onDestroy releases the accepted style.
 */
package com.velvatra.android.pop.app.scene.show.dialog.style;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvatra.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.velvatra.android.pop.app.unlock.info.InfoUnlockDialog;

import analysis.SceneClickEvent;

/**
 * Shows the scene dialog for the InfoShowSceneDialog in EXTRA_INFO. Each click event goes back to
 * the starter as the result (EXTRA_EVENT); done (1) and close (2) also close the dialog.
 */
public class SceneDialogHost extends Activity {
    public static final String EXTRA_INFO = "scene_info";
    public static final String EXTRA_EVENT = "scene_event";

    public interface ClickListener {
        void onClickListener(SceneClickEvent event);
    }

    private SceneDialogBase sceneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the extra is missing.
        InfoShowSceneDialog info = (InfoShowSceneDialog) getIntent().getSerializableExtra(EXTRA_INFO);
        SceneDialogBase style;
        // Checked in order; anything that matches none of the three, including a plain
        // InfoShowSceneDialog or null, gets SceneDialogStyle03.
        if (info instanceof InfoUnlockDialog) {
            style = new UnlockSceneDialog(this, info);
        } else if (info instanceof SceneDialogStyle01.InfoShowSceneDialogStyle01) {
            style = new SceneDialogStyle01(this, info);
        } else if (info instanceof SceneDialogStyle02.InfoShowSceneDialogStyle02) {
            style = new SceneDialogStyle02(this, info);
        } else {
            style = new SceneDialogStyle03(this, info);
        }
        // A rejected style is never stored in sceneDialog, so onDestroy skips onRelease for it.
        if (!style.validate()) {
            finish();
            return;
        }
        sceneDialog = style;
        // Inflating with a null root drops the layout params of the layout's root view.
        View content = getLayoutInflater().inflate(style.getLayoutId(), null);
        setContentView(content);
        style.bind(content, event -> {
            // Each click replaces the previous result, so the starter receives only the last event
            // before the activity finishes.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EVENT, event));
            // Other actions only update the result and keep the dialog open.
            if (event.action == 1 || event.action == 2) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (sceneDialog != null) {
            sceneDialog.onRelease();
        }
        super.onDestroy();
    }
}
