/*
 * Maps the product-image reply with Gson. The outer status is the call's result text, while the
 * nested object holds the shop switch and the banner path.
 */
package dorlelor.app.com.yesmadamservices.module.home.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the product-image call: whether the product shop is on, and its home banner image.
 */
public class ProductsStatusApi {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("object")
    @Expose
    private ProductsStatus object;

    public String getStatus() {
        return status;
    }

    public ProductsStatus getObject() {
        return object;
    }

    public static class ProductsStatus {

        @SerializedName("status")
        @Expose
        private boolean status;
        @SerializedName("httppath")
        @Expose
        private String httppath;

        /**
         * The shop switch from the nested object; false when the key is absent, since Gson leaves
         * a primitive at its default.
         */
        public boolean isStatus() {
            return status;
        }

        public String getHttppath() {
            return httppath;
        }
    }
}
