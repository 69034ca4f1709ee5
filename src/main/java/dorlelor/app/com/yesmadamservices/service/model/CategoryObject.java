package dorlelor.app.com.yesmadamservices.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.module.home.categories.Category;

/**
 * The "object" of "/userapi/categories": the session token and the service categories. It is
 * Parcelable because AllCategories writes it into a Parcel; the categories go through writeList,
 * so Category has to be Parcelable or Serializable.
 */
public class CategoryObject implements Parcelable {

    public static final Parcelable.Creator<CategoryObject> CREATOR = new Parcelable.Creator<CategoryObject>() {
        public CategoryObject createFromParcel(Parcel in) {
            return new CategoryObject(in);
        }

        public CategoryObject[] newArray(int size) {
            return new CategoryObject[size];
        }
    };

    private String token;
    private List<Category> categories;

    public CategoryObject() {
    }

    /**
     * Reads in writeToParcel's order: token, then categories.
     */
    protected CategoryObject(Parcel in) {
        token = in.readString();
        if (in.readInt() == 1) {
            categories = new ArrayList<>();
            in.readList(categories, Category.class.getClassLoader());
        }
    }

    public String getToken() {
        return token;
    }

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A leading 0/1 marks whether the list is there, so a null list comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeInt(categories == null ? 0 : 1);
        if (categories != null) {
            dest.writeList(categories);
        }
    }
}
