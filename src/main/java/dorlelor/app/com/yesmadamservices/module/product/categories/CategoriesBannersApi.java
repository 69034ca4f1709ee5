/*
 * Gson model for the banners reply: a status envelope whose "object" array holds Banner records.
 * Repository reads status, compares it with "success", and then takes getBanners; on failure it
 * shows message. status_code and token are parsed but not read by the code shown. The setters
 * allow building an instance by hand.
 */
package dorlelor.app.com.yesmadamservices.module.product.categories;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesBannersApi {
    /**
     * The JSON key "object" fills this list.
     */
    @SerializedName("object")
    private List<Banner> banners;
    /**
     * Declared as Object, so Gson accepts any JSON type here. Repository shows it through
     * String.valueOf, so a numeric message of 5 is parsed as a Double and appears as "5.0".
     */
    private Object message;
    private String status;
    private int status_code;
    private Object token;

    public List<Banner> getBanners() {
        return banners;
    }

    public Object getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public Object getToken() {
        return token;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    /**
     * Gson fills each field by reflection from the JSON key of the same name. A key missing from
     * the reply leaves a number at 0 and a boolean at false, so a banner without productId reads
     * 0.
     */
    public static class Banner {
        /**
         * Declared long, so values beyond the int range still parse.
         */
        private long created_at;
        private int created_by;
        private int deeplinkCode;
        private String filepath;
        /**
         * The key isFranchise fills franchise, which gives the getter its usual isFranchise name.
         * isRefer, isThirdParty and isVoucher instead keep the prefix in the field name itself.
         */
        @SerializedName("isFranchise")
        private boolean franchise;
        private String httppath;
        private int id;
        private boolean isRefer;
        private boolean isThirdParty;
        private boolean isVoucher;
        /**
         * Filled from the snake-case key outbound_url.
         */
        @SerializedName("outbound_url")
        private String outboundUrl;
        private int productCategoryId;
        private int productId;
        /**
         * The JSON key is this field's name, productSubCategoryId, not the getProductSubcategoryId
         * spelling of the accessors.
         */
        private int productSubCategoryId;
        private int sort;
        /**
         * A boolean here, unlike the String status on the envelope.
         */
        private boolean status;

        public long getCreated_at() {
            return created_at;
        }

        public int getCreated_by() {
            return created_by;
        }

        public int getDeeplinkCode() {
            return deeplinkCode;
        }

        public String getFilepath() {
            return filepath;
        }

        public String getHttppath() {
            return httppath;
        }

        public int getId() {
            return id;
        }

        public String getOutboundUrl() {
            return outboundUrl;
        }

        public int getProductCategoryId() {
            return productCategoryId;
        }

        public int getProductId() {
            return productId;
        }

        public int getProductSubcategoryId() {
            return productSubCategoryId;
        }

        public int getSort() {
            return sort;
        }

        public boolean isFranchise() {
            return franchise;
        }

        public boolean isRefer() {
            return isRefer;
        }

        public boolean isStatus() {
            return status;
        }

        public boolean isThirdParty() {
            return isThirdParty;
        }

        public boolean isVoucher() {
            return isVoucher;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public void setDeeplinkCode(int deeplinkCode) {
            this.deeplinkCode = deeplinkCode;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setFranchise(boolean franchise) {
            this.franchise = franchise;
        }

        public void setHttppath(String httppath) {
            this.httppath = httppath;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOutboundUrl(String outboundUrl) {
            this.outboundUrl = outboundUrl;
        }

        public void setProductCategoryId(int productCategoryId) {
            this.productCategoryId = productCategoryId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductSubcategoryId(int productSubCategoryId) {
            this.productSubCategoryId = productSubCategoryId;
        }

        public void setRefer(boolean refer) {
            isRefer = refer;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setThirdParty(boolean thirdParty) {
            isThirdParty = thirdParty;
        }

        public void setVoucher(boolean voucher) {
            isVoucher = voucher;
        }
    }
}
