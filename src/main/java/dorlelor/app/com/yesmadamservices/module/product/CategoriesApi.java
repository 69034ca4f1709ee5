/*
 * Gson model for the product categories reply. It holds the status and message strings beside the
 * category list, which is read from the JSON key "object". Each nested Category has an int id, a
 * name and an image path taken from the key "httppath". Every field is private and has only a
 * getter, so values can only come from deserialization.
 */
package dorlelor.app.com.yesmadamservices.module.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the product categories call.
 */
public class CategoriesApi {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * If "object" is missing or null, this stays null rather than an empty list, so callers must
     * check it before iterating.
     */
    @SerializedName("object")
    @Expose
    private List<Category> categories;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * A product category with its image url.
     */
    public static class Category {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("httppath")
        @Expose
        private String httppath;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHttppath() {
            return httppath;
        }
    }
}
