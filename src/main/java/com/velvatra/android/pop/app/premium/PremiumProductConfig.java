/*
 * Extends ProductConfig with a SkuInfo that holds the product's id, period, price and button text
 * as strings, filled in by PremiumManager.
 */
package com.velvatra.android.pop.app.premium;

import analysis.ProductConfig;

public class PremiumProductConfig extends ProductConfig {
    public SkuInfo skuInfo;

    public static class SkuInfo {
        public String skuId;
        /** "1" for a monthly product, else yearly. */
        public String period;
        public String price;
        public String buttonText;

        public String getButtonText() {
            return buttonText;
        }
    }
}
