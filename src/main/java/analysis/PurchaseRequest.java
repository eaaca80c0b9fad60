/*
 * Collects the fields of a purchase request through a chained builder. Any field left unset stays
 * null or 0.
 */
package analysis;

import android.app.Activity;

public class PurchaseRequest {
    public Activity activity;
    public String sku;
    public String skuType;
    public int entrance;
    public String entranceTag;
    public String route;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Every setter writes into this one object, so build always returns the same request and a
         * later setter call still changes it.
         */
        private final PurchaseRequest request = new PurchaseRequest();

        public Builder setActivity(Activity activity) {
            request.activity = activity;
            return this;
        }

        public Builder setSku(String sku) {
            request.sku = sku;
            return this;
        }

        public Builder setSkuType(String skuType) {
            request.skuType = skuType;
            return this;
        }

        public Builder setEntrance(int entrance) {
            request.entrance = entrance;
            return this;
        }

        public Builder setEntranceTag(String entranceTag) {
            request.entranceTag = entranceTag;
            return this;
        }

        public Builder setRoute(String route) {
            request.route = route;
            return this;
        }

        public PurchaseRequest build() {
            return request;
        }
    }
}
