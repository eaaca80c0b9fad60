/*
 * Builds a dialog body from an InfoShowSceneDialogStyle01 with a top banner, an icon, a title, a
 * message, one switch and one action button. validate must pass before bind, because bind casts
 * the dialog field to the subtype without checking it. bind looks up each view in the inflated
 * content view and fills it from the data object. It also wires the button so that it reports the
 * switch state to the host listener. The view fields stay null until bind runs.
 */
package com.velvatra.android.pop.app.scene.show.dialog.style;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.velvatra.android.util.Logger;

import analysis.ImageLoader;
import analysis.SwitchClickEvent;

import java.io.Serializable;

/**
 * 类说明：样式01
 */
public class SceneDialogStyle01 extends SceneDialogBase {
    /**
     * These view references are filled by bind from ids in scene_dialog_style_01 and are null
     * before that.
     */
    private ImageView icon;
    private TextView titleView;
    private TextView msgView;
    private SwitchCompat switchWidget;
    private TextView switchText;
    private RelativeLayout topLayout;

    /**
     * 构造方法
     */
    public SceneDialogStyle01(Context mContext, InfoShowSceneDialog mDialog) {
        super(mContext, mDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scene_dialog_style_01;
    }

    @Override
    public boolean validate() {
        if (!super.validate()) {
            return false;
        }
        // instanceof is also false for a null dialog, so this rejects both a missing payload and a
        // wrongly typed one before the cast below.
        if (!(dialog instanceof InfoShowSceneDialogStyle01)) {
            Logger.d("========InfoShowSceneDialogStyle01 类型不匹配");
            return false;
        }
        InfoShowSceneDialogStyle01 infoDialog = (InfoShowSceneDialogStyle01) dialog;
        // All three texts are required. topBg, iconId and icon are optional, and bind simply skips
        // any of them that is unset.
        if (TextUtils.isEmpty(infoDialog.title)
                || TextUtils.isEmpty(infoDialog.msg)
                || TextUtils.isEmpty(infoDialog.switchTxt)) {
            Logger.d("========title、msg、switchTxt为空");
            return false;
        }

        return true;
    }

    @Override
    public void bind(View mContentView, final SceneDialogHost.ClickListener mListener) {
        InfoShowSceneDialogStyle01 infoDialog = (InfoShowSceneDialogStyle01) dialog;

        this.topLayout = mContentView.findViewById(R.id.top);
        // Only a positive resource id replaces the background; 0 keeps the one from the layout
        // XML.
        if (infoDialog.topBg > 0) {
            this.topLayout.setBackgroundResource(infoDialog.topBg);
        }
        this.switchWidget = mContentView.findViewById(R.id.switchWidget);
        // The switch is forced on at each bind, so untouched it reports true.
        this.switchWidget.setChecked(true);
        this.switchText = mContentView.findViewById(R.id.txt_switch);
        this.icon = mContentView.findViewById(R.id.img);
        this.titleView = mContentView.findViewById(R.id.title);
        this.msgView = mContentView.findViewById(R.id.description);

        View button = mContentView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchClickEvent event = new SwitchClickEvent();
                // The state is read when the button is pressed, so a toggle made after bind is
                // reported.
                event.switchChecked = switchWidget.isChecked();
                event.action = 1;
                mListener.onClickListener(event);
            }
        });
        if (infoDialog.iconId > 0) {
            this.icon.setImageResource(infoDialog.iconId);
        }
        // The URL load is issued after the resource id is applied, so when both are set the loader
        // call comes second.
        if (!TextUtils.isEmpty(infoDialog.icon)) {
            ImageLoader.loadImage(this.icon, infoDialog.icon, R.drawable.img_file_notify_dialog);
        }
        this.titleView.setText(infoDialog.title);
        this.msgView.setText(infoDialog.msg);
        this.switchText.setText(infoDialog.switchTxt);
    }

    public static class InfoShowSceneDialogStyle01 extends InfoShowSceneDialog implements Serializable {
        public String switchTxt;
        public int topBg;
    }
}
