package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of "/is-first-time-user": "object" is true when the user has never ordered.
 */
public class FirstTimeUserRespnose {

    private String status;
    private String message;
    @SerializedName("object")
    private boolean firstTimeUser;

    public boolean isFirstTimeUser() {
        return firstTimeUser;
    }
}
