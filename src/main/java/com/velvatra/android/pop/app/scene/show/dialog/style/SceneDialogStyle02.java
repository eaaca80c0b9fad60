/*
 * Builds a dialog body with two switches from an InfoShowSceneDialogStyle02. validate checks that
 * the payload has that type and carries a title, a message and both switch labels, and then bind
 * fills scene_dialog_style_02. bind depends on validate having passed first, since it casts dialog
 * without checking it. Both switches start on. The single button sends a DoubleSwitchClickEvent to
 * the host listener, holding each switch's state at the moment of the click. No close control is
 * wired here.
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

import analysis.DoubleSwitchClickEvent;
import analysis.ImageLoader;

import java.io.Serializable;

/**
 * 类说明：样式02
 */
public class SceneDialogStyle02 extends SceneDialogBase {
    private ImageView icon;
    private TextView titleView;
    private TextView msgView;
    private SwitchCompat switchWidget1;
    private TextView switchText1;
    private SwitchCompat switchWidget2;
    private TextView switchText2;
    private RelativeLayout topLayout;

    /**
     * 构造方法
     */
    public SceneDialogStyle02(Context mContext, InfoShowSceneDialog mDialog) {
        super(mContext, mDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scene_dialog_style_02;
    }

    @Override
    public boolean validate() {
        if (!super.validate()) {
            return false;
        }
        // Rejects a null payload or any other type before the cast below.
        if (!(dialog instanceof InfoShowSceneDialogStyle02)) {
            Logger.d("========InfoShowSceneDialogStyle02 类型不匹配");
            return false;
        }
        InfoShowSceneDialogStyle02 infoDialog = (InfoShowSceneDialogStyle02) dialog;
        // Each label is needed because bind writes both switch texts, so a blank second label
        // fails validation even when the first one is present.
        if (TextUtils.isEmpty(infoDialog.title)
                || TextUtils.isEmpty(infoDialog.msg)
                || TextUtils.isEmpty(infoDialog.switchTxt1)
                || TextUtils.isEmpty(infoDialog.switchTxt2)
        ) {
            Logger.d("========title、msg、switchTxt1、switchTxt2为空");
            return false;
        }

        return true;
    }

    @Override
    public void bind(View mContentView, final SceneDialogHost.ClickListener mListener) {
        InfoShowSceneDialogStyle02 infoDialog = (InfoShowSceneDialogStyle02) dialog;

        this.topLayout = mContentView.findViewById(R.id.top);
        // Only a positive resource id replaces the layout's background; 0 leaves it as the XML
        // defines it.
        if (infoDialog.topBg > 0) {
            this.topLayout.setBackgroundResource(infoDialog.topBg);
        }
        this.switchWidget1 = mContentView.findViewById(R.id.switchWidget_01);
        // Both switches are forced on at each bind, so the event reports true for any switch the
        // user leaves untouched.
        this.switchWidget1.setChecked(true);
        this.switchWidget2 = mContentView.findViewById(R.id.switchWidget_02);
        this.switchWidget2.setChecked(true);
        this.switchText1 = mContentView.findViewById(R.id.txt_switch_01);
        this.switchText2 = mContentView.findViewById(R.id.txt_switch_02);
        this.icon = mContentView.findViewById(R.id.img);
        this.titleView = mContentView.findViewById(R.id.title);
        this.msgView = mContentView.findViewById(R.id.description);

        View button = mContentView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoubleSwitchClickEvent event = new DoubleSwitchClickEvent();
                // Each flag is read separately when the button is clicked: the first comes from
                // switchWidget_01 and the second from switchWidget_02.
                event.firstSwitchChecked = switchWidget1.isChecked();
                event.secondSwitchChecked = switchWidget2.isChecked();
                // Action 1 is the same code that the single-switch style sends for its button.
                event.action = 1;
                mListener.onClickListener(event);
            }
        });
        if (infoDialog.iconId > 0) {
            this.icon.setImageResource(infoDialog.iconId);
        }
        // The URL load runs after the resource id is applied, so when both are set the loader call
        // comes second.
        if (!TextUtils.isEmpty(infoDialog.icon)) {
            ImageLoader.loadImage(this.icon, infoDialog.icon, R.drawable.img_file_notify_dialog);
        }
        this.titleView.setText(infoDialog.title);
        this.msgView.setText(infoDialog.msg);
        this.switchText1.setText(infoDialog.switchTxt1);
        this.switchText2.setText(infoDialog.switchTxt2);
    }

    public static class InfoShowSceneDialogStyle02 extends InfoShowSceneDialog implements Serializable {
        public String switchTxt1;
        public String switchTxt2;
        public int topBg;
    }
}
