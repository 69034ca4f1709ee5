package dorlelor.app.com.yesmadamservices.storage.database.address;

/**
 * Row holder for the addresses table: one saved address of the user, keyed by its place in the
 * server's address list, with the address object kept as JSON text, as that list gives it.
 */
public class AddressTable {
    private int position;
    private String json;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
