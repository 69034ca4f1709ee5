/*
 * Holds the parsed reply of the sub-categories call: Gson fills each field from the JSON key named
 * in its @SerializedName, and the class exposes them only through getters.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import dorlelor.app.com.yesmadamservices.module.service.services.SubCategory;

/**
 * Reply of the sub-categories call: the tabs of a service category.
 */
public class TabModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("object")
    @Expose
    private List<SubCategory> subCategories;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null rather than empty when the reply has no object key, since Gson leaves a missing field
     * unset.
     */
    public List<SubCategory> getSubCategories() {
        return subCategories;
    }
}
