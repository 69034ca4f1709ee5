package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of "corporate/banner-images": the image urls of the tie-up form slider.
 */
public class TieUpSliderApiModel {

    private String status;
    private String message;
    @SerializedName("object")
    private List<String> images;

    public List<String> getImages() {
        return images;
    }
}
