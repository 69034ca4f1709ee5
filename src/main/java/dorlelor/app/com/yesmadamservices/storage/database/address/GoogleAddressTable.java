package dorlelor.app.com.yesmadamservices.storage.database.address;

/**
 * Row holder for the google_address table: an address as text with its latitude and longitude,
 * also kept as text. The address is the key of the row.
 */
public class GoogleAddressTable {
    private String address;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
