package dorlelor.app.com.yesmadamservices.service.model;

import java.io.Serializable;

/**
 * One service slot of a package. Serializable because it sits inside a Service passed in Intents.
 */
public class PackageService implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
