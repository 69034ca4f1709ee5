package dorlelor.app.com.yesmadamservices.module.service.services;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sub-category of a service category, shown as a tab of ServicesActivity and as a tile on the
 * categories screen. Gson-mapped from "/userapi/subcategories"; Parcelable because fragments
 * receive it in their arguments. color is a "#RRGGBB" theme colour.
 */
public class SubCategory implements Parcelable {

    private String id;
    private String catId;
    private String subCat;
    private String httppath;
    private String color;
    private boolean selected;

    protected SubCategory(Parcel in) {
        id = in.readString();
        catId = in.readString();
        subCat = in.readString();
        httppath = in.readString();
        color = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getSubCat() {
        return subCat;
    }

    public String getHttppath() {
        return httppath;
    }

    public String getColor() {
        return color;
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
        dest.writeString(catId);
        dest.writeString(subCat);
        dest.writeString(httppath);
        dest.writeString(color);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
