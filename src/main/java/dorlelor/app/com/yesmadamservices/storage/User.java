package dorlelor.app.com.yesmadamservices.storage;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;

/**
 * The signed-in user. The id is the "sellerId" preference the login flows write, and the
 * logged-in flag is App's "isMobileDone" flag, so both always follow the stored session.
 */
public class User {

    private static User instance;

    private User() {
    }

    /**
     * Created on first call and then reused; never null.
     */
    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Empty when nobody is logged in.
     */
    public String getId() {
        return PreferenceHandler.readString(Core.getAppContext(), "sellerId", "");
    }

    public void setId(String id) {
        PreferenceHandler.writeString(Core.getAppContext(), "sellerId", id);
    }

    public boolean isLoggedIn() {
        return App.getInstance().isLoggedIn();
    }
}
