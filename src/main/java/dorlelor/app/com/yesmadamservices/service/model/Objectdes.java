package dorlelor.app.com.yesmadamservices.service.model;

import java.util.List;

/**
 * The description of one service, in titled blocks of bullet points.
 */
public class Objectdes {

    private String id;
    private String serviceId;
    private List<BulletPoint> bulletPoints;

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public List<BulletPoint> getBulletPoints() {
        return bulletPoints;
    }
}
