package dorlelor.app.com.yesmadamservices.module.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the main categories call. For the app update check the message carries
 * "&lt;versionCode&gt;|&lt;url&gt;" instead.
 */
public class MainCategoryApi {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("object")
    @Expose
    private List<MainCategory> mainCategories;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public List<MainCategory> getMainCategories() {
        return mainCategories;
    }

    /**
     * A home screen category. A product category opens the product shop instead of the services.
     */
    public static class MainCategory {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("isProduct")
        @Expose
        private boolean isProduct;

        public int getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public String getImage() {
            return image;
        }

        public boolean isProduct() {
            return isProduct;
        }
    }
}
