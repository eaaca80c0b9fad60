/*
 * Provides one lazily created PremiumManager that builds a fresh product config on every call.
 * Values stored in the "premium_product" preferences take priority, and the shipped
 * R.array.premium_product is used only when no sku_id is stored. The result is declared as
 * ProductConfig, so callers cast it to PremiumProductConfig to read skuInfo.
 */
package com.velvatra.android.pop.app.premium;

import android.content.Context;
import android.content.SharedPreferences;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.FexApplication;

import analysis.ProductConfig;

/**
 * The premium product on offer: the one stored in the app's settings ("premium_product"), else the one
 * the app ships (res/values/premium.xml).
 */
public class PremiumManager {

    private static PremiumManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public ProductConfig getProductConfig() {
        Context context = FexApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("premium_product", Context.MODE_PRIVATE);
        // When sku_id is stored, the fallback is four nulls, so a missing period, price or button
        // text reads as null. Otherwise the resource array must hold at least four entries, in the
        // order id, period, price, button text.
        String[] shipped = prefs.contains("sku_id") ? new String[4]
                : context.getResources().getStringArray(R.array.premium_product);
        PremiumProductConfig config = new PremiumProductConfig();
        config.skuInfo = new PremiumProductConfig.SkuInfo();
        config.skuInfo.skuId = prefs.getString("sku_id", shipped[0]);
        config.skuInfo.period = prefs.getString("period", shipped[1]);
        config.skuInfo.price = prefs.getString("price", shipped[2]);
        config.skuInfo.buttonText = prefs.getString("button_text", shipped[3]);
        return config;
    }
}
