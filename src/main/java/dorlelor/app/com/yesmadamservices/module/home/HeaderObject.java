package dorlelor.app.com.yesmadamservices.module.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A section heading of a service list: its name and the list position of its first service. The
 * selected flag is set by the headings strip, not by the server.
 */
public class HeaderObject implements Parcelable {

    public final static Parcelable.Creator<HeaderObject> CREATOR = new Creator<HeaderObject>() {
        public HeaderObject createFromParcel(Parcel in) {
            HeaderObject instance = new HeaderObject();
            instance.name = in.readString();
            instance.position = in.readInt();
            instance.selected = in.readByte() != 0;
            return instance;
        }

        public HeaderObject[] newArray(int size) {
            return new HeaderObject[size];
        }
    };

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("position")
    @Expose
    private int position;
    private boolean selected;

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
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
        dest.writeString(name);
        dest.writeInt(position);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
