package dorlelor.app.com.yesmadamservices.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.module.home.HeaderObject;

/**
 * The "object" of "/userapi/products": the heading strip of a sub-category and its rows
 * (services and heading rows). Parcelable because Products writes it into a Parcel; both lists
 * go through writeList, so HeaderObject has to be Parcelable or Serializable (Service is
 * Serializable).
 */
public class ObjectMain implements Parcelable {

    public static final Parcelable.Creator<ObjectMain> CREATOR = new Parcelable.Creator<ObjectMain>() {
        public ObjectMain createFromParcel(Parcel in) {
            return new ObjectMain(in);
        }

        public ObjectMain[] newArray(int size) {
            return new ObjectMain[size];
        }
    };

    private List<HeaderObject> headerObject;
    private List<Service> objectproduct;

    public ObjectMain() {
    }

    /**
     * Reads in writeToParcel's order: headings, then rows.
     */
    protected ObjectMain(Parcel in) {
        if (in.readInt() == 1) {
            headerObject = new ArrayList<>();
            in.readList(headerObject, HeaderObject.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            objectproduct = new ArrayList<>();
            in.readList(objectproduct, Service.class.getClassLoader());
        }
    }

    public List<HeaderObject> getHeaderObject() {
        return headerObject;
    }

    public List<Service> getObjectproduct() {
        return objectproduct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A leading 0/1 before each list marks whether it is there, so a null list comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(headerObject == null ? 0 : 1);
        if (headerObject != null) {
            dest.writeList(headerObject);
        }
        dest.writeInt(objectproduct == null ? 0 : 1);
        if (objectproduct != null) {
            dest.writeList(objectproduct);
        }
    }
}
