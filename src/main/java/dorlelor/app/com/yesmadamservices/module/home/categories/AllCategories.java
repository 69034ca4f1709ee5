/*
 * Holds a response wrapper read from JSON by Gson: a status code, a status string, a message and a
 * CategoryObject payload. It implements Parcelable so a filled instance can be written to a Parcel
 * and rebuilt on the other side. writeToParcel and the protected Parcel constructor must handle
 * the four fields in the same order.
 */
package dorlelor.app.com.yesmadamservices.module.home.categories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorlelor.app.com.yesmadamservices.service.model.CategoryObject;

public class AllCategories implements Parcelable {
    /**
     * Gson fills each field from the JSON key given in SerializedName. Expose only has an effect
     * when the Gson instance is built to exclude fields without it.
     */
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
    private CategoryObject categoryObject;
    /**
     * Android finds the Parcelable factory through this static field, and createFromParcel hands
     * reading over to the protected constructor.
     */
    public final static Creator<AllCategories> CREATOR = new Creator<AllCategories>() {


        @SuppressWarnings({
                "unchecked"
        })
        public AllCategories createFromParcel(Parcel in) {
            return new AllCategories(in);
        }

        public AllCategories[] newArray(int size) {
            // The returned array holds only nulls until the caller fills it.
            return (new AllCategories[size]);
        }

    };

    /**
     * Reads statusCode, status, message, categoryObject in that order, matching writeToParcel.
     * Swapping either side gives wrong values or a ClassCastException. writeValue stores a type
     * tag, so a null field comes back as null.
     */
    protected AllCategories(Parcel in) {
        this.statusCode = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.status = ((String) in.readValue((String.class.getClassLoader())));
        this.message = ((String) in.readValue((String.class.getClassLoader())));
        this.categoryObject = ((CategoryObject) in.readValue((CategoryObject.class.getClassLoader())));
    }

    /**
     * Gson can create the object through this no-argument constructor before it sets the fields.
     */
    public AllCategories() {
    }

    public CategoryObject getCategoryObject() {
        return categoryObject;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }


    public Integer getStatusCode() {
        return statusCode;
    }


    public void setCategoryObject(CategoryObject categoryObject) {
        this.categoryObject = categoryObject;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusCode);
        dest.writeValue(status);
        dest.writeValue(message);
        // CategoryObject must be a type Parcel.writeValue accepts, such as a Parcelable or
        // Serializable, or writing throws at runtime.
        dest.writeValue(categoryObject);


    }

}
