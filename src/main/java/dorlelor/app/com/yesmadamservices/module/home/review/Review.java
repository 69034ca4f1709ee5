/*
 * Gson maps the reviews reply into a status, a message and the list under the object key. Each
 * entry becomes an ObjectBean.
 */
package dorlelor.app.com.yesmadamservices.module.home.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the customer reviews call.
 */
public class Review {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("object")
    @Expose
    private List<ObjectBean> object;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null, not empty, when the reply has no object key.
     */
    public List<ObjectBean> getObject() {
        return object;
    }

    /**
     * One customer review: who wrote it, the text and the rating given.
     */
    public static class ObjectBean {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("review")
        @Expose
        private String review;
        /**
         * Parsed as a float, so a fractional rating such as 4.5 is kept; a missing rating reads as
         * 0.
         */
        @SerializedName("rating")
        @Expose
        private float rating;

        public String getName() {
            return name;
        }

        public String getReview() {
            return review;
        }

        public float getRating() {
            return rating;
        }
    }
}
