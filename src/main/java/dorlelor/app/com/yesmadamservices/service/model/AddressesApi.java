package dorlelor.app.com.yesmadamservices.service.model;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.module.address.Address;

/**
 * Turns the addresses of the address API into the MyAddress form the address screens use.
 */
public class AddressesApi {

    /**
     * Keeps the list's order; null entries are skipped.
     */
    public static ArrayList<MyAddress> convertToMyAddresses(List<Address> addresses) {
        ArrayList<MyAddress> myAddresses = new ArrayList<>();
        if (addresses == null) {
            return myAddresses;
        }
        for (Address address : addresses) {
            if (address != null) {
                myAddresses.add(convertToMyAddress(address));
            }
        }
        return myAddresses;
    }

    /**
     * The ids become text, "address" and "address1" become the two saved lines, and the geo code
     * gives latitude, longitude and place id (left null when the address has no geo code).
     */
    public static MyAddress convertToMyAddress(Address address) {
        String latitude = null;
        String longitude = null;
        String placeId = null;
        if (address.getGeoCode() != null) {
            latitude = address.getGeoCode().getLat();
            longitude = address.getGeoCode().getLng();
            placeId = address.getGeoCode().getPlaceId();
        }
        return new MyAddress(
                String.valueOf(address.getId()),
                String.valueOf(address.getHub_id()),
                address.isIsDefault(),
                address.getAddress(),
                address.getAddress1(),
                address.getLandmark(),
                address.getCity(),
                address.getState(),
                latitude,
                longitude,
                placeId);
    }
}
