/*
 * Keeps one shared purchase state: the premium flag, the last purchase launched, and the listeners
 * told about results. launchPurchase only records the request. onPurchaseResult clears it, sets
 * premium only when both the purchase and its verification succeed, and then calls every listener
 * with both flags.
 */
package analysis;

import com.velvatra.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app-store billing service, which can't be had here. It answers unpaid and keeps
 * the purchase it was asked to launch; nothing pays by itself. Only the store's answer
 * (onPurchaseResult) or setPremium changes that, and here only a test calls them.
 */
public class BillingManager {

    private static BillingManager instance;
    private final List<PurchaseListener> listeners = new ArrayList<>();
    private PurchaseRequest pendingPurchase;
    private boolean premium;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * One-time products are the lifetime skus; every other sku is a subscription.
     */
    public static boolean isInAppSku(String skuId) {
        // A null sku counts as a subscription check failing, so it is not in-app; "x_lifetime" is
        // in-app and "x_monthly" is not.
        return skuId != null && skuId.contains("lifetime");
    }

    public void addPurchaseListener(PurchaseListener listener) {
        listeners.add(listener);
    }

    public void removePurchaseListener(PurchaseListener listener) {
        listeners.remove(listener);
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void launchPurchase(PurchaseRequest request) {
        Logger.d("billing: launch " + request.skuType + " " + request.sku);
        pendingPurchase = request;
    }

    public PurchaseRequest getPendingPurchase() {
        return pendingPurchase;
    }

    public void onPurchaseResult(boolean success, boolean verifySuccess) {
        pendingPurchase = null;
        if (success && verifySuccess) {
            // A failed result never clears premium; only setPremium(false) does.
            premium = true;
        }
        // Iterates over a copy so a listener may remove itself during the callback without a
        // ConcurrentModificationException.
        for (PurchaseListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(success, verifySuccess);
        }
    }
}
