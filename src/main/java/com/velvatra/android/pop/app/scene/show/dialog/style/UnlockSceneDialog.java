/*
 * Presents an unlock offer with an icon, a title, a message, a pay button, a link to a premium
 * screen and a close icon, and starts a purchase when pay is pressed. The constructor casts the
 * payload to InfoUnlockDialog, so any other type fails there, before validate is ever reached.
 * bind registers this object as a BillingManager purchase listener and starts the shimmer, and
 * onRelease undoes both, so the two calls must be paired. All clicks go through one onClick
 * switch. A successful purchase callback sends the same close event as the close icon.
 */
package com.velvatra.android.pop.app.scene.show.dialog.style;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.premium.PremiumManager;
import com.velvatra.android.pop.app.premium.PremiumProductConfig;
import com.velvatra.android.pop.app.premium.newui.NewPremiumActivity;
import com.velvatra.android.pop.app.premium.newui.PremiumPayButton;
import com.velvatra.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.velvatra.android.pop.app.unlock.info.InfoUnlockDialog;
import com.velvatra.android.pop.PopSettings;
import com.velvatra.android.ui.view.ShimmerView;

import analysis.BillingManager;
import analysis.ImageLoader;
import analysis.PremiumNotice;
import analysis.ProductConfig;
import analysis.PurchaseListener;
import analysis.PurchaseRequest;
import analysis.SceneClickEvent;
import analysis.UnlockClickEvent;

public class UnlockSceneDialog extends SceneDialogBase implements View.OnClickListener, PurchaseListener {
    private PremiumPayButton payButton;
    private SceneDialogHost.ClickListener listener;
    private boolean autoUnlock;
    private InfoUnlockDialog unlockDialog;
    private ShimmerView shimmerView;


    public UnlockSceneDialog(Context mContext, InfoShowSceneDialog mDialog) {
        super(mContext, mDialog);
        unlockDialog = (InfoUnlockDialog) mDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.unlock_dialog2;
    }

    @Override
    public boolean validate() {
        if (!super.validate()) return false;
        // Only title and msg are required; the icon falls back to iconId and the pay text to
        // free_try.
        if (TextUtils.isEmpty(unlockDialog.title) || TextUtils.isEmpty(unlockDialog.msg)) {
            return false;
        }
        return true;
    }

    @Override
    public void onRelease() {
        if (shimmerView != null) {
            shimmerView.stopShimmer();
        }
        BillingManager.getInstance().removePurchaseListener(this);
    }

