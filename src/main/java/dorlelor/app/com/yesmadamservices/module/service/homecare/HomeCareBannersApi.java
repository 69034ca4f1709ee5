/*
 * Gson model for the home-care banners response: a status envelope whose JSON "object" array
 * becomes the list of Banner entries. Fields without an annotation take their JSON key from the
 * field name under Gson's default naming, so renaming one changes which key it reads. The activity
 * takes the list through getBanners and copies it into its own list for the banner strip.
 */
package dorlelor.app.com.yesmadamservices.module.service.homecare;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeCareBannersApi {
    /**
     * Status fields of the envelope. Nothing in these files reads them.
     */
    private int status_code;
    private String status;
    /**
     * Typed Object, so Gson accepts any JSON shape here and builds a generic map, list, number or
     * string to match.
     */
    private Object token;
    /**
     * Maps the JSON key "object" onto this list. If the key is missing, the field stays null and
     * getBanners returns null.
     */
    @SerializedName("object")
    private List<Banner> banners;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> objects) {
        this.banners = objects;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One banner. The adapter shows its http path, and the activity logs that path and passes the
     * whole banner to DeepLink on a tap.
     */
    public static class Banner {
        private int id;

        private int catId;

        private boolean status;

        private String filepath;

        private String httppath;

        private int created_by;

        /**
         * A long, so a large numeric timestamp fits without overflowing an int.
         */
        private long created_at;

        /**
         * Object for the same reason as token: any JSON type is accepted.
         */
        private Object sort;

        /**
         * Read from the JSON key "isVoucher" because of the field name, even though the getter and
         * setter drop the "is" prefix.
         */
        private boolean isVoucher;

        private boolean isThirdParty;

        private int deeplinkCode;

        /**
         * The annotation keeps the JSON key "isFranchise" while the field itself is named
         * franchise.
         */
        @SerializedName("isFranchise")
        private boolean franchise;

        private boolean isRefer;

        /**
         * Reads the snake_case key "outbound_url" into a camelCase field.
         */
        @SerializedName("outbound_url")
        private String outboundUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCatId() {
            return catId;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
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

        public int getCreated_by() {
            return created_by;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public boolean isVoucher() {
            return isVoucher;
        }

        public void setVoucher(boolean isVoucher) {
            this.isVoucher = isVoucher;
        }

        public boolean isThirdParty() {
            return isThirdParty;
        }

        public void setThirdParty(boolean isThirdParty) {
            this.isThirdParty = isThirdParty;
        }

        public int getDeeplinkCode() {
            return deeplinkCode;
        }

        public void setDeeplinkCode(int deeplinkCode) {
            this.deeplinkCode = deeplinkCode;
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

        public String getOutboundUrl() {
            return outboundUrl;
        }

        public void setOutboundUrl(String outboundUrl) {
            this.outboundUrl = outboundUrl;
        }
    }
}
