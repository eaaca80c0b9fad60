/*
 * Reports a purchase's state change with two flags: success and verifySuccess.
 */
package analysis;

public interface PurchaseListener {
    void onStateChanged(boolean success, boolean verifySuccess);
}
