package dorlelor.app.com.yesmadamservices.module.address;

/**
 * One saved address of the user, as the address API sends it. address and address1 are the two
 * lines the user typed (building, street), landmark is the location picked on the map.
 */
public class Address {

    private int id;
    private int user_id;
    private int hub_id;
    private boolean isDefault;
    private String address;
    private String address1;
    private String landmark;
    private String city;
    private String state;
    private String addressToDisplay;
    private GeoCode geoCode;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getHub_id() {
        return hub_id;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress1() {
        return address1;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getAddressToDisplay() {
        return addressToDisplay;
    }

    /**
     * Null for an address saved without coordinates.
     */
    public GeoCode getGeoCode() {
        return geoCode;
    }

    /**
     * Coordinates and Google place id of the address, kept as text.
     */
    public static class GeoCode {
        private String lat;
        private String lng;
        private String placeId;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPlaceId() {
            return placeId;
        }
    }
}
