/*
 * Holds a Gson-read response wrapper with status code, status, message and an ObjectMain payload,
 * and makes it Parcelable. Unlike a Parcel constructor, CREATOR builds an empty instance through
 * the implicit constructor and assigns its private fields directly. The order it reads in must
 * match the order writeToParcel writes in.
 */
package dorlelor.app.com.yesmadamservices.module.home.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorlelor.app.com.yesmadamservices.service.model.ObjectMain;

public class Products implements Parcelable {
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("object")
    @Expose
    private ObjectMain objectMain;
    /**
     * Because CREATOR is nested inside the class, it can set the private fields without going
     * through the setters.
     */
    public final static Parcelable.Creator<Products> CREATOR = new Creator<Products>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Products createFromParcel(Parcel in) {
            // Uses the compiler's default no-argument constructor, since the class declares no
            // constructor of its own.
            Products instance = new Products();
            // The read order is statusCode, status, message, objectMain, the same as
            // writeToParcel. Reordering either side puts values in the wrong fields or throws a
            // ClassCastException.
            instance.statusCode = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.status = ((String) in.readValue((String.class.getClassLoader())));
            instance.message = ((String) in.readValue((String.class.getClassLoader())));
            instance.objectMain = ((ObjectMain) in.readValue((ObjectMain.class.getClassLoader())));
            return instance;
        }

        public Products[] newArray(int size) {
            return (new Products[size]);
        }

    };

    public String getMessage() {
        return message;
    }

    public ObjectMain getObjectMain() {
        return objectMain;
    }

    public String getStatus() {
        return status;
    }


    public Integer getStatusCode() {
        return statusCode;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setObjectMain(ObjectMain objectMain) {
        this.objectMain = objectMain;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }



    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusCode);
        dest.writeValue(status);
        dest.writeValue(message);
        // ObjectMain must be a type Parcel.writeValue accepts, such as a Parcelable or
        // Serializable, or this call throws at runtime.
        dest.writeValue(objectMain);
    }

}
