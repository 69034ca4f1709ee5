package dorlelor.app.com.yesmadamservices.service.model;

import java.util.List;

/**
 * One titled block of points in a service description.
 */
public class BulletPoint {

    private String title;
    private List<String> points;

    public String getTitle() {
        return title;
    }

    public List<String> getPoints() {
        return points;
    }
}
