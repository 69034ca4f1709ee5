/*
 * Gson reads the footer-banner response into these plain models: a wrapper with message, status,
 * status code and a list of banner entries. Gson matches JSON keys to field names unless
 * SerializedName says otherwise. Keys that are missing leave Java defaults (0, false, null). Each
 * entry gives the adapter the image URL it loads, and the ids and flags it sends with click
 * analytics.
 */
package dorlelor.app.com.yesmadamservices.module.home.footerbanners;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FooterBannersApi {

    private String message;
    /**
     * Null if the response has no "object" key. Passing that null to the adapter's update would
     * throw.
     */
    private List<ObjectBean> object;
    private String status;
    /**
     * A primitive int, so a missing "status_code" reads as 0. In the other wrappers the field is a
     * nullable Integer.
     */
    private int status_code;

    public String getMessage() {
        return message;
    }

    public List<ObjectBean> getObject() {
        return object;
    }

    public String getStatus() {
        return status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject(List<ObjectBean> object) {
        this.object = object;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * One banner. Gson sets these fields directly and does not call the setters, so each JSON key
     * must match a field name or its SerializedName.
     */
    public static class ObjectBean {

        private int id;
        /**
         * catId and subCatId are strings in this model, and the adapter logs them as categoryId
         * and subCategoryId.
         */
        private String subCatId;
        private String catId;
        private String subHeading;
        private String filepath;
        /**
         * The URL the adapter loads into the row. If it is null or empty, the placeholder is
         * shown.
         */
        private String httppath;
        /**
         * A boolean here, unlike the String status in the wrapper, so the JSON for each entry must
         * give true or false.
         */
        private boolean status;
        private int dbColumnId;
        /**
         * A long, so values that do not fit in an int still parse.
         */
        private long created_at;
        private int created_by;
        /**
         * The JSON key is "isRefer" because Gson uses the field name. The is-prefixed getter and
         * setRefer do not affect the mapping.
         */
        private boolean isRefer;
        private int sort;
        private int productId;
        private String serviceId;
        private int productCategoryId;
        private int productSubCategoryId;
        /**
         * The same key rule holds for isVoucher and isThirdParty, which analytics logs as
         * isVoucher and isThirdParty.
         */
        private boolean isVoucher;
        private boolean isThirdParty;
        /**
         * Reads the snake_case key "outbound_url" into a camelCase field.
         */
        @SerializedName("outbound_url")
        private String outboundUrl;
        private int deeplinkCode;
        /**
         * The key "isFranchise" is mapped onto a field named franchise, so the getter reads
         * isFranchise() without the doubled prefix.
         */
        @SerializedName("isFranchise")
        private boolean franchise;

        public boolean isFranchise() {
            return franchise;
        }

        public void setFranchise(boolean franchise) {
            this.franchise = franchise;
        }

        public int getId() {
            return id;
        }

        public String getSubCatId() {
            return subCatId;
        }

        public String getCatId() {
            return catId;
        }

        public String getSubHeading() {
            return subHeading;
        }

        public String getFilepath() {
            return filepath;
        }

        public String getHttppath() {
            return httppath;
        }

        public boolean isStatus() {
            return status;
        }

        public int getDbColumnId() {
            return dbColumnId;
        }

        public long getCreated_at() {
            return created_at;
        }

        public int getCreated_by() {
            return created_by;
        }

        public boolean isRefer() {
            return isRefer;
        }

        public int getSort() {
            return sort;
        }

        public int getProductId() {
            return productId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public int getProductCategoryId() {
            return productCategoryId;
        }

        public int getProductSubCategoryId() {
            return productSubCategoryId;
        }

        public boolean isVoucher() {
            return isVoucher;
        }

        public boolean isThirdParty() {
            return isThirdParty;
        }

        public String getOutboundUrl() {
            return outboundUrl;
        }

        public int getDeeplinkCode() {
            return deeplinkCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSubCatId(String subCatId) {
            this.subCatId = subCatId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public void setSubHeading(String subHeading) {
            this.subHeading = subHeading;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setHttppath(String httppath) {
            this.httppath = httppath;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setDbColumnId(int dbColumnId) {
            this.dbColumnId = dbColumnId;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        /**
         * No "this" is needed because the parameter name is different from the field name.
         */
        public void setRefer(boolean refer) {
            isRefer = refer;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setProductCategoryId(int productCategoryId) {
            this.productCategoryId = productCategoryId;
        }

        public void setProductSubCategoryId(int productSubCategoryId) {
            this.productSubCategoryId = productSubCategoryId;
        }

        public void setVoucher(boolean voucher) {
            isVoucher = voucher;
        }

        public void setThirdParty(boolean thirdParty) {
            isThirdParty = thirdParty;
        }

        public void setOutboundUrl(String outboundUrl) {
            this.outboundUrl = outboundUrl;
        }

        public void setDeeplinkCode(int deeplinkCode) {
            this.deeplinkCode = deeplinkCode;
        }
    }
}