    private Activity getActivity() {
        // Returns null when there is no context or the activity is finishing. The cast requires
        // the context to be an Activity, and callers pass the result straight on to
        // NewPremiumActivity.start and to the purchase builder.
        if (context == null) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    @Override
    public void bind(View view, SceneDialogHost.ClickListener mListener) {
        // Registered first so that purchase callbacks can reach this dialog; onRelease must run to
        // remove it.
        BillingManager.getInstance().addPurchaseListener(this);
        this.listener = mListener;
        view.findViewById(R.id.unlock_dialog_img_close).setOnClickListener(this);
        final ImageView imgIcon = view.findViewById(R.id.unlock_dialog_img_icon);
        // Posted so that it runs after layout, when the measured width is known. Run at once, it
        // would see a width of 0 before the first measure.
        imgIcon.post(() -> adjustHeightByRatio(imgIcon));
        // An empty URL uses the bundled resource id; otherwise the URL is loaded with
        // card_functionimg_default and no callback.
        if (TextUtils.isEmpty(unlockDialog.icon)) {
            imgIcon.setImageResource(unlockDialog.iconId);
        } else {
            ImageLoader.loadImageWithCallback(imgIcon, unlockDialog.icon, R.drawable.card_functionimg_default, null);
        }
        TextView titleView = view.findViewById(R.id.unlock_dialog_txt_title);
        titleView.setText(unlockDialog.title);

        TextView feature = view.findViewById(R.id.tv_more_features);
        int flags = feature.getPaint().getFlags();
        feature.getPaint().setFlags(flags | Paint.UNDERLINE_TEXT_FLAG);
        feature.setOnClickListener(this);

        TextView msgView = view.findViewById(R.id.unlock_dialog_txt_msg);
        msgView.setText(unlockDialog.msg);

        payButton = view.findViewById(R.id.action_pay);
        ProductConfig productConfig = PremiumManager.getInstance().getProductConfig();
        // Price texts come only from a PremiumProductConfig. Any other config shows free_try and
        // leaves tv_tips as the layout set it.
        if (productConfig instanceof PremiumProductConfig) {
            PremiumProductConfig premium = (PremiumProductConfig) productConfig;
            payButton.setText(premium.skuInfo.getButtonText());

            final TextView tips = view.findViewById(R.id.tv_tips);
            // Period "1" selects the _m string, and any other value, null included, selects the _y
            // string; both are formatted with the price.
            if ("1".equals(premium.skuInfo.period)) {
                tips.setText(view.getContext().getString(R.string.auto_renewing_with_price_m, premium.skuInfo.price));
            } else {
                tips.setText(view.getContext().getString(R.string.auto_renewing_with_price_y, premium.skuInfo.price));
            }
        } else {
            payButton.setText(R.string.free_try);
        }
        payButton.setOnClickListener(this);

        shimmerView = view.findViewById(R.id.shimmer);
        shimmerView.startShimmer();

        // The setting is cleared right after it is read, so only this bind sees it as true.
        autoUnlock = PopSettings.getInstance().isAutoUnlock();
        if (autoUnlock) {
            PopSettings.getInstance().clearAutoUnlock();
        }

    }

    /**
     * 按高宽比动态调整
     *
     * @param view View
     */
    private static void adjustHeightByRatio(ImageView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Height follows the measured width: for example, a width of 1000 px gives 1000 ×
        // 0.41935483 = 419.35, which the int cast truncates to 419.
        params.height = (int) (view.getMeasuredWidth() * 0.41935483F);
        view.setLayoutParams(params);
    }

    private void sendCloseEvent(SceneDialogHost.ClickListener mListener) {
        SceneClickEvent event = new SceneClickEvent();
        event.action = 2;
        mListener.onClickListener(event);
    }

    @Override
    public void onClick(View v) {
        // Close and pay use the listener stored in bind, so bind must have run first; ids not
        // listed here are ignored.
        switch (v.getId()) {
            case R.id.unlock_dialog_img_close:
                sendCloseEvent(listener);
                break;
            case R.id.action_pay:
                onPayClicked();
                break;
            case R.id.tv_more_features:
                NewPremiumActivity.start(getActivity(), 17, "", unlockDialog.getRoute());
                break;
        }
    }

    private void onPayClicked() {
        // The listener hears about the pay tap, with the lock id, before any premium check, so it
        // is sent even when the user already has premium.
        UnlockClickEvent event = new UnlockClickEvent();
        event.action = 4;
        event.lockId = unlockDialog.lock_Id;
        listener.onClickListener(event);

        // Users who already have premium get a notice and no purchase flow.
        if (BillingManager.getInstance().isPremium()) {
            PremiumNotice.show();
            return;
        }
        // Without a PremiumProductConfig there is no SKU, so only the event above is sent.
        ProductConfig productConfig = PremiumManager.getInstance().getProductConfig();
        if (productConfig instanceof PremiumProductConfig) {
            PremiumProductConfig premium = (PremiumProductConfig) productConfig;
            // Uses "inapp" when BillingManager reports an in-app SKU, and "subs" otherwise.
            final String skuType = BillingManager.isInAppSku(premium.skuInfo.skuId)
                    ? "inapp" : "subs";
            final PurchaseRequest request = PurchaseRequest.newBuilder()
                    .setActivity(getActivity())
                    .setSku(premium.skuInfo.skuId)
                    .setSkuType(skuType)
                    .setEntrance(20)
                    .setEntranceTag("")
                    .setRoute(unlockDialog.getRoute())
                    .build();
            BillingManager.getInstance().launchPurchase(request);
        }
    }

    @Override
    public void onStateChanged(boolean success, boolean verifySuccess) {
        // Only a successful purchase closes the dialog; a failure sends nothing and leaves it
        // open.
        if (success) {
            sendCloseEvent(listener);
        }
    }

}
