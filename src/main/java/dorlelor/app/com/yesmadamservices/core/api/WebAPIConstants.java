package dorlelor.app.com.yesmadamservices.core.api;

import dorlelor.app.com.yesmadamservices.storage.App;

/**
 * Where the backend lives.
 */
public class WebAPIConstants {

    /**
     * The base URL in force for this build (see App.getBaseUrl()).
     */
    public static String getBaseUrl() {
        return App.getInstance().getBaseUrl();
    }
}
