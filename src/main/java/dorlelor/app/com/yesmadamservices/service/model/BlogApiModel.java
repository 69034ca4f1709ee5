package dorlelor.app.com.yesmadamservices.service.model;

/**
 * Reply of the blog posts request. Home parses it but reads nothing from it yet, so only the
 * envelope is mapped.
 */
public class BlogApiModel {

    private String status;
    private String message;
}
