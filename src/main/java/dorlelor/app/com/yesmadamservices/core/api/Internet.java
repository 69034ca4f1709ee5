package dorlelor.app.com.yesmadamservices.core.api;

import android.content.Context;

import dorlelor.app.com.yesmadamservices.core.utitlity.CheckNetworkConnection;

/**
 * Tells whether the device has a network connection right now.
 */
public class Internet {

    private final Context context;

    public Internet(Context context) {
        this.context = context;
    }

    public boolean isActive() {
        return CheckNetworkConnection.isConnectionAvailable(context);
    }
}
