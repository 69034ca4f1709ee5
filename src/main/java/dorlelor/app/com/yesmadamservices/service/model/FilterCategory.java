package dorlelor.app.com.yesmadamservices.service.model;

/**
 * One filter value of the services filter list, with its ticked state.
 */
public class FilterCategory {

    private final String name;
    private boolean selected;

    public FilterCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
