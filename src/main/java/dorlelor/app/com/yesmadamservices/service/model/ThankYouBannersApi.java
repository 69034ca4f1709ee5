package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of "thank-you/banners": the banners shown after an order.
 */
public class ThankYouBannersApi {

    private String status;
    private String message;
    @SerializedName("object")
    private List<Banner> banners;

    public String getStatus() {
        return status;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * One banner: its image and the url it opens.
     */
    public static class Banner {

        private int id;
        private String image;
        private String url;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
