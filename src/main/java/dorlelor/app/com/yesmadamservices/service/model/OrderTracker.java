package dorlelor.app.com.yesmadamservices.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress details of one order: its ids, the service provider and the times of each step. It
 * travels inside a parcelled Objectappointment.
 */
public class OrderTracker implements Parcelable {

    public static final Parcelable.Creator<OrderTracker> CREATOR = new Parcelable.Creator<OrderTracker>() {
        public OrderTracker createFromParcel(Parcel in) {
            return new OrderTracker(in);
        }

        public OrderTracker[] newArray(int size) {
            return new OrderTracker[size];
        }
    };

    /**
     * The display order id; the tracking screen falls back to orderId when it is empty.
     */
    private String doid;
    private String orderId;
    private String beauticianName;
    private String beauticianMobile;
    private String startTime;
    private String jobStartTime;
    private String jobCompleteTime;

    /**
     * For Gson.
     */
    private OrderTracker() {
    }

    /**
     * Reads in writeToParcel's order.
     */
    protected OrderTracker(Parcel in) {
        doid = in.readString();
        orderId = in.readString();
        beauticianName = in.readString();
        beauticianMobile = in.readString();
        startTime = in.readString();
        jobStartTime = in.readString();
        jobCompleteTime = in.readString();
    }

    public String getDoid() {
        return doid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public String getBeauticianMobile() {
        return beauticianMobile;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getJobStartTime() {
        return jobStartTime;
    }

    public String getJobCompleteTime() {
        return jobCompleteTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doid);
        dest.writeString(orderId);
        dest.writeString(beauticianName);
        dest.writeString(beauticianMobile);
        dest.writeString(startTime);
        dest.writeString(jobStartTime);
        dest.writeString(jobCompleteTime);
    }
}
