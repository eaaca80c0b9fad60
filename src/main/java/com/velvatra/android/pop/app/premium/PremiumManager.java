package com.velvatra.android.pop.app.premium;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatra.android.pop.FexApplication;

import analysis.ProductConfig;

/**
 * The premium product on offer, from the app's settings ("premium_product"); null when none is set.
 */
public class PremiumManager {

    private static PremiumManager instance;

    public static synchronized PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public ProductConfig getProductConfig() {
        SharedPreferences prefs = FexApplication.getInstance()
                .getSharedPreferences("premium_product", Context.MODE_PRIVATE);
        if (!prefs.contains("sku_id")) {
            return null;
        }
        PremiumProductConfig config = new PremiumProductConfig();
        config.skuInfo = new PremiumProductConfig.SkuInfo();
        config.skuInfo.skuId = prefs.getString("sku_id", null);
        config.skuInfo.period = prefs.getString("period", null);
        config.skuInfo.price = prefs.getString("price", null);
        config.skuInfo.buttonText = prefs.getString("button_text", null);
        return config;
    }
}
