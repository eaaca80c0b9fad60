/*
 * Drives SceneDialogHost, an activity that reads an InfoShowSceneDialog extra and shows the dialog
 * layout that matches the info's subtype. Each test fills an info, starts the host, checks the
 * views, clicks, and reads back the SceneClickEvent the host put in its result intent. In these
 * tests, confirming gives action 1, closing gives 2, and pay gives 4. Invalid info makes the host
 * finish without a layout. The unlock tests share the BillingManager singleton, PopSettings and
 * the premium_product preferences across the run. Because of that, they reset premium status at
 * the end and resolve each pending purchase before the next step.
 */
package com.velvatra.android.pop.app.scene.show.dialog.style;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.PopSettings;
import com.velvatra.android.pop.app.premium.newui.NewPremiumActivity;
import com.velvatra.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.velvatra.android.pop.app.scene.show.dialog.style.SceneDialogStyle01.InfoShowSceneDialogStyle01;
import com.velvatra.android.pop.app.scene.show.dialog.style.SceneDialogStyle02.InfoShowSceneDialogStyle02;
import com.velvatra.android.pop.app.unlock.info.InfoUnlockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import analysis.BillingManager;
import analysis.DoubleSwitchClickEvent;
import analysis.PurchaseRequest;
import analysis.SceneClickEvent;
import analysis.SwitchClickEvent;
import analysis.UnlockClickEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneDialogHostTest {

    /**
     * setup() runs create, start and resume, so the dialog is already built when the test gets the
     * activity.
     */
    static ActivityController<SceneDialogHost> start(InfoShowSceneDialog info) {
        return Robolectric.buildActivity(SceneDialogHost.class,
                new Intent().putExtra(SceneDialogHost.EXTRA_INFO, info)).setup();
    }

    /**
     * Valid only after the host has set a result. Without one, getResultIntent is null and this
     * throws.
     */
    static SceneClickEvent result(Activity host) {
        return (SceneClickEvent) shadowOf(host).getResultIntent().getSerializableExtra(SceneDialogHost.EXTRA_EVENT);
    }

    static String text(Activity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void style01SendsSwitchState() throws Exception {
        // A real 8x8 PNG on external storage lets the assertion on intrinsic width 8 prove the
        // icon was decoded from this path.
        File png = new File(Environment.getExternalStorageDirectory(), "scene/icon.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        InfoShowSceneDialogStyle01 info = new InfoShowSceneDialogStyle01();
        info.title = "Clean up";
        info.msg = "12 new files";
        info.switchTxt = "Remind me";
        info.topBg = R.drawable.card_functionimg_default;
        info.icon = png.getPath();
        Activity host = start(info).get();

        assertEquals("Clean up", text(host, R.id.title));
        assertEquals("12 new files", text(host, R.id.description));
        assertEquals("Remind me", text(host, R.id.txt_switch));
        assertEquals(R.drawable.card_functionimg_default,
                shadowOf(host.findViewById(R.id.top).getBackground()).getCreatedFromResId());
        assertEquals(8, host.<android.widget.ImageView>findViewById(R.id.img).getDrawable().getIntrinsicWidth());
        // The switch starts on. One click turns it off, so the event must carry switchChecked
        // false.
        assertTrue(((SwitchCompat) host.findViewById(R.id.switchWidget)).isChecked());
        host.findViewById(R.id.switchWidget).performClick();
        host.findViewById(R.id.button).performClick();

        assertEquals(1, result(host).action);
        assertFalse(((SwitchClickEvent) result(host)).switchChecked);
        assertTrue(host.isFinishing());
    }

    @Test
    public void style02SendsBothSwitches() {
        InfoShowSceneDialogStyle02 info = new InfoShowSceneDialogStyle02();
        info.title = "Backup";
        info.msg = "Keep photos safe";
        info.switchTxt1 = "Photos";
        info.switchTxt2 = "Videos";
        info.iconId = R.drawable.image_dialog_analyse;
        info.icon = "http://x/i.png";
        Activity host = start(info).get();

        assertEquals("Videos", text(host, R.id.txt_switch_02));
        // getDrawable gives a new instance on each call, so the test compares constant states. It
        // shows that with an http icon, the fixed img_file_notify_dialog is used rather than
        // iconId.
        assertSame(host.getDrawable(R.drawable.img_file_notify_dialog).getConstantState(),
                host.<android.widget.ImageView>findViewById(R.id.img).getDrawable().getConstantState());
        host.findViewById(R.id.switchWidget_02).performClick();
        host.findViewById(R.id.button).performClick();

        DoubleSwitchClickEvent e = (DoubleSwitchClickEvent) result(host);
        // Joining the three fields into one string checks action and both switch states in a
        // single assertion. The first switch keeps its starting on state.
        assertEquals("1 true false", e.action + " " + e.firstSwitchChecked + " " + e.secondSwitchChecked);
        assertTrue(host.isFinishing());
    }

    @Test
    public void style03DoneAndClose() {
        InfoShowSceneDialog info = new InfoShowSceneDialog();
        info.title = "Analysis done";
        info.msg = "2 GB can be freed";
        info.btn = "View";
        Activity host = start(info).get();
        assertEquals("View", text(host, R.id.analysis_scene_dialog_btn_done));
        host.findViewById(R.id.analysis_scene_dialog_btn_done).performClick();
        assertEquals(1, result(host).action);

        // The first host is finishing after the done click, so the close button needs a fresh one.
        host = start(info).get();
        host.findViewById(R.id.analysis_scene_dialog_img_close).performClick();
        assertEquals(2, result(host).action);
        assertTrue(host.isFinishing());
    }

    @Test
    public void badInfoShowsNothing() {
        InfoShowSceneDialog plain = new InfoShowSceneDialog();
        plain.msg = "no title";
        plain.btn = "OK";
        // Without a title the host finishes before inflating anything, so the title view is
        // absent.
        Activity host = start(plain).get();
        assertTrue(host.isFinishing());
        assertNull(host.findViewById(R.id.analysis_scene_dialog_txt_title));

        InfoShowSceneDialogStyle01 one = new InfoShowSceneDialogStyle01();
        one.title = "t";
        one.msg = "m";
        // A style-01 info without switchTxt is also rejected.
        assertTrue(start(one).get().isFinishing());
        one.switchTxt = "s";
        // validate is called directly. Even with switchTxt set, style 02 rejects a style-01 info,
        // while style 01 accepts it.
        assertFalse(new SceneDialogStyle02(host, one).validate());
        assertTrue(new SceneDialogStyle01(host, one).validate());
    }

    /**
     * This singleton keeps premium status and the pending purchase across tests in the same run.
     */
    private final BillingManager billing = BillingManager.getInstance();

    /**
     * With a sku, the product preferences are written before start, so the dialog shows their
     * price, period and button text. A null sku leaves the defaults. Idling after start runs
     * posted work such as sizing the icon.
     */
    private ActivityController<SceneDialogHost> unlock(String sku, String period, String title) {
        if (sku != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("premium_product", 0).edit().putString("sku_id", sku)
                    .putString("period", period).putString("price", "$9").putString("button_text", "Go").commit();
        }
        InfoUnlockDialog info = new InfoUnlockDialog();
        info.title = title;
        info.msg = "Needs premium";
        info.iconId = R.drawable.card_functionimg_default;
        info.lock_Id = 7;
        info.route = "analysis";
        ActivityController<SceneDialogHost> c = start(info);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void payLaunchesPurchaseOnlySuccessCloses() {
        billing.setPremium(false);
        PopSettings.getInstance().putBoolean("auto_unlock", true);
        ActivityController<SceneDialogHost> c = unlock("premium_monthly", "1", "Unlock");
        Activity host = c.get();
        // Opening the unlock dialog clears the auto_unlock flag set just above.
        assertFalse(PopSettings.getInstance().isAutoUnlock());
        assertEquals("Unlock", text(host, R.id.unlock_dialog_txt_title));
        assertEquals("Needs premium", text(host, R.id.unlock_dialog_txt_msg));
        assertEquals("Go", text(host, R.id.action_pay));
        // Period "1" picks the monthly tip. In the other test, period "12" picks the yearly one.
        assertEquals(host.getString(R.string.auto_renewing_with_price_m, "$9"), text(host, R.id.tv_tips));
        View icon = host.findViewById(R.id.unlock_dialog_img_icon);
        assertTrue(icon.getMeasuredWidth() > 0);
        // The cast truncates, so a measured width of 100 expects a height of 41.
        assertEquals((int) (icon.getMeasuredWidth() * 0.41935483F), icon.getLayoutParams().height);
        View shimmer = host.findViewById(R.id.shimmer);
        assertNotNull(shimmer.getAnimation());

        // Pay sets action 4 with lock 7 and queues a purchase request, but the host stays open.
        // The entrance is 20 and the route comes from info.route.
        host.findViewById(R.id.action_pay).performClick();
        UnlockClickEvent event = (UnlockClickEvent) result(host);
        assertEquals("4 7", event.action + " " + event.lockId);
        PurchaseRequest r = billing.getPendingPurchase();
        assertEquals("premium_monthly subs 20 analysis", r.sku + " " + r.skuType + " " + r.entrance + " " + r.route);
        assertFalse(host.isFinishing());

        // A successful purchase result replaces the result with action 2 and finishes the host.
        // Destroying the host then removes the shimmer animation.
        billing.onPurchaseResult(true, true);
        assertEquals(2, result(host).action);
        assertTrue(host.isFinishing());
        c.destroy();
        assertNull(shimmer.getAnimation());
        billing.setPremium(false);
    }

    @Test
    public void premiumNoticeCloseAndRelease() {
        // With no stored product, the defaults are "Go premium", a yearly tip at $19.99, and a
        // premium_yearly subscription.
        Activity host = unlock(null, null, "Unlock").get();
        assertEquals("Go premium " + host.getString(R.string.auto_renewing_with_price_y, "$19.99"),
                text(host, R.id.action_pay) + " " + text(host, R.id.tv_tips));
        host.findViewById(R.id.action_pay).performClick();
        assertEquals("premium_yearly subs", billing.getPendingPurchase().sku + " " + billing.getPendingPurchase().skuType);
        assertFalse(host.isFinishing() || billing.isPremium());
        // Clearing the pending purchase with a failed result keeps it from leaking into the next
        // step.
        billing.onPurchaseResult(false, false);

        billing.setPremium(true);
        ActivityController<SceneDialogHost> c = unlock(null, null, "Unlock");
        host = c.get();
        host.findViewById(R.id.tv_more_features).performClick();
        Intent premium = shadowOf(host).getNextStartedActivity();
        assertEquals(NewPremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(17, premium.getIntExtra("entrance", 0));
        // Building NewPremiumActivity from the captured intent shows it starts with entrance 17.
        Robolectric.buildActivity(NewPremiumActivity.class, premium).setup();

        // While already premium, pay still reports 4, shows the premium_already toast and queues
        // no purchase.
        host.findViewById(R.id.action_pay).performClick();
        assertEquals(4, result(host).action);
        assertEquals(host.getString(R.string.premium_already), ShadowToast.getTextOfLatestToast());
        assertNull(billing.getPendingPurchase());
        c.destroy();
        // After destroy, a late success result no longer changes the host's result.
        billing.onPurchaseResult(true, true);
        assertEquals(4, result(host).action);

        billing.setPremium(false);
        // A lifetime sku is bought as "inapp". Its period "12" shows the yearly tip at the stored
        // $9.
        c = unlock("premium_lifetime", "12", "Unlock");
        host = c.get();
        assertEquals(host.getString(R.string.auto_renewing_with_price_y, "$9"), text(host, R.id.tv_tips));
        host.findViewById(R.id.action_pay).performClick();
        assertEquals("inapp", billing.getPendingPurchase().skuType);
        billing.onPurchaseResult(false, false);
        // A failed purchase leaves the dialog open. Only the close button ends it, with action 2.
        assertFalse(host.isFinishing());
        host.findViewById(R.id.unlock_dialog_img_close).performClick();
        assertEquals(2, result(host).action);
        assertTrue(host.isFinishing());
        c.destroy();

        // An empty title counts as invalid, so the host finishes at once.
        assertTrue(unlock(null, null, "").get().isFinishing());
    }
}
