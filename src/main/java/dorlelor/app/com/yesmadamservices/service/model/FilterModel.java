package dorlelor.app.com.yesmadamservices.service.model;

import java.util.List;

/**
 * Reply of "/services/filter/<categoryId>": whether the category can be filtered, and the values.
 */
public class FilterModel {

    private String status;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private boolean isFilter;
        private List<String> data;

        public boolean isIsFilter() {
            return isFilter;
        }

        public List<String> getData() {
            return data;
        }
    }
}
