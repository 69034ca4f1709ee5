package dorlelor.app.com.yesmadamservices.service.model;

/**
 * One item of a cart view: its id, heading and image.
 */
public class Objectslot {

    private String id;
    private String heading;
    private String image;

    public String getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getImage() {
        return image;
    }
}
