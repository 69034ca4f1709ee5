/*
 * Carries one service category from the server reply to the screens that show it. Gson fills the
 * annotated fields, and the Parcelable methods let the object be passed between Android
 * components. The selected flag travels in the parcel along with the parsed fields.
 */
package dorlelor.app.com.yesmadamservices.module.home.categories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service category of a main category. minCheckoutMin is the least number of service minutes
 * the cart needs before checkout. The selected flag is set by the categories strip.
 */
public class Category implements Parcelable {

    /**
     * Reads the fields back in the order writeToParcel writes them: id, category, image,
     * minCheckoutMin, then selected as one byte. Changing either order without the other puts
     * values into the wrong fields.
     */
    public final static Parcelable.Creator<Category> CREATOR = new Creator<Category>() {
        public Category createFromParcel(Parcel in) {
            Category instance = new Category();
            instance.id = in.readString();
            instance.category = in.readString();
            instance.image = in.readString();
            instance.minCheckoutMin = in.readInt();
            // Any nonzero byte reads as true; writeToParcel writes 1 when selected and 0
            // otherwise.
            instance.selected = in.readByte() != 0;
            return instance;
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("minCheckoutMin")
    @Expose
    private int minCheckoutMin;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public int getMinCheckoutMin() {
        return minCheckoutMin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category);
        dest.writeString(image);
        dest.writeInt(minCheckoutMin);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
