/*
 * Gson maps the home banners reply into this holder, which only exposes its parsed fields through
 * getters.
 */
package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import dorlelor.app.com.yesmadamservices.module.home.banners.Banner;

/**
 * Reply of "/userapi/banner/all": the home banners are the "object" list.
 */
public class BannerApiModel {

    private String status;
    private String message;
    /**
     * Gson reads the JSON key object into this field, and it stays null if the reply has no such
     * key.
     */
    @SerializedName("object")
    private List<Banner> banners;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Banner> getBanners() {
        return banners;
    }
}
