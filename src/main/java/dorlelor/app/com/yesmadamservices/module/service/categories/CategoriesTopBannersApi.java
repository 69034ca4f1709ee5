/*
 * Gson model of the top-banner response. The envelope carries a status string, a numeric status
 * code, a message and a token, and the banner list arrives under the JSON key "object". Repository
 * checks the status against "success" and then passes getBanners() on; BannersAdapter reads only
 * each Banner's httppath. Gson fills fields by reflection, so each field name, or its
 * @SerializedName value where present, must match the JSON key exactly. A field renamed without an
 * annotation would silently stay at its default.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesTopBannersApi
{
    /**
     * Reads the JSON key "object". If the key is absent this stays null, and Repository replaces
     * it with an empty list.
     */
    @SerializedName("object")
    private List<Banner> banners;
    private String status;
    /**
     * Stays 0 when the key is missing, because it is a primitive.
     */
    private int status_code;
    private String message;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: a map for an object, a list for
     * an array, a Double for a number, or a String.
     */
    private Object token;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    /**
     * One banner entry. Primitive fields left out of the JSON default to 0 or false, and String
     * fields default to null.
     */
    public static class Banner
    {
        private int catId;
        /**
         * Held as a long, so values beyond the int range still parse.
         */
        private long created_at;
        private int created_by;
        private int deeplinkCode;
        private String filepath;
        /**
         * The image URL that BannersAdapter loads.
         */
        private String httppath;
        private int id;
        /**
         * The JSON key isFranchise maps to the field franchise, which isFranchise() returns.
         */
        @SerializedName("isFranchise")
        private boolean franchise;
        /**
         * isRefer, isThirdParty and isVoucher keep the JSON key as the field name with no
         * annotation, so Gson matches them directly. Their accessors drop the "is" from the setter
         * names.
         */
        private boolean isRefer;
        private boolean isThirdParty;
        private boolean isVoucher;
        /**
         * The JSON key outbound_url maps to the camel-case field outboundUrl.
         */
        @SerializedName("outbound_url")
        private String outboundUrl;
        private String serviceId;
        /**
         * Typed as Object, so a number, string or null from the server is stored as Gson parses
         * it.
         */
        private Object sort;
        private boolean status;
        private int subCatId;
        private String subHeading;
        private int subHeadingId;

        public int getCatId() {
            return catId;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public int getCreated_by() {
            return created_by;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public int getDeeplinkCode() {
            return deeplinkCode;
        }

        public void setDeeplinkCode(int deeplinkCode) {
            this.deeplinkCode = deeplinkCode;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getHttppath() {
            return httppath;
        }

        public void setHttppath(String httppath) {
            this.httppath = httppath;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isFranchise() {
            return franchise;
        }

        public void setFranchise(boolean franchise) {
            this.franchise = franchise;
        }

        public boolean isRefer() {
            return isRefer;
        }

        public void setRefer(boolean refer) {
            isRefer = refer;
        }

        public boolean isThirdParty() {
            return isThirdParty;
        }

        public void setThirdParty(boolean thirdParty) {
            isThirdParty = thirdParty;
        }

        public boolean isVoucher() {
            return isVoucher;
        }

        public void setVoucher(boolean voucher) {
            isVoucher = voucher;
        }

        public String getOutboundUrl() {
            return outboundUrl;
        }

        public void setOutboundUrl(String outboundUrl) {
            this.outboundUrl = outboundUrl;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getSubCatId() {
            return subCatId;
        }

        public void setSubCatId(int subCatId) {
            this.subCatId = subCatId;
        }

        public String getSubHeading() {
            return subHeading;
        }

        public void setSubHeading(String subHeading) {
            this.subHeading = subHeading;
        }

        public int getSubHeadingId() {
            return subHeadingId;
        }

        public void setSubHeadingId(int subHeadingId) {
            this.subHeadingId = subHeadingId;
        }
    }
}
