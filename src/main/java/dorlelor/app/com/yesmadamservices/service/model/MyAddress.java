/*
 * Carries one saved address between screens as a Parcelable. AddressesApi fills the saved fields
 * through the package-private constructor, and the setters only fill the two display lines.
 * writeToParcel and the Parcel constructor copy every field, in one fixed order.
 */
package dorlelor.app.com.yesmadamservices.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved address as the address screens show and return it (Intent extra "CURRENT_ADDRESS",
 * "ADDRESS_DATA"). Built from an Address by AddressesApi. The "wh" lines are the address as
 * saved; addressLine1/addressLine2 start empty and callers fill them from the "wh" lines.
 */
public class MyAddress implements Parcelable {

    /**
     * Android finds this static CREATOR by name when it rebuilds the address from an Intent extra,
     * and without it unparcelling fails.
     */
    public static final Parcelable.Creator<MyAddress> CREATOR = new Parcelable.Creator<MyAddress>() {
        public MyAddress createFromParcel(Parcel in) {
            return new MyAddress(in);
        }

        public MyAddress[] newArray(int size) {
            return new MyAddress[size];
        }
    };

    /**
     * Text form of the numeric address id, made with String.valueOf by AddressesApi.
     */
    private String sellerAddrId;
    private String hubId;
    private boolean is_default;
    private String whAddress1;
    private String whAddress2;
    private String addressLine1;
    private String addressLine2;
    private String landmark;
    private String whCity;
    private String whState;
    /**
     * Null when the source address had no geo code, and Parcel writes and reads a null string back
     * as null.
     */
    private String latitude;
    private String longitude;
    private String placeId;

    /**
     * Package-private, so only classes of this package, such as AddressesApi, can build one.
     * addressLine1 and addressLine2 are not set here and stay null until their setters run.
     */
    MyAddress(String sellerAddrId, String hubId, boolean isDefault, String whAddress1, String whAddress2,
              String landmark, String whCity, String whState, String latitude, String longitude,
              String placeId) {
        this.sellerAddrId = sellerAddrId;
        this.hubId = hubId;
        this.is_default = isDefault;
        this.whAddress1 = whAddress1;
        this.whAddress2 = whAddress2;
        this.landmark = landmark;
        this.whCity = whCity;
        this.whState = whState;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
    }

    /**
     * Reads in writeToParcel's order.
     */
    protected MyAddress(Parcel in) {
        sellerAddrId = in.readString();
        hubId = in.readString();
        // A boolean travels as one byte, 1 or 0, matching the writeByte call below.
        is_default = in.readByte() != 0;
        whAddress1 = in.readString();
        whAddress2 = in.readString();
        // The display lines are parcelled too, so values set through the setters survive the trip
        // between screens.
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        landmark = in.readString();
        whCity = in.readString();
        whState = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        placeId = in.readString();
    }

    public String getSellerAddrId() {
        return sellerAddrId;
    }

    public String getHubId() {
        return hubId;
    }

    public boolean getIs_default() {
        return is_default;
    }

    public String getWhAddress1() {
        return whAddress1;
    }

    public String getWhAddress2() {
        return whAddress2;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * Only the two display lines have setters, and every other field is fixed once built.
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getWhCity() {
        return whCity;
    }

    public String getWhState() {
        return whState;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sellerAddrId);
        dest.writeString(hubId);
        // true becomes 1 and false becomes 0, and on reading any nonzero byte gives true.
        dest.writeByte((byte) (is_default ? 1 : 0));
        dest.writeString(whAddress1);
        dest.writeString(whAddress2);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(landmark);
        dest.writeString(whCity);
        dest.writeString(whState);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(placeId);
    }
}
