/*
 * Shows a plain dialog with an icon, a title, a message, a done button and a close icon. It reads
 * the base InfoShowSceneDialog fields directly and does no subtype check. validate requires title,
 * msg and btn to be non-empty. bind fills the views and maps the two controls to SceneClickEvent
 * action codes, 1 for done and 2 for close, which it passes to the host listener.
 */
package com.velvatra.android.pop.app.scene.show.dialog.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.velvatra.android.util.Logger;

import analysis.ImageLoader;
import analysis.SceneClickEvent;

public class SceneDialogStyle03 extends SceneDialogBase {
    private Button doneButton;
    private ImageView closeButton;
    private ImageView icon;
    private TextView titleView;
    private TextView msgView;

    /**
     * 构造方法
     */
    public SceneDialogStyle03(Context mContext, InfoShowSceneDialog mDialog) {
        super(mContext, mDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scene_dialog_style_03;
    }

    @Override
    public boolean validate() {
        if (!super.validate()) {
            return false;
        }
        // Unlike the switch styles, this accepts any InfoShowSceneDialog and checks only the three
        // texts.
        if (TextUtils.isEmpty(dialog.title)
                || TextUtils.isEmpty(dialog.msg)
                || TextUtils.isEmpty(dialog.btn)) {
            Logger.d("========title、msg、btn为空");
            return false;
        }

        return true;
    }

    @Override
    public void bind(View mContentView, final SceneDialogHost.ClickListener mListener) {
        icon = mContentView.findViewById(R.id.analysis_scene_dialog_img_icon);
        closeButton = mContentView.findViewById(R.id.analysis_scene_dialog_img_close);
        titleView = mContentView.findViewById(R.id.analysis_scene_dialog_txt_title);
        msgView = mContentView.findViewById(R.id.analysis_scene_dialog_txt_desc);
        doneButton = mContentView.findViewById(R.id.analysis_scene_dialog_btn_done);

        titleView.setText(dialog.title);
        msgView.setText(dialog.msg);
        doneButton.setText(dialog.btn);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭按钮
                SceneClickEvent event = new SceneClickEvent();
                // Action 2 is the close code, and the unlock dialog's sendCloseEvent sends the
                // same value.
                event.action = 2;
                mListener.onClickListener(event);
            }
        });

        // The icon is optional: a non-positive id leaves the layout's image in place, and a
        // non-empty URL is loaded afterwards with image_dialog_analyse passed to the loader.
        if (dialog.iconId > 0) {
            icon.setImageResource(dialog.iconId);
        }
        if (!TextUtils.isEmpty(dialog.icon)) {
            ImageLoader.loadImage(icon, dialog.icon, R.drawable.image_dialog_analyse);
        }
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneClickEvent event = new SceneClickEvent();
                // Done reports action 1; this class does not dismiss anything itself.
                event.action = 1;
                mListener.onClickListener(event);
            }
        });
    }
}
